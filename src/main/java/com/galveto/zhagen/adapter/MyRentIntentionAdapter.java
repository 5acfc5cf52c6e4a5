/*
 * Fills the shared item_buy_intent row layout with a rent intention: the creation time, a place
 * string joined from two names, the rent type and the room count. The layout's price caption is
 * relabelled here so that the same row can show an intention type.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.MyRentIntentonResponse;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ViewHolder;

/**
 * @describe：租房意向
 */
public class MyRentIntentionAdapter extends BaseAdapter<MyRentIntentonResponse.ValBean> {
    public MyRentIntentionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = mInflater.inflate(R.layout.item_buy_intent, null);
        TextView tv_intent_time = ViewHolder.get(convertView, R.id.tv_intent_time);
        TextView tv_intent_addresss_value = ViewHolder.get(convertView, R.id.tv_intent_addresss_value);
        TextView tv_intent_price = ViewHolder.get(convertView, R.id.tv_intent_price);
        TextView tv_intent_price_value = ViewHolder.get(convertView, R.id.tv_intent_price_value);
        TextView tv_intent_type_value = ViewHolder.get(convertView, R.id.tv_intent_type_value);
        TextView tv_intent_type = ViewHolder.get(convertView, R.id.tv_intent_price);
        // Overwrites the price caption on every bind, which also keeps recycled rows consistent.
        tv_intent_price.setText("意向类型:");
        // The leading spaces set the value text apart from its caption.
        tv_intent_price_value.setText("   "+getItem(position).getRent_type());
        tv_intent_time.setText(TimeUtil.getFormatTimeSec(getItem(position).getCtime()));
        // Joins pname and name with a dash, so "P" and "N" become "P-N". A null part prints as
        // "null".
        tv_intent_addresss_value.setText(getItem(position).getPname() + "-" + getItem(position).getName());
        // The room number goes into the type value slot of this layout.
        tv_intent_type_value.setText(getItem(position).getRoom_num());
        return convertView;
    }
}
