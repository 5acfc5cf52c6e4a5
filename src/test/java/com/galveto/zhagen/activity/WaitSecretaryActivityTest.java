package com.galveto.zhagen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.net.IntentionRequest;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WaitSecretaryActivityTest {

	@Test
	public void theSavedBuyRequestIsSubmittedAndTheGrabStarts() {
		Backend.startOnce();
		final Application app = RuntimeEnvironment.getApplication();
		// what DescritionHomeActivity saves before it starts this screen
		FileUtil.setFileObject(Constants.FILE_INTENTION,
				new IntentionRequest("1", "1", "", "", "", "", "1", "1"));
		Robolectric.buildActivity(WaitSecretaryActivity.class, new Intent(app, WaitSecretaryActivity.class)).setup();

		assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedService() != null));
		assertEquals(SnatchSecretaryService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
