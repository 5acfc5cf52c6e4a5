/*
 * Drives the account screens as Robolectric activities against Backend, by clicks and typed text.
 * The tests check which activity is started next, what MyPerference holds and what the backend's
 * store holds. Each test takes new phone numbers from newTel, so users left by other tests do not
 * match. The helpers poll with Backend.await because answers arrive asynchronously. answering and
 * offline change the server or the network only for the steps they wrap, and restore them in
 * finally.
 */
package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.Code;
import com.galveto.zhagen.view.EditTextInput;
import com.galveto.zhagen.view.EditTextInputPwd;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.Function;

import backend.Backend;

/** Account jobs: log in (SMS code, password, third party), register, find password, bind and change the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountJobsTest {
	Backend b;

	@Before
	public void start() {
		// Called before each test; the store of the returned backend is what the assertions read.
		b = Backend.startOnce();
	}

	// --- helpers shared with ProfileJobsTest ---

	static String newTel() {
		// 139 plus the microsecond clock mod 10^8, padded to eight digits. nanoTime
		// 1234567890123456 gives 1234567890123 µs, mod 10^8 = 67890123, so the number is
		// 13967890123.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** A user record of the test's own (as registration leaves it), saved as logged in the way the login screens do. */
	static JsonObject loggedInUser(Backend b, String tel) {
		JsonObject u = new JsonObject();
		int uid = b.store.nextId("users", "uid");
		u.addProperty("uid", uid);
		u.addProperty("tel", tel);
		u.addProperty("username", "用户" + uid);
		u.addProperty("password", "");
		u.addProperty("userheaderimg", "http://img.example/avatar/" + uid + ".png");
		u.addProperty("ispush", 1);
		u.addProperty("hxusername", "zgu" + uid);
		u.addProperty("hxpassword", "hx" + uid);
		// Adds under the store's monitor, so the add cannot interleave with other code that
		// synchronizes on the store.
		synchronized (b.store) {
			b.store.table("users").add(u);
		}
		// Saves the same name, phone, uid, header URL and chat account as the record, with an
		// empty password, so the app treats this user as signed in.
		MyPerference.setUserInfoSave("用户" + uid, tel, uid, "", "http://img.example/avatar/" + uid + ".png", "zgu" + uid, "hx" + uid);
		new MyPerference(RuntimeEnvironment.getApplication()).saveString("phoneNum", tel);
		return u;
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so a second call sees the next one
		// or null.
		return next == null ? null : next.getComponent().getClassName();
	}

	static boolean awaitStarted(Activity a, Class<?> c) {
		// peek leaves the intent queued, so the test can still take it afterwards to build the
		// next screen.
		return Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null)
				&& c.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
	}

	static String dialogMessage() {
		// null until an alert dialog has been shown.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static void type(Activity a, int id, String text) {
		Object v = a.findViewById(id);
		// Sets the text according to the view's type, so one call serves the app's input widgets
		// and plain EditTexts.
		if (v instanceof EditTextInput) {
			((EditTextInput) v).setContent(text);
		} else if (v instanceof EditTextInputPwd) {
			((EditTextInputPwd) v).getEditText().setText(text);
		} else {
			((EditText) v).setText(text);
		}
	}

	/** Runs steps while the server answers key through the handler made from its own, then restores its own. */
	static void answering(Backend b, String key, Function<Backend.Handler, Backend.Handler> h, Runnable steps) {
		// b.on returns the handler it replaces. The one-element array lets the new lambda reach
		// that handler, which exists only once b.on has returned.
		Backend.Handler[] own = new Backend.Handler[1];
		own[0] = b.on(key, r -> h.apply(own[0]).handle(r));
		try {
			steps.run();
		} finally {
			// Restores the replaced handler even if a step throws, so later tests get normal
			// answers.
			b.on(key, own[0]);
		}
	}

	/** Runs steps with the proxy on a port nothing listens on, so every request fails on the network. */
	public static void offline(Runnable steps) throws IOException {
		String port = System.getProperty("http.proxyPort");
		// Port 0 takes a free port. Once the socket closes, nothing listens there, so connections
		// through the proxy are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
		try {
			steps.run();
		} finally {
			// Puts the earlier proxy port back even if a step throws.
			System.setProperty("http.proxyPort", port);
		}
	}

	static boolean toastSays(String text) {
		return Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The server refuses the SMS code the click asks for: the screen shows its reason. */
	void refusedCode(View button) {
		// Clears the latest dialog, so an older dialog with the same message cannot satisfy the
		// wait.
		ShadowAlertDialog.reset();
		// For this one click, the server ignores the request and answers with error 1 and the
		// message.
		answering(b, Backend.API + "Public/getverify", own -> r -> Backend.fail(1, "发送太频繁"), () -> {
			button.performClick();
			assertTrue(Backend.await(() -> "发送太频繁".equals(dialogMessage())));
		});
	}

	String smsCode(String tel, int type) {
		// The code reaches the store only once the send request is handled, so it is awaited
		// before being read. type must match the one the screen sends.
		Backend.await(() -> b.store.smsCode(tel, type) != null);
		return b.store.smsCode(tel, type);
	}

	// --- jobs ---

	@Test
	public void smsCodeLoginLandsOnMainAndSavesTheUser() {
		String tel = newTel();
		LoginAndRegisterActivity a = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		type(a, R.id.act_login_phone, tel);
		a.findViewById(R.id.tv_reget_message_code).performClick();
		a.etNumCode.setText(a.numCode); // the picture code the user reads
		// A refused send must show the server's reason before the real send below.
		refusedCode(a.viewDialog.findViewById(R.id.tv_post));
		a.viewDialog.findViewById(R.id.tv_post).performClick();
		type(a, R.id.et_message_code, smsCode(tel, 4));
		a.findViewById(R.id.cb_agree).performClick();
		a.findViewById(R.id.act_login_submit).performClick();

		assertTrue(awaitStarted(a, MainActivity.class));
		// The uid saved locally must be the one the store holds for this phone.
		assertEquals(b.store.find("users", "tel", tel).get("uid").getAsInt(), MyPerference.getUserId());
		assertEquals(tel, MyPerference.getUserTel());
	}

	@Test
	public void passwordLoginFromTheSmsLoginScreenLandsOnMain() {
		LoginAndRegisterActivity s = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		s.findViewById(R.id.right_btn_login).performClick(); // 密码登录
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		type(a, R.id.act_login_phone, "13800000001");
		type(a, R.id.act_login_password, "123456");
		a.findViewById(R.id.act_login_submit).performClick();

		assertTrue(awaitStarted(a, MainActivity.class));
		// 13800000001 is a user the backend already holds with uid 1 and this password.
		assertEquals(1, MyPerference.getUserId());
	}

	@Test
	public void registerThenGuidance() {
		String tel = newTel();
		Robolectric.buildActivity(LoginAndRegisterActivity.class).setup(); // the login screen the user came through
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.act_registe_phone, tel);
		type(r, R.id.act_registe_password, "abc123");
		r.findViewById(R.id.act_registe_submit).performClick();
		assertTrue(awaitStarted(r, RegisterTwoActivity.class));

		RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class,
				shadowOf(r).getNextStartedActivity()).setup().get();
		type(two, R.id.act_registe_two_code, smsCode(tel, 1));
		two.findViewById(R.id.act_registe_two_submit).performClick();

		assertTrue(awaitStarted(two, GuidanceActivity.class));
		// The store keeps the password exactly as typed.
		assertEquals("abc123", b.store.find("users", "tel", tel).get("password").getAsString());
		assertEquals(tel, MyPerference.getUserTel());
	}

	@Test
	public void findPasswordSetsTheNewPasswordToLogInWith() {
		String tel = newTel();
		// loggedInUser returns the store's own record, so this sets the server-side password.
		loggedInUser(b, tel).addProperty("password", "old123");
		FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(a, R.id.act_findpassowrd_phone, tel);
		type(a, R.id.et_pic_code, Code.getInstance().getCode());
		a.findViewById(R.id.act_findpassowrd_restart).performClick();
		type(a, R.id.act_findpassowrd_code, smsCode(tel, 2));
		a.findViewById(R.id.act_findpassword_submit).performClick();
		assertTrue(awaitStarted(a, ResetPasswordActivity.class));

		ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(tel, ((EditTextInput) r.findViewById(R.id.act_registe_phone)).getContent());
		type(r, R.id.act_registe_password, "new45");
		r.findViewById(R.id.act_findpassword_reset_submit).performClick();
		// A five-character password is refused with the mimachangdu message.
		assertEquals(r.getString(R.string.mimachangdu), dialogMessage());
		type(r, R.id.act_registe_password, "new456");
		r.findViewById(R.id.act_findpassword_reset_submit).performClick();
		assertTrue(awaitStarted(r, LoginActivity.class));

		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
		type(l, R.id.act_login_phone, tel);
		type(l, R.id.act_login_password, "old123");
		l.findViewById(R.id.act_login_submit).performClick();
		// The old password must now fail before the new one logs in.
		assertTrue(Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(l, R.id.act_login_password, "new456");
		l.findViewById(R.id.act_login_submit).performClick();
		assertTrue(awaitStarted(l, MainActivity.class));
	}

	@Test
	public void bindPhoneAfterThirdPartyLogin() {
		// An empty phone gives the state of a third-party login with no phone bound.
		JsonObject u = loggedInUser(b, "");
		u.addProperty("hxpassword", "hx-secret");
		String tel = newTel();
		BindTelNumActivity a = Robolectric.buildActivity(BindTelNumActivity.class).setup().get();
		type(a, R.id.et_tel_bind, tel);
		type(a, R.id.et_pic_code, Code.getInstance().getCode());
		a.findViewById(R.id.tv_reget_message_code).performClick();
		type(a, R.id.et_message_code, smsCode(tel, 3));
		a.findViewById(R.id.btn_enter_bind).performClick();

		assertTrue(awaitStarted(a, MainActivity.class));
		// u is the store's record, so this checks the bind on the server side.
		assertEquals(tel, u.get("tel").getAsString());
		assertEquals(tel, MyPerference.getUserTel());
		// No log line may contain the chat password set above.
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			assertFalse(l.msg, l.msg.contains("hx-secret"));
		}
	}

	@Test
	public void changeBoundPhone() {
		String old = newTel();
		JsonObject u = loggedInUser(b, old);
		// MineInfoNotityActivity's phone row: verify the current phone first
		Intent verify = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("flag", 2);
		ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, verify).setup().get();
		type(r, R.id.vc_code, Code.getInstance().getCode());
		// The refused send runs first, then the real one below.
		refusedCode(r.findViewById(R.id.act_registe_two_restart));
		r.findViewById(R.id.act_registe_two_restart).performClick();
		type(r, R.id.act_registe_two_code, smsCode(old, 4));
		r.findViewById(R.id.act_findpassword_reset_submit).performClick();
		assertTrue(awaitStarted(r, ChangeBindTelActivity.class));

		String tel = newTel();
		ChangeBindTelActivity c = Robolectric.buildActivity(ChangeBindTelActivity.class,
				shadowOf(r).getNextStartedActivity()).setup().get();
		type(c, R.id.act_registe_phone, tel);
		type(c, R.id.vc_code, Code.getInstance().getCode());
		refusedCode(c.findViewById(R.id.act_registe_two_restart));
		c.findViewById(R.id.act_registe_two_restart).performClick();
		type(c, R.id.act_registe_two_code, smsCode(tel, 4));
		c.findViewById(R.id.act_findpassword_reset_submit).performClick();

		assertTrue(awaitStarted(c, MainActivity.class));
		assertEquals(tel, u.get("tel").getAsString());
		assertEquals(tel, MyPerference.getUserTel());
	}

	@Test
	public void thirdPartyLoginWithoutPhoneGoesToBind() {
		LoginAndRegisterActivity a = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		a.findViewById(R.id.ll_qq_login).performClick();

		assertTrue(awaitStarted(a, BindTelNumActivity.class));
		// The store keys third-party users as platform:openid. The uid saved locally must be that
		// user's.
		JsonObject u = b.store.find("users", "third", "QQ:standin-qq-openid");
		assertEquals(u.get("uid").getAsInt(), MyPerference.getUserId());
	}

	// --- rules and errors ---

	@Test
	public void thirdPartyLoginFailuresHideTheLoadingView() throws IOException {
		JsonObject u = loggedInUser(b, newTel()); // signed in with WeChat before, with a chat account the chat server refuses
		u.addProperty("third", "Wechat:standin-wechat-openid");
		// The empty hxusername is what makes the chat login refuse this account.
		u.addProperty("hxusername", "");
		LoginAndRegisterActivity a = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		a.findViewById(R.id.ll_wechat_login).performClick();
		assertTrue(toastSays("登陆失败"));
		// The loading dialog must be closed after the failed login.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The second failure comes from the network, since no connection can succeed inside
		// offline.
		offline(() -> {
			a.findViewById(R.id.ll_qq_login).performClick();
			assertTrue(toastSays("网络请求失败!"));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRefusedChatLoginAfterRegisterOrLoginIsShown() {
		String tel = newTel();
		// Wraps the normal registerLogin handler and keeps its answer with hxusername emptied, so
		// the chat login that follows fails.
		answering(b, Backend.API + "User/registerLogin", own -> r -> {
			JsonObject out = own.handle(r);
			out.addProperty("hxusername", "");
			return out;
		}, () -> {
			RegisterTwoActivity two = Robolectric.buildActivity(RegisterTwoActivity.class, new Intent(RuntimeEnvironment
					.getApplication(), RegisterTwoActivity.class).putExtra("uPhone", tel).putExtra("password", "abc123")).setup().get();
			// Requests a fresh code, because this activity is built directly, without a send from
			// the screen before it.
			two.findViewById(R.id.act_registe_two_restart).performClick(); // 重新获取
			type(two, R.id.act_registe_two_code, smsCode(tel, 1));
			two.findViewById(R.id.act_registe_two_submit).performClick();
			assertTrue(toastSays("登录失败"));
			// Nothing may start after the failed chat login.
			assertNull(started(two));

			// Clears the register screen's toast, so the next toastSays must match a new one.
			ShadowToast.reset();
			LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
			type(l, R.id.act_login_phone, tel);
			type(l, R.id.act_login_password, "abc123");
			l.findViewById(R.id.act_login_submit).performClick();
			assertTrue(toastSays("登录失败"));
		});
	}

	@Test
	public void anEmptyOrInvalidPhoneShowsItsMessageAndSendsNothing() throws InterruptedException {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		l.findViewById(R.id.act_login_submit).performClick();
		assertEquals(l.getString(R.string.shoujihaobunengweikong), dialogMessage());

		BindTelNumActivity a = Robolectric.buildActivity(BindTelNumActivity.class).setup().get();
		// A number starting with 12 must fail the app's phone check before any request.
		type(a, R.id.et_tel_bind, "12345678901");
		type(a, R.id.et_pic_code, Code.getInstance().getCode());
		a.findViewById(R.id.tv_reget_message_code).performClick();
		assertEquals("手机号格式不对哦", dialogMessage());
		Thread.sleep(300); // a request, had one gone out, would have reached the server by now
		// With no code stored for the number, no send request reached the server.
		assertNull(b.store.smsCode("12345678901", 3));
	}

	@Test
	public void aWrongSmsCodeShowsTheServersMessage() {
		String tel = newTel();
		LoginAndRegisterActivity a = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		type(a, R.id.act_login_phone, tel);
		type(a, R.id.et_message_code, "000000");
		a.findViewById(R.id.cb_agree).performClick();
		a.findViewById(R.id.act_login_submit).performClick();

		assertTrue(Backend.await(() -> "验证码错误".equals(dialogMessage())));
		// A refused code must leave no user for this phone.
		assertNull(b.store.find("users", "tel", tel));
	}
}
