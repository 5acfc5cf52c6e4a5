/*
 * Prompt screen with hidden title and back icon offering two choices: the login button opens
 * LoginAndRegisterActivity while leaving this screen on the stack, and the cancel text closes it.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;

/**
 * 去登录页面
 * 
 */
public class ToLoginActivity extends HFBaseActivity {

	private Button btn_tologin;
	private TextView tv_cancle;

	@Override
	public int layoutResID() {
		return R.layout.activity_tologin;
	}

	@Override
	public void initView() {
		initNavigationBar(getString(R.string.title_home));
		hideTitle();
		hideLeftImg();
		btn_tologin =(Button) findViewById(R.id.btn_tologin);	
		tv_cancle=(TextView)findViewById(R.id.tv_cancle);
	
		btn_tologin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(ToLoginActivity.this, LoginAndRegisterActivity.class);
					startActivity(intent);
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only finishes this screen, returning to whatever started it.
				ToLoginActivity.this.finish();
			}
		});
	}
}
