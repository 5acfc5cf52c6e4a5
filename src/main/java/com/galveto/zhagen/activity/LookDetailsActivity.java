/*
 * Shows one viewing booking passed in through the intent, picks a status label and one of three
 * evaluation panels from its state and statu codes, and lets the user chat with the agent, cancel
 * a waiting viewing, or rate and comment on a finished one. initView binds every view, then
 * showView chooses what is visible, using isVisible whenever exactly one evaluation panel should
 * show. Cancelling goes through a confirm dialog and a network call; on success the label changes
 * and a text message carrying booking details is sent to the agent's chat account. Submitting a
 * rating posts it and, on success, swaps to the read-only panel and sets isChange, which finish
 * hands back to the caller with the booking.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.CancelResponse;
import com.galveto.zhagen.http.net.EvaluDetailRequest;
import com.galveto.zhagen.http.net.EvaluDetailsResponse;
import com.galveto.zhagen.http.net.LookSubmitRequest;
import com.galveto.zhagen.modle.LookListBean;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.RepeatClickUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.view.EditTextChangeListenerd;
import com.galveto.zhagen.view.RatingBar;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class LookDetailsActivity extends HFBaseActivity implements OnClickListener {
	private Button submit;
	private EditText assess_editext;
	/**
	 * Booking read from the "lookbean" extra; showView and the click handlers read it without a
	 * null check, and finish returns it to the caller.
	 */
	private LookListBean lookbean;
	/**
	 * Filled only in the cancel success callback and then read by sendIMDaikan, so they stay null
	 * until a cancel succeeds.
	 */
	private String coverimg,username,title,hxuserName;
	private TextView table, lookTime, lookadress, lookMan, chatButton, assess_textview, cancel, assess_time,
			assess_text;
	private TextView inputNum;
	private EMConversation conversation;
	/**
	 * num holds the star level read on submit and reused by the submit callback to redraw the
	 * rating after success.
	 */
	private  int mbid,num;
	/**
	 * Becomes true only after a rating is submitted successfully; a successful cancel leaves it
	 * false.
	 */
	private boolean  isChange=false;
	private RatingBar mRatingBar;
	private RelativeLayout assess_biglayout, assess_inputlayout, assess_nolooklayout;
	/**
	 * Kept in a field so the submit success callback can show the text after the edit box is
	 * cleared.
	 */
	private String assessContent;
	private LinearLayout assess_looklayout;
	private String address;
	private long bookingtime;

	@Override
	public int layoutResID() {
		return R.layout.activity_look_details;
	}

	@Override
	public void initView() {
		lookbean = (LookListBean) getIntent().getSerializableExtra("lookbean");
		mRatingBar = (RatingBar) findViewById(R.id.look_details_pingjia_ratingbar);
		// Rating starts with status true; isVisible sets it false whenever a panel other than the
		// input panel is shown.
		mRatingBar.setStatus(true);
		mRatingBar.setOnClickListener(this);
		table = (TextView) findViewById(R.id.look_details_table);
		lookTime = (TextView) findViewById(R.id.look_details_looktime);
		lookadress = (TextView) findViewById(R.id.look_details_address);
		lookMan = (TextView) findViewById(R.id.look_details_middlename);
		chatButton = (TextView) findViewById(R.id.look_details_saybut);
		cancel = (TextView) findViewById(R.id.look_details_cancel);
		cancel.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		assess_textview = (TextView) findViewById(R.id.look_details_tv_pingjiafangdami);
		assess_biglayout = (RelativeLayout) findViewById(R.id.look_details_pingjia_layout);
		assess_inputlayout = (RelativeLayout) findViewById(R.id.look_details_pingjia_shuru_layout);
		assess_editext = (EditText) findViewById(R.id.look_details_pingjia_shuru_editext);
		inputNum = (TextView) findViewById(R.id.look_details_pingjia_shuru_num);
		// The watcher gets the counter label inputNum and the value 200.
		assess_editext.addTextChangedListener(new EditTextChangeListenerd(this, inputNum, 200));
		submit = (Button) findViewById(R.id.look_details_pingjia_button);
		submit.setOnClickListener(this);
		assess_looklayout = (LinearLayout) findViewById(R.id.look_details_pingjia_zhanshi_layout);
		assess_text = (TextView) findViewById(R.id.look_details_pingjia_zhanshi_pingjia);
		assess_time = (TextView) findViewById(R.id.look_details_pingjia_zhanshi_time);
		assess_nolooklayout = (RelativeLayout) findViewById(R.id.look_details_pingjia_weipinglun_layout);
		// Keeps the soft keyboard hidden on entry even though the page has an edit box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must come after every findViewById above, since showView writes to these views.
		showView();
	}

	

	private void showView() {
		initNavigationBar("带看编号:" + lookbean.getSeenumber());
		lookTime.setText("" + TimeUtil.getFormatTime(lookbean.getBookingtime()));
		lookadress.setText(lookbean.getHouse());
		lookMan.setText(lookbean.getAgentname());
		// Example: state "6" with statu "1" shows the input panel; with statu "2" it shows the
		// saved-evaluation panel and fetches its contents. A statu other than "1" or "2", or a
		// state not matched below, leaves the label and panels as the layout defines them.
		if (lookbean.getState().equals("6")) {
			if (lookbean.getStatu().equals("1")) {
				table.setText("已带看");
				isVisible(assess_inputlayout);
				cancel.setVisibility(View.GONE);
			} else if (lookbean.getStatu().equals("2")) {
				table.setText("已带看");
				isVisible(assess_looklayout);
				cancel.setVisibility(View.GONE);
				// Fills the saved-evaluation panel asynchronously; until the response arrives it
				// stays empty.
				getEvaluDetail(lookbean.getId());
			}
		} else if (lookbean.getState().equals("5")) {
			// State "5" shows the panel for a viewing not yet confirmed, with no input allowed.
			table.setText("待确认带看");
			cancel.setVisibility(View.GONE);
			isVisible(assess_nolooklayout);
		} else if (lookbean.getState().equals("2") || lookbean.getState().equals("3")) {
			table.setText("已取消");
			cancel.setVisibility(View.GONE);
			assess_textview.setVisibility(View.GONE);
			assess_biglayout.setVisibility(View.GONE);
		} else if (lookbean.getState().equals("-1")) {
			table.setText("已过期");
			cancel.setVisibility(View.GONE);
			assess_textview.setVisibility(View.GONE);
			assess_biglayout.setVisibility(View.GONE);
		} else if (lookbean.getState().equals("4") || lookbean.getState().equals("1")) {
			table.setText("等待带看");
			assess_textview.setVisibility(View.GONE);
			assess_biglayout.setVisibility(View.GONE);
			// Only states "4" and "1" leave the cancel button visible, so a cancel can only start
			// from here.
			cancel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Without a booking every click is ignored.
		if (lookbean != null)
			switch (v.getId()) {
			case R.id.look_details_saybut:// 聊天
				// Skips clicks that come too quickly after the previous one, so only one chat
				// screen opens.
				if (!RepeatClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("aid", lookbean.getAid());
					intent.putExtra("secretaryName", lookbean.getAgentname());
					intent.putExtra("userId", lookbean.getHxusername());
					intent.putExtra("headerImg", lookbean.getHeaderimg());
					startActivity(intent);
				}

				break;
			case R.id.look_details_cancel:// 取消带看
				new com.galveto.zhagen.view.AlertDialog(this).builder().setMsg("您是否要取消本次带看")
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Requests the cancel with state "2", which showView also treats
								// as cancelled.
								getLookCancel(lookbean.getId(), "2");
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();

				break;
			case R.id.look_details_pingjia_button:// 提交
				if (!RepeatClickUtils.isFastDoubleClick()) {
					assessContent = assess_editext.getText().toString().trim();
					num = mRatingBar.getLeve();
					// A level of 0 means no star was chosen; the rating check comes before the
					// text check, so an empty form shows the rating prompt first.
					if (num == 0) {
						showDialogs("您的满意度对房大秘非常重要，打个分吧");

					} else if (assessContent.equals("") || assessContent == null) {
						showDialogs("壕，给大秘个评价呗");
					} else {

						// Reached only with at least one star and non-empty trimmed text.
						getLookSubmit(lookbean.getId(), assessContent, num);
					}

				}
				break;
			default:
				break;
			}

	}

	public void getLookCancel(int bid, String state) {
		APIClient.getLookCancel(bid, state, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					CancelResponse br = gson.fromJson(content, CancelResponse.class);
					// Only error 0 counts as success; any other code changes nothing on screen,
					// and a parse failure shows a toast instead.
					if (br != null) {
						if (br.getError() == 0) {
							table.setText("已取消");
							cancel.setVisibility(View.GONE);
							// These fields must be set before sendIMDaikan runs, because it reads
							// them to build the message attributes.
							coverimg = br.getInfo().getCoverimg();
							bookingtime=lookbean.getBookingtime();
							username = br.getInfo().getUsername();
							title = br.getInfo().getTitle();
							mbid = br.getInfo().getBid();
							address = lookbean.getHouse();
							hxuserName = lookbean.getHxusername();
							conversation = EMClient.getInstance().chatManager().getConversation(hxuserName,
									EMConversationType.Chat); 
							// The message is sent only after the server has accepted the cancel.
							sendIMDaikan();
						}

					}

				} catch (Exception e) {
					showToast("网络请求异常！");
				}

			}

			public void onStart() {

				super.onStart();
				showLoadingView(true);
			}

			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}

	private void sendIMDaikan() {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// The body text is the user's name followed by a fixed cancellation notice.
		EMTextMessageBody txtBody = new EMTextMessageBody(MyPerference.getUserName() + "客户取消了本次带看");

		message.addBody(txtBody);
		message.setAttribute("headImageUrl", new MyPerference(this).getString("uIconUrl",
				"http://203.0.113.10/app/Public/Home/images/users.png"));
		// The attributes carry user, house, booking and agent details beside the text body.
		message.setAttribute("dataType", "105");
		message.setAttribute("fromId", MyPerference.getUserId() + "");
		message.setAttribute("userType", "user");
		message.setAttribute("nickName", MyPerference.getUserName());
		message.setAttribute("houseResouceTitle", title);
		message.setAttribute("houseImageUrl", coverimg);
		// Uses the same formatting as the booking time shown on this screen.
		message.setAttribute("onsiteVisitTime", TimeUtil.getFormatTime(lookbean.getBookingtime()));
		message.setAttribute("onsiteVisitId", lookbean.getId() + "");
		message.setAttribute("info", MyPerference.getUserName() + username);
		message.setAttribute("onsiteVisitAddress", address);
		message.setAttribute("houseId", lookbean.getHid() + "");
		message.setAttribute("houseType", lookbean.getHtype() + "");
		message.setAttribute("secretaryName", lookbean.getAgentname());
		message.setAttribute("secretaryImg", lookbean.getHeaderimg());
		message.setAttribute("secretaryId", lookbean.getAid() + "");

		// Addresses the message to the agent's chat account taken from the booking.
		message.setReceipt(hxuserName);
		conversation = EMClient.getInstance().chatManager().getConversation(hxuserName, EMConversationType.Chat);
		EMClient.getInstance().chatManager().sendMessage(message);
	}
	
	/**
	 * Hides all three evaluation panels, then shows only the given one. Example: passing
	 * assess_inputlayout shows the submit button; passing the read-only or unconfirmed panel hides
	 * submit and sets the rating status to false.
	 */
	public void isVisible(View view) {
		assess_textview.setVisibility(View.VISIBLE);
		assess_biglayout.setVisibility(View.VISIBLE);
		assess_inputlayout.setVisibility(View.GONE);
		assess_looklayout.setVisibility(View.GONE);
		assess_nolooklayout.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		// Checked after the given view is made visible, so this is true only when that view is the
		// input panel.
		if (assess_inputlayout.getVisibility() == View.VISIBLE) {
			submit.setVisibility(View.VISIBLE);
		} else {
			mRatingBar.setStatus(false);
			submit.setVisibility(View.GONE);

		}
	}

	/**
	 * Every close through finish returns RESULT_OK with isChange and the booking, so the caller
	 * can tell whether a rating was added.
	 */
	@Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isChange", isChange);
        intent.putExtra("lookbean", lookbean);
        setResult(RESULT_OK, intent);
        super.finish();
    }
	/**
	 * Posts the rating for booking bid; the success callback depends on assessContent and num,
	 * which onClick set just before this call.
	 */
	public void getLookSubmit(int bid, String content, int star) {
		LookSubmitRequest request = new LookSubmitRequest(bid, content, star);
		APIClient.getLookSubmit(request, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					BaseResponse response = gson.fromJson(content, BaseResponse.class);
					if (response != null) {
						// On success the screen switches to the read-only panel without reloading
						// it from the server.
						if (response.getError() == 0) {
							isVisible(assess_looklayout);
							assess_text.setText(assessContent);
							// Shows the current date from TimeUtil, not a time returned by the
							// server.
							assess_time.setText(TimeUtil.getStringDateShorts());
							mRatingBar.setLeve(num);
							// Safe to clear because the text shown above comes from assessContent.
							assess_editext.setText("");
							isChange = true;
						}
					}
				} catch (Exception e) {
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			public void onStart() {

				super.onStart();
				showLoadingView(true);
			}

			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}

		});
	}

	/**
	 * Loads the saved evaluation for booking bid into the read-only panel; called only from
	 * showView for a finished, rated viewing.
	 */
	private void getEvaluDetail(int bid) {
		EvaluDetailRequest request = new EvaluDetailRequest(bid);
		APIClient.getEvaluDetail(request, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					EvaluDetailsResponse response = gson.fromJson(content, EvaluDetailsResponse.class);
					if (response != null) {
						if (response.getError() == 0) {

							assess_text.setText(response.getEvalulist().getContent());
							// The creation time comes as a string; a non-numeric value throws, and
							// the catch below leaves the comment text set but the time and stars
							// untouched.
							long time = Long.parseLong(response.getEvalulist().getCtime());
							assess_time.setText(TimeUtil.getFormatTime(time));
							mRatingBar.setLeve(response.getEvalulist().getStar());
						}

					}
				} catch (Exception e) {
					// Parse errors are only logged, so the panel may stay partly empty.
					Log.e("gg", "数据格式异常:" + e.getMessage());
				}
			}

			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});

	}
}
