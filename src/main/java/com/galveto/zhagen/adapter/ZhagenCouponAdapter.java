/*
 * Lists the user coupons from a confirm-order response, showing each coupon's value text and its
 * expiry time formatted by TimeUtil. Row views are recycled through the ViewHolder lookup helper.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.ConfirmOrderResponse;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ViewHolder;

public class ZhagenCouponAdapter extends BaseAdapter<ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean> {

    public ZhagenCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_zhagen_coupon,null);
        }
        TextView tv = ViewHolder.get(view,R.id.tv_zhangen_coupon_cut_price);
        TextView tvTime = ViewHolder.get(view ,R.id.tv_end_time );

        tv.setText(getItem(i).getUser_coupon());
        // The expiry value is passed through TimeUtil.getFormatDotTime and shown after a fixed
        // numbered label.
        tvTime.setText("2.到期时间:"+ TimeUtil.getFormatDotTime(getItem(i).getUser_coupon_time()));

        return view;
    }
}
