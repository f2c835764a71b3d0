/*
 * Starts a server, runs the splash activity and follows the intent it starts into
 * AppsMainActivity. It lets the home screen settle for about five seconds, then prints every
 * visible non-empty text. Finally it lays the screen out at 480×800 and writes it to
 * target/start.png. GraphicsMode NATIVE makes drawing onto the bitmap produce real pixels. The
 * server is stopped in finally even if run throws.
 */
package com.quamerio.shell.xmappoldx;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.quamerio.stub.server.StandInServer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start example (README): runs the app from its launcher as a device would, against the
 * stand-in server, prints the texts
 * on the home screen and writes target/start.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			run();
		} finally {
			server.stop();
		}
	}

	private void run() throws Exception {
		// Advancing the main looper by SPLASH_TIME lets the splash start its next activity. That
		// intent is then used to build the home screen.
		Activity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(AppsSplashActivity.SPLASH_TIME, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(AppsMainActivity.class, next).setup().visible().get();
		// 50 rounds of 100 ms real sleep and 100 ms looper time give about five seconds of each.
		// Background work gets time to finish, and the main looper runs what it posts.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
		View screen = home.getWindow().getDecorView();
		System.out.println("== texts on the home screen ==");
		printTexts(screen);
		// The window has no real size here, so measure and layout are forced to 480×800, the same
		// size as the bitmap below.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File out = new File("target/start.png");
		FileOutputStream os = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	/**
	 * This is a depth-first walk. An INVISIBLE or GONE view is skipped together with all its
	 * children. Every TextView subclass, such as a Button, counts as a text.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
