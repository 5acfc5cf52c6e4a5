/*
 * Binds rental listings to rows showing a cover image, type, monthly rent, area and a coupon line.
 * When full_money is present, the coupon line is built from full_money and reduce_money, with an
 * expiry date added when end_time is non-zero. The coupon row is shown in every case.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.RentHouseResponse;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyLeaseHouseListAdapter extends BaseAdapter<RentHouseResponse.ValBean.InfoBean> {

	Context context;

	public MyLeaseHouseListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflating with a null parent ignores the root layout params of item_lease_info_list.
			view = mInflater.inflate(R.layout.item_lease_info_list, null);
		}
		ImageView ivItemLeaseInfoImg = ViewHolder.get(view,R.id.iv_item_lease_info_img);
		TextView tvItemLeaseType = ViewHolder.get(view,R.id.tv_item_lease_type);
		TextView tvItemLeasePrice = ViewHolder.get(view,R.id.tv_item_lease_price);
		TextView tvItemLeaseArea = ViewHolder.get(view,R.id.tv_item_lease_area);
		TextView tvItemLeaseDiscountDetails = ViewHolder.get(view,R.id.tv_item_lease_discount_details);
		LinearLayout llItemLeaseThirdl = ViewHolder.get(view,R.id.ll_item_lease_thirdl);

		ImageLoader.getInstance().displayImage(getItem(position).getCover_picture(), ivItemLeaseInfoImg);
		tvItemLeaseType.setText(getItem(position).getType());
		// The rent is followed by "元/月"; for example, 2500 shows as "2500元/月".
		tvItemLeasePrice.setText(getItem(position).getRent() + "元/月");
		tvItemLeaseArea.setText(getItem(position).getArea() + "m²");

		// A non-null full_money decides that a coupon exists; reduce_money is read without its own
		// check.
		if (getItem(position).getFull_money() != null) {
			llItemLeaseThirdl.setVisibility(View.VISIBLE);
			// An end_time of 0 means no expiry: full 1000 and reduce 100 give "满1000元减100元" with
			// no date. Any other value adds the date from TimeUtil.getFormatDotTime in
			// parentheses.
			if (getItem(position).getEnd_time() != 0) {
				tvItemLeaseDiscountDetails.setText("满" + getItem(position).getFull_money() + "元减" + getItem(position).getReduce_money() + "元(" + TimeUtil.getFormatDotTime(getItem(position).getEnd_time()) + "到期)");
			}else {
				tvItemLeaseDiscountDetails.setText("满" + getItem(position).getFull_money() + "元减" + getItem(position).getReduce_money() + "元");
			}
		}else {
			// Kept VISIBLE here too, so a recycled row always shows either the coupon or the
			// placeholder.
			llItemLeaseThirdl.setVisibility(View.VISIBLE);
			tvItemLeaseDiscountDetails.setText("暂无优惠券");
		}
		return view;
	}
}
