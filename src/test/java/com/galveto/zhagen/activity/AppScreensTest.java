/*
 * Drives single app screens under Robolectric and checks what each one hands back or shows: the
 * result a coupon pick returns, the page a web screen loads, the screen the guide opens next and
 * the version text. Each test builds its activity with open(), acts on one view, then reads the
 * outcome through Robolectric shadows. No test shares state with another.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.BuildConfig;
import com.example.zhagen.R;
import com.galveto.zhagen.http.net.ConfirmOrderResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	/**
	 * Sets the target class on the given Intent, so a caller only supplies the extras the real
	 * launching screen would put in. setup() runs the activity through its usual creation and
	 * resume steps before the test touches any views.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	@Test
	public void zhagenCouponReturnsThePickedCoupon() {
		// Builds two coupons with ids "1" and "2", prices 100 and 200 and end times 1500000001 and
		// 1500000002. The picked coupon's three extras can then be matched exactly, and each one
		// shows which coupon was returned.
		ArrayList<ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean> coupons = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean c = new ConfirmOrderResponse.ValBean.DetailBean.UserCouponBean();
			c.setId("" + i);
			c.setUser_coupon("" + (100 * i));
			c.setUser_coupon_time(1500000000L + i);
			coupons.add(c);
		}
		// as OrderFormNoChangeActivity builds it
		ZhagenCouponActivity activity = open(ZhagenCouponActivity.class, new Intent().putExtra("zhagenCoupon", coupons));
		ListView list = (ListView) activity.findViewById(R.id.lv_zhagencoupon);
		// position 0 is the "no coupon" header, so position 2 is the second coupon
		list.performItemClick(null, 2, 2);

		// The result code and result Intent are read from the shadow. The activity has only set
		// them and called finish, and there is no real caller to receive them.
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("2", shadow.getResultIntent().getStringExtra("couponId"));
		assertEquals("200", shadow.getResultIntent().getStringExtra("couponPrice"));
		assertEquals("1500000002", shadow.getResultIntent().getStringExtra("couponEndTime"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webViewShowsTheRefundAgreementForItsKey() {
		// as AskForMoneyBackActivity builds it
		WebViewActivity activity = open(WebViewActivity.class, new Intent().putExtra("url", "back"));
		WebView web = (WebView) activity.findViewById(R.id.webview_agreement);
		// The value of the "url" extra, here "back", ends the agreement address that the WebView
		// was last asked to load.
		assertEquals("http://www.service.example/index.php?s=Agreement/back", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void dealAgreementShowsTheUserAgreement() {
		DealAgreementActivity activity = open(DealAgreementActivity.class, new Intent());
		WebView web = (WebView) activity.findViewById(R.id.webview_agreement);
		// Without any extra, this screen always loads the user agreement.
		assertEquals("http://www.service.example/index.php?s=Agreement/user", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void guidanceLeadsOnToTheHomeScreen() {
		GuidanceActivity activity = open(GuidanceActivity.class, new Intent());
		activity.findViewById(R.id.btn_guidance_start).performClick();
		// Robolectric records the Intent for the next screen without launching it, so the test
		// checks its target class and that the guide closed itself.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutAppShowsTheVersionName() {
		AboutAppActivity activity = open(AboutAppActivity.class, new Intent());
		TextView version = (TextView) activity.findViewById(R.id.tv_about_version);
		// Compared against BuildConfig.VERSION_NAME, so the expected text follows whatever version
		// the build sets.
		assertEquals("扎根 V" + BuildConfig.VERSION_NAME, version.getText().toString());
	}
}
