/*
 * Lets the user choose whole rent (整租), shared rent (合租) or both with two checkboxes and returns
 * the choice to the caller. Submitting with neither box checked only shows a dialog. Otherwise the
 * labels and matching ids go back with RESULT_OK as the extras rentHouse and rentHouseid.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;

/**
 * 租房方式选择界面
 */

public class RentAllOrAloneActivity extends HFBaseActivity {

	@Override
	public int layoutResID() {
		return R.layout.activity_rent_all_or_alone;
	}

	@Override
	public void initView() {
		initNavigationBar("整租或合租");
		findViewById();
		setListener();
		// The result intent is created once, in initView, before any click, so it already exists
		// when the submit listener fills it.
		intent = new Intent();
	}

	private void setListener() {
		// 点击提交按钮，返回上级界面
		getRightTvLin("提交").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!cbAllHouse.isChecked()&&!cbAloneHouse.isChecked()){
					showDialogs("您还没有选择条件");
				}else{
					// Both boxes checked gives 整租,合租 with ids 1,2; a single box gives just its
					// label with id 1 or 2.
					if(cbAllHouse.isChecked()&&cbAloneHouse.isChecked()){
						rentAllOrAloneString="整租,合租";
						rentAllOrAloneStringId="1,2";
					}else if(cbAllHouse.isChecked()&&!cbAloneHouse.isChecked()){
						rentAllOrAloneString="整租";
						rentAllOrAloneStringId="1";
					}else if(!cbAllHouse.isChecked()&&cbAloneHouse.isChecked()){
						rentAllOrAloneString="合租";
						rentAllOrAloneStringId="2";
					}
					intent.putExtra("rentHouse", rentAllOrAloneString);
					intent.putExtra("rentHouseid", rentAllOrAloneStringId);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	private void findViewById() {
		cbAllHouse=(CheckBox) findViewById(R.id.cb_all_house);
		cbAloneHouse=(CheckBox) findViewById(R.id.cb_alone_house);
	}
	String rentAllOrAloneString;
	String rentAllOrAloneStringId;
	private CheckBox cbAllHouse;
	private CheckBox cbAloneHouse;
	private Intent intent;


}
