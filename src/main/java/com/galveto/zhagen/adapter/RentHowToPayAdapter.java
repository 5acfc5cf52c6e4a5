/*
 * Shows a list of NeedBean choices, each row with the need text and a check icon. The icon is
 * shown only when the item's onclick status is true, so the caller changes the selection by
 * setting that flag and refreshing the adapter.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.modle.NeedBean;
import com.galveto.zhagen.util.ViewHolder;

public class RentHowToPayAdapter extends BaseAdapter<NeedBean> {
    public RentHowToPayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.adapter_select_need_adapter, null);
        }
        ImageView ivSelect = ViewHolder.get(convertView,R.id.imageview_right);
        TextView tvNeed = ViewHolder.get(convertView,R.id.textview_left);
        tvNeed.setText(mList.get(position).getNeed());
        // The flag is read on every bind, so the icon follows the model and not the recycled
        // view's earlier state.
        if(mList.get(position).isOnclickStatus()){
            ivSelect.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
            // the selection changes.
            ivSelect.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
