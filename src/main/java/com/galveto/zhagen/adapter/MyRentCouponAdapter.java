/*
 * Shows one rent coupon per list row: the coupon amount, plus an expiry line whose time is
 * formatted by TimeUtil.getFormatDotTime. The row view is inflated once and then recycled.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.MyRentCouponResponse;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ViewHolder;

public class MyRentCouponAdapter extends BaseAdapter<MyRentCouponResponse.ValBean> {
    public MyRentCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = mInflater.inflate(R.layout.item_rent_coupon, null);
        TextView price = ViewHolder.get(convertView, R.id.tv_coupon_price);
        TextView endTime = ViewHolder.get(convertView, R.id.tv_end_time);
        price.setText(getItem(position).getMoney());
        // The raw end_time value is formatted before a fixed numbered caption is put in front of
        // it.
        endTime.setText("2.到期时间:" + TimeUtil.getFormatDotTime(getItem(position).getEnd_time()));
        return convertView;
    }
}
