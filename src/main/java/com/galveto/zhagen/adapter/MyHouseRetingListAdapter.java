/*
 * Binds agent picture listings to rows showing an image, title, room type, area in m², an address
 * prefixed with "地址:", and a coupon line. Views are found through the ViewHolder.get helper on
 * either a recycled or a newly inflated row. The coupon text comes from getCoupon when it is
 * non-null, and a no-coupon placeholder is shown otherwise.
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
import com.galveto.zhagen.http.net.AgentDetailInfoResponse;
import com.galveto.zhagen.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyHouseRetingListAdapter extends BaseAdapter<AgentDetailInfoResponse.ValBean.PicBean> {

	private Context context;
	public MyHouseRetingListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflating with a null parent ignores the root layout params of
			// item_renting_house_list.
			view = mInflater.inflate(R.layout.item_renting_house_list, null);
		}

		ImageView iv_item_renting_house_img = ViewHolder.get(view, R.id.iv_item_renting_house_img);
		TextView tv_item_renting_house_title = ViewHolder.get(view, R.id.tv_item_renting_house_title);
		TextView tv_item_renting_house_type = ViewHolder.get(view, R.id.tv_item_renting_house_type);
		TextView tv_item_renting_house_area = ViewHolder.get(view, R.id.tv_item_renting_house_area);
		TextView tv_item_renting_house_address = ViewHolder.get(view, R.id.tv_item_renting_house_address);
		LinearLayout ll_item_renting_house_discout = ViewHolder.get(view, R.id.ll_item_renting_house_discout);
		ImageView iv_item_renting_house_discount_img = ViewHolder.get(view, R.id.iv_item_renting_house_discount_img);
		TextView tv_item_renting_house_discount_details = ViewHolder.get(view, R.id.tv_item_renting_house_discount_details);

		ImageLoader.getInstance().displayImage(getItem(position).getPicture(),iv_item_renting_house_img);
		tv_item_renting_house_title.setText(getItem(position).getTitle());
		tv_item_renting_house_type.setText(getItem(position).getHouseroom());
		// The area is concatenated as-is, so for example 89.5 shows as "89.5m²".
		tv_item_renting_house_area.setText(getItem(position).getStruction_area() + "m²");
		tv_item_renting_house_address.setText("地址:" + getItem(position).getAddress());

		// Only a null coupon counts as absent. The discount row is made visible in that branch;
		// the non-null branch leaves its visibility as the layout or a recycled view had it.
		if (getItem(position).getCoupon() != null){
			tv_item_renting_house_discount_details.setText(getItem(position).getCoupon());
		}else {
			ll_item_renting_house_discout.setVisibility(View.VISIBLE);
			tv_item_renting_house_discount_details.setText("暂无优惠券");
		}
		return view;
	}
}
