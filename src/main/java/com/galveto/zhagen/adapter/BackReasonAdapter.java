/*
 * Renders each refund reason as a row of the shared select-item layout, putting the reason text on
 * the left. The right-side image is hidden on every bind, so no row in this list shows a mark.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.BackMoneyReasonResponse;
import com.galveto.zhagen.util.ViewHolder;

public class BackReasonAdapter extends BaseAdapter<BackMoneyReasonResponse.ReasonBean> {

    Context context;

    public BackReasonAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = mInflater.inflate(R.layout.adapter_select_need_adapter, null);
        ImageView imageViewRight = ViewHolder.get(view, R.id.imageview_right);
        TextView textViewLeft = ViewHolder.get(view, R.id.textview_left);
        // This is set on every call, not only on inflation, so a recycled view never carries a
        // visible image over. INVISIBLE keeps the image's space, so the text keeps the same
        // position as in the layout's other uses.
        imageViewRight.setVisibility(View.INVISIBLE);
        textViewLeft.setText(getItem(i).getReason());
        return view;
    }
}
