/*
 * Base screen with a shared navigation bar, a content area and a loading dialog. onCreate reads
 * the subclass layout id, sets the shared frame, and looks up the navigation views. It then
 * inflates the subclass layout into the content area and only after that calls initView. So by the
 * time initView runs, every navigation view and content view can be found. The other methods
 * adjust the bar, show or hide the single loading dialog, and show toasts and message dialogs.
 */
package com.galveto.zhagen.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;

/**
 * 基类：自带导航栏（返回、标题、右侧文字），子类在 layoutResID() 给出内容布局，在 initView() 初始化。
 */
public abstract class HFBaseActivity extends FragmentActivity {

	/**
	 * Always this activity, set first in onCreate; subclasses and their inner classes use it as a
	 * Context.
	 */
	protected Activity context;
	protected LayoutInflater inflater;

	private View navBar;
	private ImageView navBack;
	private TextView navTitle;
	private LinearLayout rightLin;
	private TextView rightText;
	private ImageView rightImg;
	/**
	 * One dialog per activity, created on first use and reused after that.
	 */
	private Dialog loadingDialog;

	public abstract int layoutResID();

	public abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(this);
		// layoutResID() 可能先设置窗口颜色，所以在 setContentView 之前调用
		int layoutId = layoutResID();
		// Called on super, so the shared frame is set through the platform's method even if a
		// subclass overrides setContentView.
		super.setContentView(R.layout.hf_base_activity);
		navBar = findViewById(R.id.hf_base_nav);
		navBack = (ImageView) findViewById(R.id.nav_back);
		navTitle = (TextView) findViewById(R.id.hf_base_title);
		rightLin = (LinearLayout) findViewById(R.id.hf_base_right_lin);
		rightText = (TextView) findViewById(R.id.hf_base_text_right);
		rightImg = (ImageView) findViewById(R.id.hf_base_img_right);
		// attachToRoot is true, so the subclass views become children of the content area, below
		// the bar.
		inflater.inflate(layoutId, (ViewGroup) findViewById(R.id.hf_base_content), true);
		// Runs last, after the frame and content exist, so findViewById calls in initView succeed.
		initView();
	}

	/** 导航栏：返回键关闭页面 */
	public void initNavigationBar() {
		navBar.setVisibility(View.VISIBLE);
		navBack.setVisibility(View.VISIBLE);
		navBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the bar with a back button, then sets the title.
	 */
	public void initNavigationBar(String title) {
		initNavigationBar();
		setTitleText(title);
	}

	public void initNavigationBarWithoutBack(String title) {
		navBar.setVisibility(View.VISIBLE);
		navBack.setVisibility(View.GONE);
		setTitleText(title);
	}

	public void setTitleText(String title) {
		navTitle.setText(title);
	}

	public void hideTitle() {
		navBar.setVisibility(View.GONE);
	}

	public void hideLeftImg() {
		navBack.setVisibility(View.GONE);
	}

	public View getLeftImg() {
		return navBack;
	}

	/** 右侧文字按钮；文字为空时隐藏 */
	public View getRightTvLin(String text) {
		rightText.setText(text);
		// Empty or null text hides the whole right container.
		rightLin.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return rightLin;
	}

	/** 右侧图片按钮 */
	public View getRightImg(int drawableRes) {
		rightImg.setImageResource(drawableRes);
		// The image and its container are both made visible, so this works even after
		// getRightTvLin("") hid the container.
		rightImg.setVisibility(View.VISIBLE);
		rightLin.setVisibility(View.VISIBLE);
		return rightImg;
	}

	/** 导航栏背景色；whiteText 为 true 时标题和右侧文字用白色 */
	public void setTitleColor(int colorRes, boolean whiteText) {
		navBar.setBackgroundColor(getResCoclor(colorRes));
		// With whiteText false, the current text colours are left as they are rather than reset.
		if (whiteText) {
			navTitle.setTextColor(Color.WHITE);
			rightText.setTextColor(Color.WHITE);
		}
	}

	/** 状态栏颜色 */
	public void getTransparentBackground(int colorRes) {
		// Status bar colour can only be set on Lollipop and later; older devices keep their
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResCoclor(colorRes));
		}
	}

	@SuppressWarnings("deprecation")
	public int getResCoclor(int colorRes) {
		// The one-argument getColor is deprecated on newer APIs but works on every API level this
		// class supports.
		return getResources().getColor(colorRes);
	}

	@SuppressWarnings("deprecation")
	public Drawable getDra(int drawableRes) {
		return getResources().getDrawable(drawableRes);
	}

	/** 加载中；cancelable 为 true 时可按返回键取消 */
	public void showLoadingView(boolean cancelable) {
		// Only the first call builds the dialog; later calls just update whether it can be
		// cancelled and show it again.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.hf_base_loading);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	public void hideLoadingView() {
		// Does nothing when the dialog was never created or is already hidden, so request handlers
		// can call it on every finish.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int msgRes) {
		// The string resource is resolved first and then shown like a text message.
		showToast(getString(msgRes));
	}

	public void showDialogs(String msg) {
		// A null title shows a dialog with the message only.
		showDialogsTitle(null, msg);
	}

	public void showDialogsTitle(String title, String msg) {
		// The button has no listener, so pressing it just closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
