/*
 * Shows the app's name and installed version; the version text is a fixed prefix plus whatever
 * GetVersionName returns for this context, so it follows each build without edits here.
 */
package com.galveto.zhagen.activity;

import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.util.GetVersionName;

/**
 * About the app: its name and version.
 */
public class AboutAppActivity extends HFBaseActivity {

	@Override
	public int layoutResID() {
		return R.layout.activity_about_app;
	}

	@Override
	public void initView() {
		initNavigationBar("关于扎根");
		TextView tvVersion = (TextView) findViewById(R.id.tv_about_version);
		tvVersion.setText("扎根 V" + GetVersionName.getVersionName(context));
	}
}
