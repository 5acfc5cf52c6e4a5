/*
 * Follows a saved user through login and logout: setUserInfoSave writes the fields, the static
 * getters read them back, and a MyPerference built on the application reads the raw keys.
 */
package com.galveto.zhagen.util;

import static org.junit.Assert.assertEquals;

import com.easemob.chatuidemo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyPerferenceTest {

	@Test
	public void loginSavesTheUserAndLogoutKeepsOnlyNamePhoneAndIcon() {
		// Before anything is saved, getUserId gives 0.
		assertEquals(0, MyPerference.getUserId());

		// LoginActivity after a successful login
		MyPerference.setUserInfoSave("小王", "13812345678", 12, "abc123", "http://img.example/u.png", "hx12", "hxpwd");
		assertEquals(12, MyPerference.getUserId());
		assertEquals("小王", MyPerference.getUserName());
		assertEquals("13812345678", MyPerference.getUserTel());

		// SettingActivity.logout re-saves with uid 0
		MyPerference mp = new MyPerference(RuntimeEnvironment.getApplication());
		// Logout keeps name, phone and icon only because it reads them and passes them back in;
		// the other fields get null and the uid 0.
		MyPerference.setUserInfoSave(mp.getString("userName", null), mp.getString("phoneNum", null), 0, null,
				mp.getString("uIconUrl", null), null, null);
		assertEquals(0, MyPerference.getUserId());
		assertEquals("小王", mp.getString("userName", null));
		assertEquals("13812345678", mp.getString("phoneNum", null));
		assertEquals("http://img.example/u.png", mp.getString("uIconUrl", null));
	}
}
