/*
 * Binds new-house listings to rows that show a cover image, name and address, the first
 * apartment's type and discount, and any further apartments in an expandable coupon list.
 * isOpenList holds one expanded flag per position so that the expanded state survives view
 * recycling. The list starts empty and only notifyDataSetChanged pads it with false, so that call
 * must run after items are added and before rows for them are bound. Clicking the more-arrow flips
 * both the flag and the visible state. The end of getView then reapplies the flag to whichever
 * recycled view is being bound.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.activity.HouseActivity;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.NewHouseResponse;
import com.galveto.zhagen.util.ViewHolder;
import com.galveto.zhagen.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeadViewNewHouseAdapter extends BaseAdapter<NewHouseResponse.Data> {

	private HouseActivity houseContext;
	/**
	 * Indexed by list position: getView calls get(position) and the click handler calls
	 * set(position), so a position without an entry throws IndexOutOfBoundsException.
	 */
	private List<Boolean> isOpenList;

	public HeadViewNewHouseAdapter(Context context) {
		super(context);
		// The cast means the adapter can only be built with a HouseActivity context; any other
		// Context throws ClassCastException.
		houseContext = (HouseActivity) context;
		isOpenList = new ArrayList<Boolean>();
		for (int i = 0; i < isOpenList.size(); i++) {
			isOpenList.add(false);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Appends flags only for new positions, so existing open states are kept when items are
		// added at the end. For example, 10 flags and 15 items adds five false entries. Removing
		// items leaves the extra flags in place.
		for (int i = isOpenList.size(); i < mList.size(); i++) {
			isOpenList.add(false);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_new_house_list_item, null);
		}
		ImageView iv_cover = ViewHolder.get(convertView, R.id.iv_cover);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
		TextView tv_house_type = ViewHolder.get(convertView, R.id.tv_house_type);
		MyTextView tv_coupon_info = ViewHolder.get(convertView, R.id.tv_coupon_info);
		final LinearLayout ll_more_coupon = ViewHolder.get(convertView,
				R.id.ll_more_coupon);
		LinearLayout ll_more = ViewHolder.get(convertView, R.id.ll_more);
		final ImageView iv_more = ViewHolder.get(convertView, R.id.iv_more);
		// The cover path is appended to a fixed host prefix to form the image URL.
		ImageLoader.getInstance().displayImage(
				"http://img.example/" + getItem(position).getCover_path(),
				iv_cover);
		tv_name.setText(getItem(position).getBuilding_name());
		tv_address.setText(getItem(position).getProject_address());
		NewHouseResponse.Data data = getItem(position);
		// Apartment 0 fills the main row. With no apartments, the type is cleared and the coupon
		// text is a "no discount" message.
		if(data.getApartment_list()!=null && data.getApartment_list().size()>0){
			tv_house_type.setText(data.getApartment_list().get(0).getName());
			tv_coupon_info.setText(data.getApartment_list().get(0).getDiscount_name());
		}else{
			tv_house_type.setText("");
			tv_coupon_info.setText("暂无优惠信息");
		}
		// Extra coupon rows are rebuilt on every bind. The container is cleared first so a
		// recycled view does not keep coupon rows from another listing.
		if(data.getApartment_list()!=null && data.getApartment_list().size()>=2){
			LayoutInflater inflater = LayoutInflater.from(mContext);
			ll_more_coupon.removeAllViews();
			// Starts at 1 because apartment 0 is already shown in the main row; for example, three
			// apartments add two coupon rows.
			for(int i=1;i < data.getApartment_list().size() ;i++){
				View couponView = inflater.inflate(R.layout.item_new_house_coupon, null);
				TextView tv_house_type1 = (TextView) couponView.findViewById(R.id.tv_house_type);
				MyTextView tv_coupon_info1 = (MyTextView) couponView.findViewById(R.id.tv_coupon_info);
				tv_house_type1.setText(data.getApartment_list().get(i).getName());
				tv_coupon_info1.setText(data.getApartment_list().get(i).getDiscount_name());
				ll_more_coupon.addView(couponView);
				
			}
			ll_more.setVisibility(View.VISIBLE);
		}else{
			ll_more_coupon.removeAllViews();
			ll_more.setVisibility(View.GONE);
		}
		// The listener captures this bind's position and views and is replaced on each bind, so a
		// recycled view always toggles the position it currently shows.
		iv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll_more_coupon.getVisibility() == View.VISIBLE){
					isOpenList.set(position, false);
					ll_more_coupon.setVisibility(View.GONE);
					iv_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.more_down));
				}else{
					isOpenList.set(position, true);
					ll_more_coupon.setVisibility(View.VISIBLE);
					iv_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.more_up));
				}
			}
		});
		// Reapplied on every bind because a recycled view may still carry the visibility and arrow
		// icon of a different position.
		if(isOpenList.get(position) == true){
			ll_more_coupon.setVisibility(View.VISIBLE);
			iv_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.more_up));
		}else{
			ll_more_coupon.setVisibility(View.GONE);
			iv_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.more_down));
		}
		return convertView;
	}

}
