/*
 * Each post wraps its listener, url and params in a Call, records it in the shared calls list and
 * runs it on its own daemon thread. That thread encodes the params as a UTF-8 form body, sends it,
 * and reads the reply body only for a 2xx status; any other status or exception counts as failure.
 * The outcome reaches the listener through a handler on the main looper, which first removes the
 * Call from the list. A cancelled Call still posts, but its listener is never called.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quamerio.base.constants.AppsConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Form POST to the merchant's server on a background thread. The reply (or the failure) is handed
 * back on the main thread, with the url of the request as its tag. One object may run several
 * requests at once; cancelRequest() drops all of them.
 */
public class AppsHttpRequest {

	/** Connect and read timeout, used while AppsConstants.isOpenTimeOut is set. */
	public static final int TIME_OUT = 30 * 1000;

	public interface AppsHttpRequestListener {
		void httpRequestDidFinish(AppsHttpRequest request, String tag, String response);

		void httpRequestDidFail(AppsHttpRequest request, String tag);
	}

	private final Context mContext;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The posting caller, cancelRequest and the main-thread removal step can all touch this list,
	 * so every access locks on it.
	 */
	private final List<Call> calls = new ArrayList<Call>();

	public AppsHttpRequest(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void post(AppsHttpRequestListener listener, String url, Map<String, String> params) {
		final Call call = new Call(listener, url, params);
		synchronized (calls) {
			calls.add(call);
		}
		Thread t = new Thread(call, "AppsHttpRequest");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Cancelling disconnects each live connection, which makes a blocked write or read fail. The
	 * worker still posts its result, but the cancelled flag stops the listener call.
	 */
	public void cancelRequest() {
		synchronized (calls) {
			for (Call c : calls) {
				c.cancel();
			}
			calls.clear();
		}
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Entries with a null key are skipped and a null value is sent as empty, e.g.
				// {a=null, b="x y"} gives "a=&b=x+y", in the map's iteration order.
				if (e.getKey() == null)
					continue;
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private class Call implements Runnable {
		final AppsHttpRequestListener listener;
		final String url;
		final Map<String, String> params;
		/**
		 * Volatile because the worker thread writes connection while cancel reads both fields from
		 * whichever thread calls cancelRequest.
		 */
		volatile boolean cancelled;
		volatile HttpURLConnection connection;

		Call(AppsHttpRequestListener listener, String url, Map<String, String> params) {
			this.listener = listener;
			this.url = url;
			this.params = params;
		}

		void cancel() {
			cancelled = true;
			HttpURLConnection c = connection;
			if (c != null)
				c.disconnect();
		}

		@Override
		public void run() {
			String response = null;
			try {
				byte[] body = encode(params).getBytes("UTF-8");
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				connection = conn;
				if (AppsConstants.isOpenTimeOut) {
					conn.setConnectTimeout(TIME_OUT);
					conn.setReadTimeout(TIME_OUT);
				}
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Fixed-length streaming sends the length of the already encoded body instead of
				// buffering the output first.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
				} finally {
					os.close();
				}
				int code = conn.getResponseCode();
				// A non-2xx status leaves response null, so the listener hears of a failure and
				// never sees the error body.
				if (code >= 200 && code < 300)
					response = new String(MainTools.convertIsToByteArray(conn.getInputStream()), "UTF-8");
			} catch (IOException e) {
				AppsLog.e("AppsHttpRequest", url + " " + e);
				response = null;
			} catch (RuntimeException e) {
				AppsLog.e("AppsHttpRequest", url + " " + e);
				response = null;
			} finally {
				// Reads the shared field rather than the local conn, so a failure before the
				// connection opened finds nothing to disconnect.
				HttpURLConnection c = connection;
				if (c != null)
					c.disconnect();
			}
			final String result = response;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (calls) {
						calls.remove(Call.this);
					}
					// The Call is already out of the list at this point, so a cancelled request
					// also leaves no trace behind.
					if (cancelled || listener == null)
						return;
					if (result != null)
						listener.httpRequestDidFinish(AppsHttpRequest.this, url, result);
					else
						listener.httpRequestDidFail(AppsHttpRequest.this, url);
				}
			});
		}
	}
}
