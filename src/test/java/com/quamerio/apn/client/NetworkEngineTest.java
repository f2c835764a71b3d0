package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.widget.ProgressBar;

import com.quamerio.stub.server.StandInServer;

/** The message client's engine downloads a picture of the stand-in server; a bad link fails. */
@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {
	private NetworkEvent event;

	/** The progress the download of url reaches once its listener is told: 100 for a whole file. */
	private int download(String url) throws Exception {
		event = null;
		ProgressBar progress = new ProgressBar(RuntimeEnvironment.getApplication(), null,
				android.R.attr.progressBarStyleHorizontal);
		progress.setMax(100);
		NetworkEngine.getInstance().downloadImageFromUrl(url, progress, new NetworkEventListener() {
			@Override
			public void performAction(NetworkEvent e) {
				event = e;
			}
		});
		for (int i = 0; i < 400 && event == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(event);
		return progress.getProgress();
	}

	@Test
	public void aPictureDownloadsAndABadLinkFails() throws Exception {
		StandInServer server = StandInServer.start(0);
		try {
			assertEquals(100, download("http://127.0.0.1:" + server.getPort() + "/files/home_banner1.png"));
			assertEquals(0, download("http://127.0.0.1:" + server.getPort() + "/files/no-such.png"));
			// the failed one gave back its connection: the next picture still comes
			assertEquals(100, download("http://127.0.0.1:" + server.getPort() + "/files/home_banner1.png"));
			assertEquals(0, download(""));
		} finally {
			server.stop();
		}
	}
}
