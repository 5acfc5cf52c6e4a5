/*
 * Binds house detail entries into rows showing a cover image, title, a blank address line, a
 * room/hall/area line built from the house type string, and the publish time. The title is also
 * written to the log under the tag "bmw".
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.DetailsResponse;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadViewHouseAdapter extends BaseAdapter<DetailsResponse.DetailsList> {

	public HeadViewHouseAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.adapter_house_list_item, null);
		}
		ImageView coverimg = ViewHolder.get(convertView, R.id.adapter_house_img);
		TextView title = ViewHolder.get(convertView, R.id.adapter_house_title);
		TextView address = ViewHolder.get(convertView, R.id.adapter_house_item_address);
		TextView big = ViewHolder.get(convertView, R.id.adapter_house_big);
		TextView uptime = ViewHolder.get(convertView, R.id.adapter_house_item_time);
		ImageLoader.getInstance().displayImage(getItem(position).getCoverimg(), coverimg);
		title.setText(getItem(position).getTitle());
		Log.i("bmw",getItem(position).getTitle());
		// The address line is always filled with two spaces, whatever the item holds.
		address.setText("  ");
		String houseType = getItem(position).getHousetype();
		String home = "暂无厅室信息";
		// "".equals(null) is false, so the order of these checks is harmless. Character 0 is read
		// as the room count and character 2 as the hall count. For example, "3室2厅" with spread 89
		// gives "3室2厅     89m2", and any house type shorter than 4 characters falls back to the
		// placeholder.
		if (!"".equals(houseType) && houseType != null && houseType.length() >= 4){
			home = houseType.substring(0, 1) + "室"+houseType.substring(2, 3)+"厅     "+getItem(position).getSpread()+"m2";
			SpannableString msp = new SpannableString(home);
			// The last two characters are always "m2". The "m" is scaled to 0.9, while the "2" is
			// scaled to 0.6 and raised, so the unit reads as square metres.
			msp.setSpan(new RelativeSizeSpan(0.9f), (home.length() - 2),
					(home.length() - 1),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new RelativeSizeSpan(0.6f), (home.length() - 1),
					(home.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new SuperscriptSpan(), (home.length() - 1),
					(home.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			big.setText(msp);
		}else{
			big.setText(home);
		}
		// Uptime must be a numeric string of a timestamp. Long.parseLong throws
		// NumberFormatException on anything else, while null only drops the time and keeps the
		// label.
		if(getItem(position).getUptime() != null){
			uptime.setText("发布时间："+TimeUtil.getFormatEssenceTime(Long.parseLong(getItem(position).getUptime())));
		}else{
			uptime.setText("发布时间：");
		}
		return convertView;
	}

}
