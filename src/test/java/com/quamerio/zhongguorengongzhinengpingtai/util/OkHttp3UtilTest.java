/*
 * Calls OkHttp3Util's GET, form POST, multipart POST and image upload against a server on a free
 * port, and checks each reply body. Each call passes a Reply, whose latch the test awaits for up
 * to 10 seconds; a transport failure is thrown again. One test also checks the client's cache
 * folder and size. The last test runs ThreadPoolUtil work on a background thread that posts to the
 * main looper, and checks both threads' names.
 */
package com.quamerio.zhongguorengongzhinengpingtai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.quamerio.stub.server.StandInServer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp3Util against the stand-in server, as a library's caller uses it: a GET with parameters,
 * a form POST, a multipart upload, an image file's upload; its client keeps a cache under the SD
 * card's OkHttp folder.
 * ThreadPoolUtil runs work in the background and hands the result to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttp3UtilTest {
	private StandInServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server pick a free port, and base is built from the port it got.
		server = StandInServer.start(0);
		base = "http://127.0.0.1:" + server.getPort() + "/wc_mg/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits for the reply of one call and gives its body. */
	private static final class Reply implements Callback {
		/**
		 * The latch counts down once, on whichever of the two callbacks runs.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * body and failure are written on the callback's thread. The latch makes them visible to
		 * the thread returning from await.
		 */
		String body;
		IOException failure;

		@Override
		public void onFailure(Call call, IOException e) {
			failure = e;
			done.countDown();
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			// string() reads the whole body and closes it, so it can be read only once.
			body = response.body().string();
			done.countDown();
		}

		String await() throws Exception {
			// A missing reply fails after 10 seconds instead of hanging the test.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			// A transport failure is thrown as the test's own exception, so it surfaces with its
			// cause.
			if (failure != null)
				throw failure;
			return body;
		}
	}

	@Test
	public void aGetWithParametersReachesTheServer() throws Exception {
		// LinkedHashMap keeps the parameters in insertion order, with jsoncallback first.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectId", "6001");
		params.put("uuid", "okhttp-device");
		Reply reply = new Reply();
		OkHttp3Util.get(base + "tabs_firstInstall.action", params, reply);
		String body = reply.await();
		// The reply is wrapped in the jsoncallback name, so it starts with "vzmappcallback(".
		assertTrue(body, body.startsWith("vzmappcallback("));
		assertTrue(body, body.contains("\"registered\""));
		// the client's cache: the SD card's OkHttp folder, 12 MiB
		assertEquals("OkHttp", OkHttp3Util.getClient().cache().directory().getName());
		// 12L × 1024 × 1024 = 12,582,912 bytes, and the long literal keeps the product in long
		// arithmetic.
		assertEquals(12L * 1024 * 1024, OkHttp3Util.getClient().cache().maxSize());
	}

	@Test
	public void aFormPostReachesTheServer() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", "6001");
		params.put("uuid", "okhttp-post-device");
		Reply reply = new Reply();
		OkHttp3Util.post(base + "tabs_firstInstall.action", params, reply);
		assertTrue(reply.await().contains("\"status\":1"));
	}

	@Test
	public void aMultipartUploadGivesTheFilesUrl() throws Exception {
		Map<String, String> params = Collections.singletonMap("appId", "6001");
		// The four bytes are labelled image/png, and the server accepts them and replies with a
		// file URL.
		RequestBody picture = RequestBody.create(MediaType.parse("image/png"), new byte[] { 1, 2, 3, 4 });
		Reply reply = new Reply();
		// The single multipart part is a form field named "file" with the filename p.png.
		OkHttp3Util.post(base + "imageUpload_uploadImage.action", params, null, null, null,
				Collections.singletonList(MultipartBody.Part.createFormData("file", "p.png", picture)), reply);
		String body = reply.await();
		assertTrue(body, body.contains("\"status\":true"));
		assertTrue(body, body.contains("/files/upload-"));
	}

	@Test
	public void anImageFileWithFormFieldsUploads() throws Exception {
		// The image is written into the application's cache directory before it is uploaded.
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		Reply reply = new Reply();
		OkHttp3Util.postImage(base + "imageUpload_uploadImage.action", image,
				Collections.singletonMap("appId", "6001"), reply);
		String body = reply.await();
		assertTrue(body, body.contains("\"status\":true"));
		assertTrue(body, body.contains("/files/upload-"));
	}

	@Test
	public void theThreadPoolHandsItsResultToTheMainThread() throws Exception {
		// A final array lets the anonymous Runnables store results. Index 0 holds the background
		// thread's name and index 1 holds the main thread's name.
		final String[] seen = new String[2];
		final CountDownLatch ran = new CountDownLatch(1);
		ThreadPoolUtil.runOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				seen[0] = Thread.currentThread().getName();
				ThreadPoolUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						seen[1] = Thread.currentThread().getName();
					}
				});
				// The count goes down only after runOnMainThread has been called, so when await
				// returns the main-thread task has been handed over.
				ran.countDown();
			}
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// Under Robolectric the main-thread task runs only when the main looper is idled, so
		// seen[1] is empty before this line.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(seen[0], seen[0].startsWith("ThreadPool-Thread-"));
		assertEquals(Looper.getMainLooper().getThread().getName(), seen[1]);
	}
}
