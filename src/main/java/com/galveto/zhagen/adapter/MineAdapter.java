/*
 * Shows a fixed menu of nine text labels from msgs; the row count comes from msgs, not from any
 * item list. Position 3 also shows the iv_new image and position 4 shows item_view. Every other
 * position hides both, so recycled rows never carry them over.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;

public class MineAdapter extends BaseAdapter<Object>{
	
	private String[] msgs = {"购房成交","我的收藏","我的意向","我的优惠","我的订单","扫码","邀请","关于扎根","设置"};
	
	public MineAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getCount() {
		return msgs.length;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		HolderView holderView = null;
		if(convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.item_mine, null);
			holderView.tv_mine_set = (TextView) convertView.findViewById(R.id.tv_mine_set);
			holderView.item_view = convertView.findViewById(R.id.item_view);
			holderView.ivNew = (ImageView) convertView.findViewById(R.id.iv_new);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}
		// INVISIBLE keeps the image's space in the layout. item_view below uses GONE instead and
		// takes no space when hidden.
		if (position == 3) {
			holderView.ivNew.setVisibility(View.VISIBLE);
		}else {
			holderView.ivNew.setVisibility(View.INVISIBLE);
		}
		if (position == 4) {
			holderView.item_view.setVisibility(View.VISIBLE);
		}else {
			holderView.item_view.setVisibility(View.GONE);
		}
		holderView.tv_mine_set.setText(msgs[position]);
		return convertView;
	}
	
	static class HolderView {
		TextView tv_mine_set;
		View item_view;
		ImageView ivNew;
	}
}
