/*
 * Runs one launch end to end. It starts the backend, resolves the launcher activity from the
 * package manager and builds it through setup. It then lets pending work finish, lays out the
 * decor view at a fixed 480 x 800, draws it to a PNG, and walks the visible view tree depth first
 * to print its texts.
 */
package com.galveto.zhagen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (README "Start"): runs the app in its host, Robolectric, against the backend
 * replacement; launches the manifest's launcher intent, writes target/screens/start.png and prints
 * the texts on screen. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.startOnce();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher's class is loaded by name, so whatever activity the manifest declares is
		// built, with the launch intent as its intent.
		ActivityController<?> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
				.setup();
		// The condition is never true, so this returns only when Backend.await stops waiting,
		// which gives startup requests time to answer.
		Backend.await(() -> false);
		// Runs the main-looper tasks queued during the wait, such as UI updates posted from
		// responses.
		ShadowLooper.idleMainLooper();
		View root = controller.get().getWindow().getDecorView();
		// EXACTLY specs plus an explicit layout give the picture a fixed size whatever the test's
		// display configuration is.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/start.png");
		// Creates target/screens on the first run.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen: " + controller.get().getClass().getName() + " -> " + out.getPath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped with its whole subtree, so only texts actually on
		// screen are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
