/*
 * Wraps one title-less Dialog that can be shown again and again with any content view, sized each
 * time to a fraction of the screen width.
 */
package com.galveto.zhagen.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示自定义布局的对话框，宽度为屏幕宽度的一定比例。
 */
public class DialogInfo {

	private Dialog dialog;

	public DialogInfo(Activity activity) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void showCustomeDialog(Activity activity, View view, double widthRatio) {
		// 同一个 view 会多次显示，先从上一次的父布局中移除
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.setContentView(view);
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is applied after show(), through the window attributes; e.g. a 1080-pixel
		// screen and a ratio of 0.8 give 864 pixels.
		lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthRatio);
		dialog.getWindow().setAttributes(lp);
	}

	public void CanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void hiddleDialog() {
		// Checks first, so calling this on a dialog that is not showing does nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
