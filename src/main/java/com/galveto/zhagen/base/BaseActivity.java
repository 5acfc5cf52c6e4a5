/*
 * Subclasses supply a layout id, which becomes the whole content view during onCreate, so its
 * views exist once super.onCreate returns.
 */
package com.galveto.zhagen.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 无导航栏的基类，子类只给出布局。
 */
public abstract class BaseActivity extends Activity {

	protected abstract int getContentViewResId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewResId());
	}
}
