/*
 * Lists messages as rows with a picture, title, summary and formatted time. Tapping a row opens
 * MessageDetailActivity with the message's id, title, summary, picture URL and type "1". Messages
 * whose islook is 2 are drawn in grey, and tapping any row greys its texts at once. Each call
 * inflates a new row view and ignores convertView, so no state carries over between positions.
 */
package com.galveto.zhagen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.activity.MessageDetailActivity;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.modle.HouseMsgBean;
import com.galveto.zhagen.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgInformAdapter extends BaseAdapter<HouseMsgBean> {

	/**
	 * Shadows the base class's context field. The two-argument constructor can also store a
	 * separate Activity in messageInfor.
	 */
	private Context mContext;
	private Activity messageInfor;
	private int mPosition;

	public MsgInformAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	public MsgInformAdapter(Activity context,Context cxt) {
		super(cxt);
		this.messageInfor = context;
		this.mContext = cxt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Passing viewGroup with attachToRoot false applies the parent's layout params without
		// attaching the row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_system_message, viewGroup,false);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_message_layout);
		ImageView img_message = (ImageView) view.findViewById(R.id.item_img_system_message);
		final TextView tv_message_title = (TextView) view.findViewById(R.id.item_system_message_title);
		final TextView tv_message_desc = (TextView) view.findViewById(R.id.item_system_message_message);
		final TextView tv_message_data = (TextView) view.findViewById(R.id.item_tv_system_message_time);
		ImageLoader.getInstance().displayImage(mList.get(position).getPic(), img_message);
		tv_message_title.setText(mList.get(position).getTitle());
		tv_message_desc.setText(mList.get(position).getSummary());
		tv_message_data.setText("" + TimeUtil.getFormatTime(mList.get(position).getAddtime()));
		// Only islook 2 changes the colours; since the row is freshly inflated, any other value
		// keeps the layout's default colours.
		if(mList.get(position).getIslook() ==2) {
			tv_message_title.setTextColor(mContext.getResources().getColor(R.color.b7b7b7));
			tv_message_desc.setTextColor(mContext.getResources().getColor(R.color.b7b7b7));
			tv_message_data.setTextColor(mContext.getResources().getColor(R.color.b7b7b7));
		}
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Intent is started from mContext, so the context given to the constructor
				// must be one that can start activities.
				Intent intent = new Intent(mContext, MessageDetailActivity.class);
				intent.putExtra("allid",mList.get(position).getId());
				intent.putExtra("title",mList.get(position).getTitle());
				intent.putExtra("content",mList.get(position).getSummary());
				intent.putExtra("picUrl",mList.get(position).getPic());
				intent.putExtra("type","1");
				mContext.startActivity(intent);
				// Greys the row's texts right after launching the detail screen, giving the same
				// look as an islook value of 2.
				tv_message_title.setTextColor(mContext.getResources().getColor(R.color.b7b7b7));
				tv_message_desc.setTextColor(mContext.getResources().getColor(R.color.b7b7b7));
				tv_message_data.setTextColor(mContext.getResources().getColor(R.color.b7b7b7));
			}
		});
		return view;
	}
}
