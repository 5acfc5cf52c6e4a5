/*
 * Lists the districts nested under an area in white text. Entries whose hide value is "yes" are
 * greyed out, and the row whose index was given to setClick gets the pressed background.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.DistrictResponse;
import com.galveto.zhagen.util.ViewHolder;

public class SecretaryBusinessAdapter extends BaseAdapter<DistrictResponse.ValBean.AreaBean.DistrictBean>{
	private int click = -1;

	public SecretaryBusinessAdapter(Context context) {
		super(context);
	}

	public void setClick(int click){
		this.click = click;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.listview_address_middle, null);
		}
		
		TextView content = ViewHolder.get(convertView, R.id.listView_address_address);
		content.setText(mList.get(position).getName());
		// Colours are reset on every bind before the hidden check so a recycled row does not keep
		// grey text from another entry.
		content.setTextColor(Color.WHITE);
		content.setBackgroundColor(Color.TRANSPARENT);
		
		
		// getHide() must be non-null, since equals is called on it.
		if(mList.get(position).getHide().equals("yes")){
			content.setTextColor(Color.GRAY);
			content.setBackgroundColor(Color.TRANSPARENT);
			content.setClickable(false);
		}
		// Applied after the hidden styling, so a selected hidden row still shows the pressed
		// background.
		if(click == position){
			content.setBackgroundResource(R.color.onclick_background_pressed);
		}
		return convertView;
	}
}
