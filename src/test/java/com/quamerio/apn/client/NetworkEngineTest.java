package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.os.Looper;

import com.quamerio.stub.server.StandInServer;

/** The message client's engine downloads a picture of the stand-in server; a bad link fails. */
@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {
	private NetworkEvent event;

	private void download(String url) throws Exception {
		event = null;
		NetworkEngine.getInstance().downloadImageFromUrl(url, null, new NetworkEventListener() {
			@Override
			public void performAction(NetworkEvent e) {
				event = e;
			}
		});
		for (int i = 0; i < 400 && event == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aPictureDownloadsAsABitmap() throws Exception {
		StandInServer server = StandInServer.start(0);
		try {
			download("http://127.0.0.1:" + server.getPort() + "/files/home_banner1.png");
			assertEquals(1, event.getStatus());
			Bitmap bitmap = (Bitmap) event.getObject();
			assertEquals(640, bitmap.getWidth());
			download("http://127.0.0.1:" + server.getPort() + "/files/no-such.png");
			assertEquals(0, event.getStatus());
			assertTrue(event.getObject() == null);
		} finally {
			server.stop();
		}
	}

	@Test
	public void anEmptyLinkFails() throws Exception {
		download("");
		assertEquals(0, event.getStatus());
	}
}
