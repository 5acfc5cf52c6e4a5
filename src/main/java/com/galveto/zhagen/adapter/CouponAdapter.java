/*
 * Binds coupon rows showing a house cover image, discount name, building name, agent name,
 * apartment name and project address. Row views are looked up once on inflation, stored on the row
 * via setTag, and reused for recycled rows.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.CouponResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CouponAdapter extends BaseAdapter<CouponResponse.Coupon> {



	public CouponAdapter(Context context) {
		super(context);
	}

	
	public View getView(int position, View conterView, ViewGroup parent) {
		
		HolderView holder;
		if (conterView == null) {
			holder = new HolderView();
			conterView=View.inflate(mContext, R.layout.item_my_coupon, null);
			
			holder.iv_house_img = (ImageView) conterView.findViewById(R.id.iv_house_img);
			holder.tv_coupon_info = (TextView) conterView.findViewById(R.id.tv_coupon_info);
			holder.tv_house_name = (TextView) conterView.findViewById(R.id.tv_house_name);
			holder.tv_agent_name = (TextView) conterView.findViewById(R.id.tv_agent_name);
			holder.tv_house_type = (TextView) conterView.findViewById(R.id.tv_house_type);
			holder.tv_house_address = (TextView) conterView.findViewById(R.id.tv_house_address);
			conterView.setTag(holder);
		}else{
			holder = (HolderView) conterView.getTag();
		}
			
		// The item holds only a relative cover path, so it is appended to a fixed image host base
		// before Universal Image Loader fetches it into the row.
		ImageLoader.getInstance().displayImage("http://img.example/"+mList.get(position).getCover_path(), holder.iv_house_img);
		holder.tv_coupon_info.setText(mList.get(position).getDiscount_name());
		holder.tv_house_name.setText(mList.get(position).getBuilding_name());
		holder.tv_agent_name.setText(mList.get(position).getAgent_name());
		holder.tv_house_type.setText(mList.get(position).getApartment_name());
		// The project address is shown after a fixed "楼盘：" label.
		holder.tv_house_address.setText("楼盘："+mList.get(position).getProject_address());
		
		return conterView;
	}

		
	/**
	 * Holds the six views of a coupon row so that binding skips findViewById on reuse.
	 */
	static class HolderView{
		private ImageView iv_house_img;
		private TextView tv_coupon_info;
		private TextView tv_house_name;
		private TextView tv_agent_name;
		private TextView tv_house_type;
		private TextView tv_house_address;
		
	}
}
