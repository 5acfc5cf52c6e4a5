/*
 * Fills a list from the serialized coupons passed in, with a header row on top meaning "use no
 * coupon". Either kind of tap finishes with RESULT_OK and the same three extra keys, so the caller
 * reads both cases the same way. Leaving with back sets no result here, which leaves the
 * activity's default canceled result with no data.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhagen.R;
import com.galveto.zhagen.adapter.ZhagenCouponAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.net.ConfirmOrderResponse;

import java.util.List;

/**
 * Lists the coupons passed in the "zhagenCoupon" extra and returns the chosen one to the caller
 * through setResult, as couponId, couponPrice and couponEndTime extras.
 */
public class ZhagenCouponActivity extends HFBaseActivity {

    private ListView lvZhagenCoupon;
    private List<ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean> userCoupon;

    @Override
    public int layoutResID() {
        return R.layout.activity_zhagen_coupon;
    }

    @Override
    public void initView() {
        // Unchecked cast of the extra; if it is missing the list is null, and BaseAdapter's
        // getCount then reports zero rows.
        userCoupon = (List<ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean>) getIntent().getSerializableExtra("zhagenCoupon");
        initNavigationBar("选择优惠券");
        lvZhagenCoupon = (ListView) findViewById(R.id.lv_zhagencoupon);

        // Inflated without a parent; the list takes it as its header.
        View llNoUse = LayoutInflater.from(context).inflate(R.layout.view_list_head, null);
        // The header takes list position 0, so item positions shift by one.
        lvZhagenCoupon.addHeaderView(llNoUse);
        // The header is added before setAdapter, which older Android versions require for header
        // views to appear.
        ZhagenCouponAdapter mAdapter = new ZhagenCouponAdapter(context);
        lvZhagenCoupon.setAdapter(mAdapter);
        // The adapter keeps this exact list object, not a copy.
        mAdapter.setList(userCoupon);

        llNoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "no coupon" row returns an empty id and a price of "0", so the caller
                // applies no discount.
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
                // The list's header-aware adapter applies the shift; the header row yields null.
                ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean item = (ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean) adapterView.getAdapter().getItem(i);
                // Guards against the header row, so only real coupons set a result here.
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("couponId", item.getId());
                    // The coupon value is passed on as returned by getUser_coupon; the "no coupon"
                    // path sends "0" under the same key.
                    intent.putExtra("couponPrice", item.getUser_coupon());
                    // Empty-string concatenation sends the expiry as text, whatever its type.
                    intent.putExtra("couponEndTime", "" + item.getUser_coupon_time());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
