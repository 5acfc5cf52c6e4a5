/*
 * Binds each NeedBean to a row that shows its need text, plus a right-hand marker image that is
 * visible only while the bean's onclick status is set; rows are recycled through the ViewHolder
 * lookup helper.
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


public class SelectNeedAdapter extends BaseAdapter<NeedBean> {

    public SelectNeedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int posistion, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_select_need_adapter, null);
        }

        ImageView img = ViewHolder.get(convertView, R.id.imageview_right);
        TextView need = ViewHolder.get(convertView, R.id.textview_left);

        need.setText(mList.get(posistion).getNeed());

        // Both branches set the visibility, so a recycled row never keeps a stale marker.
        // INVISIBLE rather than GONE keeps the image's space, so the text stays put when selection
        // changes.
        if (mList.get(posistion).isOnclickStatus()) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
