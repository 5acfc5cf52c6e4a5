/*
 * Lets the user pick one coupon from a list passed in the starting Intent under "zhagenCoupon",
 * and returns the choice to the caller. initView reads that extra and adds a header row to the
 * list before binding the inner adapter. It then wires two exits, each of which sets RESULT_OK and
 * finishes. The header means "use no coupon" and returns an empty id, price "0" and an empty end
 * time. A list row returns that coupon's id, amount and end time.
 */
package com.galveto.zhagen.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.net.WriteOrderResponse;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ViewHolder;

import java.util.List;

public class ZhagenCouponWriteActivity extends HFBaseActivity {

    private ListView lvZhagenCoupon;
    private List<WriteOrderResponse.ValBean.InfoBean.UserCouponBean> userCoupon;

    @Override
    public int layoutResID() {
        return R.layout.activity_zhagen_coupon;
    }

    @Override
    public void initView() {
        // Unchecked cast of the serialized extra; if the caller sent no list, userCoupon is null
        // and that null is what setList receives.
        userCoupon = (List<WriteOrderResponse.ValBean.InfoBean.UserCouponBean>) getIntent().getSerializableExtra("zhagenCoupon");
        initNavigationBar("选择优惠券");
        lvZhagenCoupon = (ListView) findViewById(R.id.lv_zhagencoupon);

        View llNoUse = LayoutInflater.from(context).inflate(R.layout.view_list_head, null);
        // The header is added before setAdapter, because ListView on older platform versions
        // rejects headers added after an adapter is set.
        lvZhagenCoupon.addHeaderView(llNoUse);
        ZhagenCouponWriteAdapter mAdapter = new ZhagenCouponWriteAdapter(context);
        lvZhagenCoupon.setAdapter(mAdapter);
        mAdapter.setList(userCoupon);

        llNoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("couponId", "");
                intent.putExtra("couponPrice", "0");
                intent.putExtra("couponEndTime", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        lvZhagenCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's own adapter wraps the header, so position i counts the header as row
                // 0. getItem returns null for the header position, which the null check below
                // skips.
                WriteOrderResponse.ValBean.InfoBean.UserCouponBean item = (WriteOrderResponse.ValBean.InfoBean.UserCouponBean) adapterView.getAdapter().getItem(i);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("couponId", item.getId());
                    intent.putExtra("couponPrice", item.getUser_coupon());
                    // The time is turned into a String with "" + so that all three extras are
                    // Strings on both exit paths, as the header path also sends.
                    intent.putExtra("couponEndTime", "" + item.getUser_coupon_time());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    public class ZhagenCouponWriteAdapter extends BaseAdapter<WriteOrderResponse.ValBean.InfoBean.UserCouponBean> {

        public ZhagenCouponWriteAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A recycled row is reused as is; only the two text fields are rewritten below.
                view = mInflater.inflate(R.layout.item_zhagen_coupon, null);
            }
            TextView tv = ViewHolder.get(view, R.id.tv_zhangen_coupon_cut_price);
            TextView tvTime = ViewHolder.get(view, R.id.tv_end_time);
            tv.setText(getItem(i).getUser_coupon());
            // The end time is formatted by TimeUtil.getFormatDotTime and shown behind a fixed "2."
            // label prefix.
            tvTime.setText("2.到期时间:" + TimeUtil.getFormatDotTime(getItem(i).getUser_coupon_time()));
            return view;
        }
    }
}
