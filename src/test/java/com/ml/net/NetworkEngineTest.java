/*
 * Runs NetworkEngine under Robolectric against a StandInServer started for each test on its
 * default port. Results are checked by asking the server directly over HttpURLConnection.
 * Asynchronous calls report to the shared listener, which stores the NetworkEvent in event.
 * waitForEvent then polls that field while idling the main looper, so callbacks posted there are
 * delivered. The upload test checks its stored file through downloaded, which resets event before
 * a second engine call.
 */
package com.ml.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ProgressBar;

import com.quamerio.stub.server.StandInServer;

/**
 * The library's engine against the stand-in server (its host from the t_host setting): device
 * registration, a multipart upload with its progress, and downloading the uploaded picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {
	private StandInServer server;
	private String host;
	/**
	 * Last event the listener received; null means none yet. Only downloaded clears it, so a test
	 * that waits a second time must reset it first.
	 */
	private NetworkEvent event;

	@Before
	public void setUp() throws Exception {
		// the port of the registration's host setting (ml_config.properties)
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		// Loopback plus the server's bound port; registrationOf and every upload and download url
		// are built on it.
		host = "http://127.0.0.1:" + server.getPort();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private final NetworkEventListener listener = new NetworkEventListener() {
		@Override
		public void performAction(NetworkEvent e) {
			event = e;
		}
	};

	private void waitForEvent() throws Exception {
		// At most 400 rounds of 25 ms, about 10 seconds. On timeout it returns quietly with event
		// still null, so callers check event or the progress afterwards.
		for (int i = 0; i < 400 && event == null; i++) {
			Thread.sleep(25);
			// Idling the main looper runs callbacks the engine posted there, which is where the
			// listener gets called.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** What the server answers for a device's registration: "updated" once the device is known. */
	private String registrationOf(String uuid) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(host + "/wc_mg/tabs_firstInstall.action?projectId=6001&uuid="
				+ uuid).openConnection();
		// The "\A" delimiter makes the Scanner return the whole response body as one token.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** The progress a download of url reaches: 100 once the whole file came. */
	private int downloaded(String url) throws Exception {
		ProgressBar progress = new ProgressBar(RuntimeEnvironment.getApplication(), null,
				android.R.attr.progressBarStyleHorizontal);
		progress.setMax(100);
		// Clears the event left by an earlier call, so waitForEvent waits for this download
		// instead of returning at once.
		event = null;
		NetworkEngine.getInstance(RuntimeEnvironment.getApplication()).downloadImageFromUrl(url, progress, listener);
		waitForEvent();
		// A further pass runs work queued on the main looper after the listener's call before the
		// bar is read.
		shadowOf(Looper.getMainLooper()).idle();
		return progress.getProgress();
	}

	@Test
	public void aDeviceRegistersAndTheAsyncRegistrationTellsTheListener() throws Exception {
		NetworkEngine engine = NetworkEngine.getInstance(RuntimeEnvironment.getApplication());
		// The overload without a listener answers directly with a non-null result; the server then
		// reports the device as updated.
		assertNotNull(engine.submitDeviceInfo("tok", "device-1", "m1", "6001", "1.0", "Android", "31.2", "121.4",
				RuntimeEnvironment.getApplication()));
		assertTrue(registrationOf("device-1").contains("updated"));

		// The overload with a listener reports through it instead, so the test waits for the event
		// before asking the server.
		engine.submitDeviceInfo("tok", "device-3", "m1", "6001", "1.0", "Android", "0", "0",
				RuntimeEnvironment.getApplication(), listener);
		waitForEvent();
		assertNotNull(event);
		assertTrue(registrationOf("device-3").contains("updated"));
	}

	@Test
	public void anUploadReportsProgressAndDownloadsAsAPicture() throws Exception {
		File file = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ProgressBar progress = new ProgressBar(RuntimeEnvironment.getApplication(), null,
				android.R.attr.progressBarStyleHorizontal);
		progress.setMax(100);
		NetworkEngine.getInstance(RuntimeEnvironment.getApplication()).uploadImage(file.getPath(),
				host + "/wc_mg/imageUpload_uploadImage.action?appId=6001", progress, listener);
		waitForEvent();
		shadowOf(Looper.getMainLooper()).idle();
		// 100 of a maximum of 100 means the engine reported the whole upload as sent.
		assertEquals(100, progress.getProgress());
		// the server keeps it as its first upload
		assertEquals(100, downloaded(host + "/files/upload-1.png"));
	}

	@Test
	public void aMissingFileIsNotUploaded() throws Exception {
		NetworkEngine.getInstance(RuntimeEnvironment.getApplication()).uploadImage("/no/such/file.png",
				host + "/wc_mg/imageUpload_uploadImage.action?appId=6001", null, listener);
		waitForEvent();
		assertNotNull(event);
		// With a null progress bar and a missing path, the listener is still called, and the 404
		// shows the server stored nothing as its first upload.
		assertEquals(404, ((HttpURLConnection) new URL(host + "/files/upload-1.png").openConnection()).getResponseCode());
	}
}
