/*
 * Exercises the profile jobs under Robolectric against a local test backend, one logged-in user
 * per test. The tests treat the user's JsonObject as the server's live record: they change it
 * before a screen loads and read it after a save. The helpers chain screens the way a user does.
 * mineHome waits for the my page to show the server's name, editScreen opens the edit screen from
 * the avatar, and avatarChanged drives the camera and crop screens so that upload tests start with
 * a cropped picture. decode reads the invite QR codes back out of the rendered bitmaps with ZXing.
 */
package com.galveto.zhagen.activity;

import static com.galveto.zhagen.activity.AccountJobsTest.answering;
import static com.galveto.zhagen.activity.AccountJobsTest.awaitStarted;
import static com.galveto.zhagen.activity.AccountJobsTest.dialogMessage;
import static com.galveto.zhagen.activity.AccountJobsTest.loggedInUser;
import static com.galveto.zhagen.activity.AccountJobsTest.newTel;
import static com.galveto.zhagen.activity.AccountJobsTest.offline;
import static com.galveto.zhagen.activity.AccountJobsTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.galveto.zhagen.modle.FeedBackBean;
import com.galveto.zhagen.util.MyPerference;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/** Profile jobs: my page, edit name and avatar, push setting, logout, feedback, invite QR codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProfileJobsTest {
	Backend b;
	/**
	 * The current test user's server-side record: changes made to it show up in the server's
	 * answers, and saves made by the app show up in it.
	 */
	JsonObject u;

	@Before
	public void start() {
		b = Backend.startOnce();
		// newTel gives a fresh phone number, so each test logs in as its own user, and rows such
		// as feedbacks can be counted per uid without seeing other tests' rows.
		u = loggedInUser(b, newTel());
	}

	/** My page after its getinfo answer: the name row shows the server's name. */
	MineHomeActivity mineHome() {
		// The user is renamed on the server before the screen is built, so a name shown afterwards
		// can only have come from the getinfo answer. The uid suffix keeps the name distinct for
		// each test user.
		u.addProperty("username", "新名字" + u.get("uid").getAsInt());
		MineHomeActivity m = Robolectric.buildActivity(MineHomeActivity.class).setup().get();
		TextView name = m.findViewById(R.id.tv_mine_name);
		// The answer arrives asynchronously, so the name row is polled until it matches;
		// assertTrue fails if it never does.
		assertTrue(Backend.await(() -> name.getText().toString().equals(u.get("username").getAsString())));
		return m;
	}

	MineInfoNotityActivity editScreen() {
		MineHomeActivity m = mineHome();
		m.findViewById(R.id.img_mine_headview).performClick();
		// The edit screen is built from the very intent the my page started, so it receives the
		// extras the app passes.
		return Robolectric.buildActivity(MineInfoNotityActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
	}

	@Test
	public void profileShowsAndEditsTheName() {
		MineInfoNotityActivity e = editScreen();
		// The phone row is filled from the logged-in user, not typed by the test.
		assertEquals(u.get("tel").getAsString(), ((TextView) e.findViewById(R.id.tv_set_tel)).getText().toString());
		((EditText) e.findViewById(R.id.tv_set_name)).setText("王小二");
		// The title bar's right button saves the edit. The test waits for the screen to finish,
		// then checks the result code, the server record and the local preferences.
		e.findViewById(R.id.hf_base_right_lin).performClick();

		assertTrue(Backend.await(e::isFinishing));
		assertEquals(MineInfoNotityActivity.FLAG_NOTIFY_MINEINFO, shadowOf(e).getResultCode());
		assertEquals("王小二", u.get("username").getAsString());
		assertEquals("王小二", MyPerference.getUserName());
	}

	/** The edit screen after the user took a photo and cropped it. */
	MineInfoNotityActivity avatarChanged() throws Exception {
		// The camera path is exercised with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineInfoNotityActivity e = editScreen();
		e.findViewById(R.id.layout_notify_head).performClick();
		e.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(e).getNextStartedActivity();
		// No camera runs here, so the test writes an 80x80 PNG to the EXTRA_OUTPUT path the app
		// gave the camera. It then reports RESULT_OK with null data, as a camera that saved to
		// EXTRA_OUTPUT does.
		File photo = new File(camera.<android.net.Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
		// The folder of the requested path may not exist yet in the test file system.
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(e).receiveResult(camera, Activity.RESULT_OK, null);

		// Receiving the camera result makes the edit screen start the crop screen, whose intent is
		// taken here.
		Intent clip = shadowOf(e).getNextStartedActivity();
		ClipActivity c = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
		c.findViewById(R.id.id_clip_sure).performClick();
		assertTrue(Backend.await(c::isFinishing));
		// The crop screen's own result code and intent are handed back, so the edit screen gets
		// exactly what ClipActivity produced.
		shadowOf(e).receiveResult(clip, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		return e;
	}

	@Test
	public void avatarTakenCroppedAndUploaded() throws Exception {
		MineInfoNotityActivity e = avatarChanged();
		e.findViewById(R.id.hf_base_right_lin).performClick();

		assertTrue(Backend.await(e::isFinishing));
		String icon = new MyPerference(e).getString("uIconUrl", null);
		// The uploaded file name varies, so only the prefix is checked; the icon itself is the
		// failure message.
		assertTrue(icon, icon.startsWith("http://upload.example/avatar/"));
		assertEquals(icon, u.get("userheaderimg").getAsString());
	}

	@Test
	public void aFailedAvatarUploadClosesItsDialog() throws Exception {
		MineInfoNotityActivity e = avatarChanged();
		// answering makes getoken fail only inside the block. After it, the loading dialog must
		// already be closed.
		answering(b, Backend.API + "Upload/getoken", own -> r -> Backend.fail(1, "上传服务繁忙"), () -> {
			e.findViewById(R.id.hf_base_right_lin).performClick();
			assertTrue(toastSays("上传服务繁忙"));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A network failure is the second failure path; it shows the generic toast and must also
		// close the dialog.
		offline(() -> {
			e.findViewById(R.id.hf_base_right_lin).performClick();
			assertTrue(toastSays("网络请求失败！"));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPictureThatFailsToLoadIsNotClipped() {
		// A path to no file makes the picture fail to load, and confirming the crop must then show
		// no dialog at all.
		ClipActivity c = Robolectric.buildActivity(ClipActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ClipActivity.class).putExtra("path", "/no/such/photo.png")).setup().get();
		c.findViewById(R.id.id_clip_sure).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pushSettingToggles() {
		MineHomeActivity m = mineHome();
		ListView list = m.findViewById(R.id.pull_listview);
		// Row 9 of the my page list opens the settings screen; it is passed as both position and
		// id.
		list.performItemClick(list, 9, 9);
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		s.findViewById(R.id.img_btn_switch).performClick();

		// One tap on the switch turns push off, which the server stores as ispush 2 and the screen
		// confirms with a toast.
		assertTrue(Backend.await(() -> u.get("ispush").getAsInt() == 2));
		assertTrue(Backend.await(() -> "消息提醒已关闭".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
	}

	@Test
	public void logoutForgetsTheUserAndOpensLogin() {
		// Settings is built directly, with the isPush extra set to 1.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("isPush", 1)).setup().get();
		s.findViewById(R.id.btn_goback).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_positive).performClick();

		assertTrue(awaitStarted(s, LoginAndRegisterActivity.class));
		// Logout clears the stored user id to 0 but keeps the phone number.
		assertEquals(0, MyPerference.getUserId());
		assertEquals(u.get("tel").getAsString(), MyPerference.getUserTel());
	}

	@Test
	public void feedbackIsSubmittedAndShownInTheHistory() {
		FeedActivity f = Robolectric.buildActivity(FeedActivity.class).setup().get();
		((EditText) f.findViewById(R.id.et_write_feed)).setText("希望增加地图找房");
		f.findViewById(R.id.hf_base_right_lin).performClick();

		ListView list = f.findViewById(R.id.lv_feed_history);
		// Any row whose item is a FeedBackBean carrying the submitted text counts, so row order
		// and other row types do not matter.
		assertTrue(Backend.await(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof FeedBackBean && "希望增加地图找房".equals(((FeedBackBean) item).getOpinion())) {
					return true;
				}
			}
			return false;
		}));
		// The fresh user has exactly one stored feedback after one submit.
		assertEquals(1, b.store.findAll("feedbacks", "uid", u.get("uid").getAsInt()).size());

		((EditText) f.findViewById(R.id.et_write_feed)).setText("再加个夜间模式");
		// The second submit fails on the server, and the server's message must appear in a dialog.
		answering(b, Backend.API + "Setting/submitfeedback", own -> r -> Backend.fail(1, "提交失败"), () -> {
			f.findViewById(R.id.hf_base_right_lin).performClick();
			assertTrue(Backend.await(() -> "提交失败".equals(dialogMessage())));
		});
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels to decode
	public void inviteScreenShowsTheQrCodesOfTheInviteLinks() throws ReaderException {
		RequestActivity r = Robolectric.buildActivity(RequestActivity.class).setup().get();
		ImageView user = r.findViewById(R.id.act_request_zhagen_code), agent = r.findViewById(R.id.act_request_houseman_code);
		assertTrue(Backend.await(() -> user.getDrawable() != null && agent.getDrawable() != null));
		// Both invite links end in the same path carrying the user's uid; only the leading part
		// differs.
		String link = ".php?s=/Download/register/uid/" + u.get("uid").getAsInt();
		assertEquals("http://www.rental-share.example/user" + link, decode(user));
		assertEquals("http://www.rental-share.example/agent" + link, decode(agent));
	}

	/**
	 * Copies the drawable's ARGB pixels into an RGBLuminanceSource, binarizes them with
	 * HybridBinarizer and decodes them with QRCodeReader. It throws ReaderException when no code
	 * is found, and ClassCastException if the view holds anything other than a BitmapDrawable.
	 */
	static String decode(ImageView v) throws ReaderException {
		Bitmap bm = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
	}
}
