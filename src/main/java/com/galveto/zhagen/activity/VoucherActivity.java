/*
 * Redemption screen for a code typed by the user. A TextWatcher restyles the submit button as the
 * field empties or fills, while the click handler itself refuses empty input, so the style is only
 * a visual hint. submitVoucher sends the text via APIClient and reports the server's verdict in a
 * dialog, closing the screen on success.
 */
package com.galveto.zhagen.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.VoucherRequest;
import com.galveto.zhagen.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class VoucherActivity extends HFBaseActivity {

	private EditText etInputDuihuan;
	private Button btnEnterDuihuan;

	@Override
	public int layoutResID() {
		return R.layout.activity_voucher;
	}

	@Override
	public void initView() {
		initNavigationBar("\u5151\u6362\u7801");
		etInputDuihuan = (EditText) findViewById(R.id.et_input_duihuan);
		btnEnterDuihuan = (Button) findViewById(R.id.btn_enter_duihuan);
		// Starts in the not-clickable style because the field begins empty; the button still
		// receives clicks.
		btnEnterDuihuan.setTextColor(getResCoclor(R.color.gold));
		btnEnterDuihuan.setBackground(getResources().getDrawable(R.drawable.bg_button_no_clickable));

		btnEnterDuihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 输入兑换码的事件
				if (!StringUtils.isEmpty(etInputDuihuan.getText().toString())) {
					// Reached only for text that StringUtils.isEmpty does not reject; a click on
					// an empty field does nothing.
					submitVoucher();
				}
			}
		});
		etInputDuihuan.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Style follows length alone: one typed character gives white text on bg_button,
				// deleting it restores gold on bg_button_no_clickable.
				if (editable.length() == 0) {
					btnEnterDuihuan.setTextColor(getResCoclor(R.color.gold));
					btnEnterDuihuan.setBackground(getResources().getDrawable(R.drawable.bg_button_no_clickable));
				} else {
					btnEnterDuihuan.setTextColor(getResCoclor(R.color.white));
					btnEnterDuihuan.setBackground(getResources().getDrawable(R.drawable.bg_button));
				}
			}
		});
	}

	private void submitVoucher() {
		// The field is read again at submit time; the loading view shown in onStart is hidden in
		// onFinish.
		APIClient.submitVoucher(new VoucherRequest(etInputDuihuan.getText().toString()), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				Log.i("\u5151\u6362\u4f18\u60e0\u5238", "onSuccess: "+content);

				try {
					// A parse error or a null body ends in the catch below, which shows a toast.
					final BaseResponse base = new Gson().fromJson(content, BaseResponse.class);
					// Error 0 means redeemed: the success dialog is posted and the screen
					// finishes; any other code shows the server's msg and keeps the screen so the
					// code can be edited.
					if (base.getError() == 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showDialogs("\u5151\u6362\u6210\u529f");
							}
						});
						finish();
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showDialogs(base.getMsg());
							}
						});
					}
				} catch (Exception e) {
					showToast("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38\uff01");
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}

}
