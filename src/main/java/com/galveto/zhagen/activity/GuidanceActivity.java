/*
 * Page with no navigation bar; its one button starts MainActivity and then finishes this screen,
 * so pressing back on the home screen never returns here.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;

/**
 * Shown once after registration. The login screens are already closed, so its button leads on to
 * the home screen.
 */
public class GuidanceActivity extends HFBaseActivity {

	@Override
	public int layoutResID() {
		return R.layout.activity_guidance;
	}

	@Override
	public void initView() {
		hideTitle();
		findViewById(R.id.btn_guidance_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuidanceActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
