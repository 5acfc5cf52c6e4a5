/*
 * Builds a title-less dialog from a fixed layout and fills it in through chained setters.
 * builder() must be called before any setter or show(), because it creates the views and the
 * dialog they use. The title, message and buttons become visible only when they are set.
 */
package com.galveto.zhagen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.zhagen.R;

/**
 * 提示对话框：new AlertDialog(context).builder().setMsg(..).setPositiveButton(..).show().
 * Each builder() call starts a new dialog; a button runs its listener and then dismisses.
 */
public class AlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private Button btnNeg;
	private Button btnPos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		// Inflated with no parent, because the dialog becomes its parent through setContentView.
		View view = LayoutInflater.from(context).inflate(R.layout.widget_alert_dialog, null);
		txtTitle = (TextView) view.findViewById(R.id.widget_alert_title);
		txtMsg = (TextView) view.findViewById(R.id.widget_alert_msg);
		btnNeg = (Button) view.findViewById(R.id.widget_alert_negative);
		btnPos = (Button) view.findViewById(R.id.widget_alert_positive);
		// A fresh Dialog on every call, so settings from an earlier builder() call do not carry
		// over.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txtTitle.setText(title);
		// Made visible here, so any part that is never set keeps the visibility it has in the
		// layout.
		txtTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txtMsg.setText(msg);
		txtMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		setButton(btnPos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		setButton(btnNeg, text, listener);
		return this;
	}

	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so it must be non-null, and it runs
				// before the dialog is dismissed.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
