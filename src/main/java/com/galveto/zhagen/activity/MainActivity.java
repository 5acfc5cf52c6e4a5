/*
 * Home container with no shared navigation bar. Two tabs swap fragments inside main_content, and
 * the other tab buttons start separate screens. The "mine" tab needs a logged-in user. A broadcast
 * receiver, live from initView until onDestroy, shows or hides the no-network banner. It can also
 * switch to the viewings tab and reload it.
 */
package com.galveto.zhagen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.fragment.LookFragment;
import com.galveto.zhagen.fragment.SecretaryFragment;
import com.galveto.zhagen.util.IsLogin;
import com.galveto.zhagen.util.MyPerference;

/**
 * 首页：底部tabBar，房大秘和我的带看两个tab
 */
public class MainActivity extends HFBaseActivity implements View.OnClickListener {

	private SecretaryFragment secretaryFragment;
	private LookFragment lookFragment;
	/**
	 * The fragment now shown; null until the first showFragment call, which then skips the hide
	 * step.
	 */
	private Fragment currentFragment;
	private TextView tvSecretary, tvLook, tvNoWifi;
	private MainReceiver receiver;

	@Override
	public int layoutResID() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		// 标题由各个tab的fragment自己显示
		hideTitle();
		tvNoWifi = (TextView) findViewById(R.id.main_no_wifi);
		tvSecretary = (TextView) findViewById(R.id.main_tab_secretary);
		tvLook = (TextView) findViewById(R.id.main_tab_look);
		tvSecretary.setOnClickListener(this);
		tvLook.setOnClickListener(this);
		findViewById(R.id.main_tab_rent).setOnClickListener(this);
		findViewById(R.id.main_tab_buy_intent).setOnClickListener(this);
		findViewById(R.id.main_tab_rent_intent).setOnClickListener(this);
		findViewById(R.id.main_tab_message).setOnClickListener(this);
		findViewById(R.id.main_tab_mine).setOnClickListener(this);

		// The secretary tab is created up front and shown first. That same call also sets the
		// starting tab colours.
		secretaryFragment = new SecretaryFragment();
		showFragment(secretaryFragment);

		receiver = new MainReceiver();
		registerReceiver(receiver, new IntentFilter(Constants.MAIN_ACTION));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_tab_secretary:
				showFragment(secretaryFragment);
				break;
			case R.id.main_tab_look:
				showLook();
				break;
			case R.id.main_tab_rent:
				startActivity(new Intent(context, ViewAvailabilityActivity.class));
				break;
			case R.id.main_tab_buy_intent:
				startActivity(new Intent(context, DescritionHomeActivity.class));
				break;
			case R.id.main_tab_rent_intent:
				startActivity(new Intent(context, DescribeRentingHouseActivity.class));
				break;
			case R.id.main_tab_message:
				startActivity(new Intent(context, MessageInformActivity.class));
				break;
			case R.id.main_tab_mine:
				// 未登录时先提示去登录
				if (MyPerference.getUserId() == 0) {
					IsLogin.getInstance().showDialog(context);
				} else {
					startActivity(new Intent(context, MineHomeActivity.class));
				}
				break;
		}
	}

	/**
	 * 我的带看：第一次点击时才创建（未登录时LookFragment会打开登录页）
	 */
	private void showLook() {
		// Created once and reused, so the fragment's state survives tab switches.
		if (lookFragment == null) {
			lookFragment = new LookFragment();
		}
		showFragment(lookFragment);
	}

	/**
	 * 每个fragment只add一次，之后用show/hide切换
	 */
	private void showFragment(Fragment fragment) {
		// Tapping the tab that is already showing starts no transaction.
		if (fragment == currentFragment) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		// A fragment is added only once; after that it is shown or hidden, so its view is not
		// rebuilt on each switch.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.main_content, fragment);
		}
		// This commits even after the activity's state is saved, e.g. when the broadcast arrives
		// in the background; the switch may be lost if the activity is later recreated.
		ft.commitAllowingStateLoss();
		currentFragment = fragment;
		// Red marks the tab now showing, black the other; before lookFragment exists, the look tab
		// compares against null and stays black.
		tvSecretary.setTextColor(getResCoclor(fragment == secretaryFragment ? R.color.red : R.color.black));
		tvLook.setTextColor(getResCoclor(fragment == lookFragment ? R.color.red : R.color.black));
	}

	public class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, and any id that matches no case is ignored.
			switch (intent.getIntExtra(Constants.MAIN_BUTTON_ID, 0)) {
				case Constants.MAIN_NETWORK_TRUE:
					tvNoWifi.setVisibility(View.GONE);
					break;
				case Constants.MAIN_NETWORK_FALSE:
					tvNoWifi.setVisibility(View.VISIBLE);
					break;
				case Constants.MAIN_NETWORK_LOOKFRAGMENT:
					// 带看已变化：切到我的带看并刷新
					boolean added = lookFragment != null && lookFragment.isAdded();
					showLook();
					if (added && MyPerference.getUserId() != 0) {
						lookFragment.getLookData(MyPerference.getUserId(), 0, true);
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initView, so the receiver is never left registered after
		// this activity is gone.
		unregisterReceiver(receiver);
	}
}
