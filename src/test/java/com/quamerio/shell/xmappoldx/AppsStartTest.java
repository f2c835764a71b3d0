/*
 * Starts the splash activity and checks that it shows its picture. It then checks that after
 * SPLASH_TIME the splash starts AppsMainActivity and finishes. Finally it checks that the home
 * screen hosts a container activity for the layout18 home page fragment, hides its tab bar and
 * starts AppsLocationService.
 */
package com.quamerio.shell.xmappoldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The start: the start picture, then the home with the home page in its container. */
@RunWith(RobolectricTestRunner.class)
public class AppsStartTest {

	@Test
	public void splashOpensTheHome() {
		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable());
		// The looper is advanced by exactly SPLASH_TIME, which is enough for the splash to start
		// the home.
		shadowOf(Looper.getMainLooper()).idleFor(AppsSplashActivity.SPLASH_TIME, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppsMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		AppsMainActivity home = Robolectric.buildActivity(AppsMainActivity.class, next).setup().get();
		// Idling runs the tasks the home screen posted during setup, so its current container
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AppsFragmentContainerActivity container = home.getCurrentContainer();
		assertEquals("com.quamerio.shell.home_page.layout18.Home_PageLayout18Fragment",
				container.getIntent().getStringExtra("fragment"));
		assertEquals(View.GONE, home.findViewById(R.id.tab_bar).getVisibility());
		// The container's window sits inside tab_content, and its getParent() is the home screen.
		// It therefore runs as a child activity embedded in the home screen.
		assertEquals(home.findViewById(R.id.tab_content), container.getWindow().getDecorView().getParent());
		assertEquals(home, container.getParent());
		assertEquals(AppsLocationService.class.getName(),
				shadowOf(home).getNextStartedService().getComponent().getClassName());
	}
}
