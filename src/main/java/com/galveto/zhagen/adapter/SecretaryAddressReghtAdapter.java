/*
 * Lists the area entries nested under a district entry by name, with one highlighted row. setClick
 * stores that row's index and redraws the list, and -1 means none is selected.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.DistrictResponse;
import com.galveto.zhagen.util.ViewHolder;

public class SecretaryAddressReghtAdapter extends BaseAdapter<DistrictResponse.ValBean.AreaBean>{
	private int click = -1;

	public SecretaryAddressReghtAdapter(Context context) {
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
		// The else resets the background so a recycled row loses an earlier highlight.
		if(click == position){
			content.setBackgroundResource(R.color.onclick_background_pressed);
		}else {
			content.setBackgroundResource(R.drawable.onclick_background);
		}
		return convertView;
	}
}
