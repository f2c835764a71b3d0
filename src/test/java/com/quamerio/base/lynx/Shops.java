package com.quamerio.base.lynx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** What the shop tests share: a tab stack to push shop screens on, the stand-in server, waiting for replies. */
public final class Shops {

	private Shops() {
	}

	/** An empty tab root, for pushing the screens that are opened from other screens. */
	public static class Root extends AppsRootFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new TextView(getActivity());
		}
	}

	/** A container whose tab root is an empty Root. */
	public static AppsFragmentContainerActivity openStack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", Root.class.getName());
		intent.putExtra("homePage", "layout18");
		intent.putExtra("title", "");
		AppsFragmentContainerActivity activity = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().visible().get();
		idle();
		return activity;
	}

	/** The stand-in server on data.info's port, tried again while another test run holds the port. */
	public static StandInServer startServer() throws Exception {
		for (int i = 0;; i++) {
			try {
				return StandInServer.start(18080);
			} catch (java.net.BindException e) {
				if (i >= 240)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	/** Posts the fields to the stand-in server's action and returns the reply body. */
	public static String post(String action, Map<String, String> fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/wc_mg/" + action + ".action")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		in.close();
		return new String(bytes.toByteArray(), "UTF-8");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (replies of the stand-in server arrive there) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", condition.call());
	}

	/** The screen on top of the tab's stack. */
	public static AppsFragment top(AppsFragmentContainerActivity activity) {
		idle();
		AppsFragment top = (AppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertNotNull(top);
		return top;
	}

	/** The text of the view of that id on the screen shown; null when there is none. */
	public static String text(AppsFragmentContainerActivity activity, int id) {
		View v = top(activity).getView().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}
}
