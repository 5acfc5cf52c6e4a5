/*
 * Binds viewing appointments to rows showing the viewing count, booking time, address and agent
 * name, plus a status label, and uses the state code to choose which action button appears.
 * Actions are passed to the owning LookFragment: accepting (state 1, request 4), cancelling after
 * a confirm dialog (state 4, request 2) and confirming (state 5, request 6). For completed
 * viewings whose statu is "1", a rating action is also offered. The ViewHolder is created when the
 * row is first inflated and attached as the view tag at the end of getView, which lets later calls
 * reuse it.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.fragment.LookFragment;
import com.galveto.zhagen.modle.LookListBean;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.AlertDialog;

public class LookAdapter extends BaseAdapter<LookListBean> {

	/**
	 * Holds only the most recently formatted booking time; it is overwritten on every bind and
	 * read right after.
	 */
	private String time;
	private LookFragment fragment;

	public LookAdapter(Context context,LookFragment fragment) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The click handler reads mList.get(position) when clicked, so it acts on the item's state at
		// that moment, not at bind time.
		LookListBean lookbean = mList.get(position);
		// Child views are looked up once, on inflate; a recycled view gets its holder back from
		// the tag set at the end of this method.
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without attaching the row yet.
			convertView = mInflater.inflate(R.layout.item_chenjiao,parent, false);
			viewHolder.seeNumber = (TextView)convertView.findViewById(R.id.tv_see_number_value);
			viewHolder.seeTime = (TextView)convertView.findViewById(R.id.tv_see_time_value);
			viewHolder.seeAddress = (TextView)convertView.findViewById(R.id.tv_see_address_value);
			viewHolder.seeName = (TextView)convertView.findViewById(R.id.tv_see_middleman_value);
			viewHolder.looktable = (TextView)convertView.findViewById(R.id.tv_look_table);
			viewHolder.looktableButton = (TextView)convertView.findViewById(R.id.tv_look_button);
			viewHolder.looktableButtonSay = (TextView)convertView.findViewById(R.id.tv_look_button_say);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.looktable.setVisibility(View.VISIBLE);
	
		// getState is compared with equals, so a null state throws NullPointerException. States
		// are tested in the order 1, 4, 6, 2/3, -1, 5. A value that matches none of them leaves
		// the label text and buttons as they were last set on this view.
		if(mList.get(position).getState().equals("1")){
//			1带看等待 
			viewHolder.looktable.setText("等待带看");
			viewHolder.looktableButtonSay.setVisibility(View.GONE);
			viewHolder.looktableButton.setVisibility(View.VISIBLE);
			viewHolder.looktableButton.setText("同意");
			viewHolder.looktableButton.setTextColor(Color.WHITE);
			
		}else if(mList.get(position).getState().equals("4")){
//			4 同意等待带看
			viewHolder.looktable.setText("等待带看");
			viewHolder.looktableButtonSay.setVisibility(View.GONE);
			viewHolder.looktableButton.setVisibility(View.VISIBLE);
			viewHolder.looktableButton.setText("取消带看");
			viewHolder.looktableButton.setTextColor(Color.WHITE);
		}else if(mList.get(position).getState().equals("6")){
//			6已经带看
			viewHolder.looktable.setText("已带看");
			viewHolder.looktableButton.setVisibility(View.GONE);
			// Only statu values "1" and "2" change the rating button. For "1", a click builds the
			// listener through fragment.setonclick and invokes it straight away.
			if(mList.get(position).getStatu().equals("1")){
				viewHolder.looktableButtonSay.setVisibility(View.VISIBLE);
				viewHolder.looktableButtonSay.setText("评价房大秘");
				viewHolder.looktableButtonSay.setTextColor(0XFF14FCFF);
				viewHolder.looktableButtonSay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.setonclick(mList.get(position), fragment).onClick(v);
					}
				});
			}
			else if(mList.get(position).getStatu().equals("2")){
				viewHolder.looktableButtonSay.setVisibility(View.GONE);
			}
			
		}else if(mList.get(position).getState().equals("2")||mList.get(position).getState().equals("3")){
//			2、3 已取消
			viewHolder.looktable.setText("已取消");
			viewHolder.looktableButtonSay.setVisibility(View.GONE);
			viewHolder.looktableButton.setVisibility(View.GONE);
		}else if(mList.get(position).getState().equals("-1")){
//			-1过期
			viewHolder.looktable.setText("已过期");
			viewHolder.looktableButtonSay.setVisibility(View.GONE);
			viewHolder.looktableButton.setVisibility(View.GONE);
		}else if(mList.get(position).getState().equals("5")){
//			5等待确认带看
			viewHolder.looktable.setText("待确认带看");
			viewHolder.looktableButton.setText("确认");
			viewHolder.looktableButtonSay.setVisibility(View.GONE);
			viewHolder.looktableButton.setVisibility(View.VISIBLE);
			viewHolder.looktableButton.setTextColor(Color.WHITE);
		}
		viewHolder.seeNumber.setText(mList.get(position).getSeenumber());
		time = TimeUtil.getLookTime(mList.get(position).getBookingtime());
		viewHolder.seeTime.setText(time);
		viewHolder.seeAddress.setText(mList.get(position).getHouse());
		viewHolder.seeName.setText(mList.get(position).getAgentname());
		viewHolder.lookbean = lookbean;
		
		// Set on every bind whatever the state. The handler acts only for states 1, 4 and 5, which
		// are exactly the states where the button is made visible.
		viewHolder.looktableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mList.get(position).getState().equals("1")){
//				4同意带看
					fragment.getIsLookWait(mList.get(position).getId(), "4",mList.get(position));
				}else if(mList.get(position).getState().equals("4")){
//				2取消带看:
					new AlertDialog(mContext).builder().setMsg("是否要取消本次带看")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
//							2取消带看:
							fragment.getLookCancel(mList.get(position).getId(), "2", mList.get(position));
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}else if(mList.get(position).getState().equals("5")){
//					6确认带看
					fragment.getLookConfirm(mList.get(position).getId(), "6", mList.get(position));
				}
			}
		});
		// Tagging runs on every bind, not only on inflate, so the holder's lookbean reference is
		// refreshed each time.
		convertView.setTag(viewHolder);
		return convertView;
	}
	
	
	
	/**
	 * Caches the row's child views, and lookbean keeps the bean last bound to the row.
	 */
	public class ViewHolder{
		
		public TextView seeNumber;
		
		public TextView seeTime;
		
		public TextView seeAddress;
		
		public TextView seeName;
		
		public TextView looktable;
		
		public TextView looktableButton;
		
		public TextView looktableButtonSay;
		
		public ImageView deletButton;
		
		public LookListBean lookbean;
	
	}
	
	
}
