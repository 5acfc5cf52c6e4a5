/*
 * A grid of plain string labels with one highlighted cell. setClick stores that cell's index and
 * redraws the grid, and the default -1 highlights nothing.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.util.ViewHolder;

public class SelectGridViewAdapter extends BaseAdapter<String>{
	private int click = -1;

	public SelectGridViewAdapter(Context context) {
		super(context);
	}

	public void setClick(int click){
		this.click = click;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated through View.inflate with the base adapter's mContext, not through
			// mInflater as the list adapters do.
			convertView = View.inflate(mContext, R.layout.select_gridview_item, null);
		}
		TextView content = ViewHolder.get(convertView, R.id.gd_textview);
		content.setText(getItem(position));
		// Each branch sets a background so a reused cell drops an earlier highlight.
		if(click == position){
			content.setBackgroundResource(R.color.onclick_background_pressed);
		}else {
			content.setBackgroundResource(R.drawable.onclick_background);
		}
		return convertView;
	}

}
