/*
 * Lists top-level district entries by name and highlights the one whose index was last passed to
 * setClick, which redraws the list; each bind also logs the name at info level.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.DistrictResponse;
import com.galveto.zhagen.util.ViewHolder;

public class SecretaryAddressAdapter extends BaseAdapter<DistrictResponse.ValBean>{
	/**
	 * Selected row index; -1 matches no position, so nothing is highlighted until setClick is
	 * called.
	 */
	private int click = -1;

	public SecretaryAddressAdapter(Context context) {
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
		content.setText(getItem(position).getName());
		Log.i("1523", "你是什么东西？？？？"+getItem(position).getName());
		// Both branches set a background because rows are recycled and would otherwise keep a
		// stale highlight.
		if(click == position){
			content.setBackgroundResource(R.color.onclick_background_pressed);
		}else {
			content.setBackgroundResource(R.drawable.onclick_background);
		}
		return convertView;
	}
}
