package com.ml.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ProgressBar;

import com.quamerio.share_libs.R;
import com.quamerio.stub.server.StandInServer;

/**
 * The library's engine against the stand-in server (its host from the t_host setting): device
 * registration, a multipart upload with its progress, and downloading the uploaded picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {
	private StandInServer server;
	private String host;
	private NetworkEvent event;

	@Before
	public void setUp() throws Exception {
		// the port of the registration's host setting (ml_config.properties)
		server = StandInServer.start(18080);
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
		for (int i = 0; i < 400 && event == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aDeviceRegisters() {
		NetworkEngine engine = NetworkEngine.getInstance(RuntimeEnvironment.getApplication());
		NetworkEvent first = engine.submitDeviceInfo("tok", "device-1", "m1", "6001", "1.0", "Android", "31.2", "121.4",
				RuntimeEnvironment.getApplication());
		assertEquals(1, first.getStatus());
		assertEquals("registered", first.getMessage());
	}

	@Test
	public void theAsyncRegistrationTellsTheListener() throws Exception {
		NetworkEngine.getInstance(RuntimeEnvironment.getApplication()).submitDeviceInfo("tok", "device-3", "m1", "6001",
				"1.0", "Android", "0", "0", RuntimeEnvironment.getApplication(), listener);
		waitForEvent();
		assertEquals(1, event.getStatus());
	}

	@Test
	public void anUploadReportsProgressAndItsUrlWhichDownloadsAsAPicture() throws Exception {
		File file = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ProgressBar progress = new ProgressBar(RuntimeEnvironment.getApplication(), null,
				android.R.attr.progressBarStyleHorizontal);
		progress.setMax(100);
		NetworkEngine engine = NetworkEngine.getInstance(RuntimeEnvironment.getApplication());
		engine.uploadImage(file.getPath(), host + "/wc_mg/imageUpload_uploadImage.action?appId=6001",
				progress, listener);
		waitForEvent();
		assertEquals(event.getMessage(), 1, event.getStatus());
		String url = (String) event.getObject();
		assertTrue(url, url.contains("/files/upload-"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, progress.getProgress());

		event = null;
		engine.downloadImageFromUrl(url, progress, listener);
		waitForEvent();
		assertEquals(1, event.getStatus());
		assertTrue(event.getObject() instanceof Bitmap);
	}

	@Test
	public void aMissingFileIsNotUploaded() throws Exception {
		NetworkEngine.getInstance(RuntimeEnvironment.getApplication()).uploadImage("/no/such/file.png",
				host + "/wc_mg/imageUpload_uploadImage.action?appId=6001", null, listener);
		waitForEvent();
		assertEquals(0, event.getStatus());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ML_fileNotExist), event.getMessage());
	}
}
