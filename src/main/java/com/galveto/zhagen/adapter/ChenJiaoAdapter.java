/*
 * Lists viewing records, each with a number, booking time, address, agent and a deal button whose
 * look follows the record state: "7" is awaiting confirmation and "8" is confirmed. Tapping the
 * button on a state-"7" row opens a confirm dialog. Confirming calls getConfirmdeal with the
 * record id. On a response with error 0, that row's state is set to "8" locally and the list is
 * redrawn, so the button switches to the confirmed label. The field getAsynHandlerConfirmdeal
 * keeps the latest request handler, so starting a new request cancels the previous one.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.ConfirmdealRequest;
import com.galveto.zhagen.modle.ChenJiaoBean;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.AlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ChenJiaoAdapter extends BaseAdapter<ChenJiaoBean> {

	public ChenJiaoAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Shared holder that each getView call reassigns; it is only meaningful during that call, and
	 * the click listeners do not read it.
	 */
	HolderView holder = null;
	Context context;
	/**
	 * Last started confirm-deal handler, replaced in onPreExecute after the older one is
	 * cancelled.
	 */
	AsyncHttpResponseHandler getAsynHandlerConfirmdeal;

	@SuppressWarnings("static-access")
	public View getView(final int position, View conterView, ViewGroup parent) {

		ChenJiaoBean chenJiaoBean = mList.get(position);

		if (conterView == null) {

			holder = new HolderView();
			conterView = View.inflate(mContext, R.layout.item_chenjiao, null);
			holder.tv_see_number_value = (TextView) conterView.findViewById(R.id.tv_see_number_value);
			holder.tv_see_time_value = (TextView) conterView.findViewById(R.id.tv_see_time_value);
			holder.tv_see_address_value = (TextView) conterView.findViewById(R.id.tv_see_address_value);
			holder.tv_see_middleman_value = (TextView) conterView.findViewById(R.id.tv_see_middleman_value);
			holder.tv_btn_chenjiao = (TextView) conterView.findViewById(R.id.tv_btn_chenjiao);

			conterView.setTag(holder);

		} else {

			holder = (HolderView) conterView.getTag();

		}
		holder.tv_btn_chenjiao.setVisibility(View.VISIBLE);
		holder.tv_see_number_value.setText(mList.get(position).getSeenumber());
		holder.tv_see_time_value.setText(TimeUtil.getFormatTime(mList.get(position).getBookingtime()));
		holder.tv_see_address_value.setText(mList.get(position).getHouseinfo());
		holder.tv_see_middleman_value.setText(mList.get(position).getAgentname());

		// Only states "7" and "8" change the label and background. Any other state leaves them as
		// the recycled view last had them.
		if (mList.get(position).getState().equals("7")) {

			holder.tv_btn_chenjiao.setText("确认成交");
			holder.tv_btn_chenjiao.setBackgroundResource(R.drawable.bg_button_code);

		} else if (mList.get(position).getState().equals("8")) {

			holder.tv_btn_chenjiao.setText("已成交");
			holder.tv_btn_chenjiao.setBackgroundResource(R.color.transparent);

		}

		// A fresh dialog is made on every bind, but it is only shown from the click path for state
		// "7".
		final AlertDialog dialog = new AlertDialog(mContext);

		holder.tv_btn_chenjiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The state is read again at click time, not at bind time. A row already switched
				// to "8" by a successful request therefore does nothing when tapped.
				if (mList.get(position).getState().equals("7")) {

					dialog.builder().setMsg("是否确认本次成交？").setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ConfirmdealRequest confirmdealRequest = new ConfirmdealRequest();
							// The id is sent as a String, built by concatenating it with "".
							confirmdealRequest.setId(mList.get(position).getId() + "");
							getConfirmdeal(confirmdealRequest, position);
						}

					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).setCancelable(false).show();

				}

			}
		});

		return conterView;
	}

	public void getConfirmdeal(ConfirmdealRequest confirmdealRequest, final int position) {

		APIClient.getConfirmdeal(confirmdealRequest, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cancelling the previous handler before storing this one means at most the newest
				// confirm request delivers its callbacks.
				if (getAsynHandlerConfirmdeal != null) {
					getAsynHandlerConfirmdeal.cancle();
				}
				getAsynHandlerConfirmdeal = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				BaseResponse response = null;

				try {
					Gson gson = new Gson();

					// If parsing throws, only the error toast appears; response stays null and the
					// block below is skipped.
					response = gson.fromJson(content, BaseResponse.class);
				} catch (Exception e) {
					Toast.makeText(mContext, "网络请求异常！", Toast.LENGTH_SHORT).show();
				}

				if (response != null) {
					// Error 0 is the success code. The position is the one captured when the
					// button was bound, and the state change is local, so the row turns to "已成交"
					// without a reload. The server message is toasted whether or not the request
					// succeeded.
					if (response.getError() == 0) {
						mList.get(position).setState("8");
						notifyDataSetChanged();
					}
					Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure only a toast is shown, and the state stays "7", so the user can tap
				// the button again.
				Toast.makeText(mContext, "网络请求失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
		});

	}

	/**
	 * Caches the row's views on the row via setTag, so that recycled rows skip findViewById.
	 */
	static class HolderView {
		private TextView tv_see_number_value;
		private TextView tv_see_time_value;
		private TextView tv_see_address_value;
		private TextView tv_see_middleman_value;
		private TextView tv_btn_chenjiao;
	}
}
