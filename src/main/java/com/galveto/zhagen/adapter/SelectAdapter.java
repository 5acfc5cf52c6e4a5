/*
 * Shows house type names in left-aligned text rows, highlighting the index last passed to
 * setClick; -1 selects none and each setClick redraws the list.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.HousetypeResponse;
import com.galveto.zhagen.util.ViewHolder;

public class SelectAdapter extends BaseAdapter<HousetypeResponse.Name>{
	private int click = -1;

	public SelectAdapter(Context context) {
		super(context);
	}

	public void setClick(int click){
		this.click = click;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.textview_keep_left, null);
		}
		TextView content = ViewHolder.get(convertView, R.id.textview_left);
		content.setText(getItem(position).getTypename());
		// Both branches set the background so recycled rows never carry over a highlight.
		if(click == position){
			content.setBackgroundResource(R.color.onclick_background_pressed);
		}else {
			content.setBackgroundResource(R.drawable.onclick_background);
		}
		return convertView;
	}
}
