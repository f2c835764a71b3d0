/*
 * Checks AppsHttpRequest's form POST against a JDK HttpServer bound to a free local port, which
 * echoes the body back prefixed with "echo:". postAndWait sends the request and pumps the main
 * looper until a listener callback records its tag, or until ten seconds pass. The first test
 * expects the tag to be the url and the body to be UTF-8 form encoded. The second uses a port that
 * was just freed, so the failure callback gets the url and no reply is recorded.
 */
package com.quamerio.base.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** A form POST whose reply comes back on the main thread, tagged with its url; a failure says so. */
@RunWith(RobolectricTestRunner.class)
public class AppsHttpRequestTest {
	/**
	 * tag and reply are set by the finish callback, failedTag by the fail callback; all three stay
	 * null until a callback runs.
	 */
	private String tag;
	private String reply;
	private String failedTag;

	private void postAndWait(String url, Map<String, String> params) throws Exception {
		new AppsHttpRequest(RuntimeEnvironment.getApplication()).post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest r, String t, String response) {
				tag = t;
				reply = response;
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest r, String t) {
				failedTag = t;
			}
		}, url, params);
		// A ten-second deadline. Each pass sleeps 20 ms, then idles the main looper so callbacks
		// posted there can run. On timeout the fields stay null and the assertions fail.
		long end = System.currentTimeMillis() + 10000;
		while (tag == null && failedTag == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void postsTheFormAndHandsBackTheReply() throws Exception {
		// Port 0 lets the OS choose a free port, which is read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The "\\A" delimiter makes next() return the whole request body as one token.
				String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				byte[] out = ("echo:" + body).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wc_mg/x.action";
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", "中 文");
			postAndWait(url, params);
			assertEquals(url, tag);
			// "中 文" is UTF-8 percent-encoded as %E4%B8%AD and %E6%96%87, and the space becomes
			// '+'.
			assertEquals("echo:name=%E4%B8%AD+%E6%96%87", reply);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anUnreachableServerFails() throws Exception {
		// Binding to port 0, reading the port and closing the socket leaves a port with no
		// listener, so the connection is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		String url = "http://127.0.0.1:" + port + "/wc_mg/x.action";
		postAndWait(url, new HashMap<String, String>());
		assertEquals(url, failedTag);
		assertNull(reply);
	}
}
