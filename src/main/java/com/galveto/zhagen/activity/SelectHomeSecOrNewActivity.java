/*
 * Lets the user tick second-hand homes, new homes or both. It starts from the flags passed in
 * under "secHouse" and "newHouse" and returns both flags under the same keys. The submit link on
 * the navigation bar goes through setSelectHouse. onPause also sets the result and finishes
 * whenever at least one box is ticked, so the same extras are set however the screen is paused,
 * even after submit's own finish.
 */
package com.galveto.zhagen.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;

public class SelectHomeSecOrNewActivity extends HFBaseActivity {

	private CheckBox cbSecHouse;
	private CheckBox cbNewHouse;
	private ImageView ivBack;
	private LinearLayout btnRight;
	private TextView tvRight;

	@Override
	public int layoutResID() {
		return R.layout.activity_select_home_sec_or_new;
	}

	@Override
	public void initView() {
		initNavigationBar("二手房或新房");
		cbSecHouse = (CheckBox) findViewById(R.id.cb_sec_house);
		cbNewHouse = (CheckBox) findViewById(R.id.cb_new_house);
		// The navigation bar views are looked up here so the back arrow and right link can take
		// this screen's own handlers.
		ivBack = (ImageView) findViewById(R.id.nav_back);
		btnRight = (LinearLayout) findViewById(R.id.hf_base_right_lin);
		tvRight = (TextView) findViewById(R.id.hf_base_text_right);
		btnRight.setVisibility(View.VISIBLE);
		tvRight.setText("提交");

		Boolean isSelectSecHouse = getIntent().getBooleanExtra("secHouse",
				false);
		Boolean isSelectNewHouse = getIntent().getBooleanExtra("newHouse",
				false);

		cbSecHouse.setChecked(isSelectSecHouse);
		cbNewHouse.setChecked(isSelectNewHouse);
		
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the screen. onPause still runs afterwards and sets the result if a
				// box is ticked.
				SelectHomeSecOrNewActivity.this.finish();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectHouse();
			}
		});
	}

	protected void setSelectHouse() {
		// Submit refuses to return a result when both boxes are unchecked, and so does onPause.
		if (!cbSecHouse.isChecked() && !cbNewHouse.isChecked()) {
			showDialogs("您还没有选择条件");
		}else{
			Intent intent = new Intent();
			// Both flags are always sent, so the caller sees an unticked box as false rather than
			// a missing extra.
			intent.putExtra("secHouse", cbSecHouse.isChecked());
			intent.putExtra("newHouse", cbNewHouse.isChecked());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Default back behaviour. onPause below still runs as the screen goes away.
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// hand back the current selection whenever the screen is left, if there is one
		if (cbSecHouse.isChecked() || cbNewHouse.isChecked()) {
			Intent intent = new Intent();
			intent.putExtra("secHouse", cbSecHouse.isChecked());
			intent.putExtra("newHouse", cbNewHouse.isChecked());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
