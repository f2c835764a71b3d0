/*
 * Each test starts a server on a copy of stubs/server/data.json with one text replaced, opens a
 * tab, then waits for a dialog message. Setting P103's stock to 0 makes the wheel's draw be
 * refused. Moving endDate into the past shows an expired message on "1016" and an ended message on
 * "1017". There is no @Before, so each test must call serverWith first, since tearDown stops that
 * server.
 */
package com.quamerio.shell.tabs.roulette_lottery;

import static com.quamerio.shell.tabs.MerchantTabs.open;
import static com.quamerio.shell.tabs.MerchantTabs.top;
import static com.quamerio.shell.tabs.MerchantTabs.waitFor;
import static com.quamerio.shell.tabs.MerchantTabs.waitForText;
import static com.quamerio.shell.tabs.flexi_form.Forms.dialogMessage;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.flexi_form.Forms;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Draws the server refuses (wechat_drawing status 1 = the prize drawn is all claimed, 2 = expired) and an activity past its end. */
@RunWith(RobolectricTestRunner.class)
public class RouletteRefusalTest {

	private StandInServer server;

	/** The stand-in server on data.json with one text replaced. */
	private void serverWith(String from, String to) throws Exception {
		// The resets come before the server starts, as in RouletteLotteryTest's setUp.
		MerchantTabs.freshData();
		Forms.freshMessageStore();
		File data = new File("stubs/server/data.json");
		String json = new String(Files.readAllBytes(data.toPath()), "UTF-8");
		// The changed JSON goes to a temporary file, so stubs/server/data.json itself is never
		// rewritten.
		File changed = File.createTempFile("data", ".json");
		Files.write(changed.toPath(), json.replace(from, to).getBytes("UTF-8"));
		server = StandInServer.start(StandInServer.DEFAULT_PORT, changed);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * message is final so the anonymous Callable can compare it with each dialogMessage() reading.
	 */
	private static void waitForDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return message.equals(dialogMessage());
			}
		});
	}

	@Test
	public void aClaimedPrizeIsRefusedOnTheWheel() throws Exception {
		// The search text takes in the id, name and win lines, so only P103's stock changes, from
		// 5 to 0.
		serverWith("\"id\": \"P103\",\n          \"name\": \"二等奖\",\n          \"win\": true,\n          \"stock\": 5",
				"\"id\": \"P103\",\n          \"name\": \"二等奖\",\n          \"win\": true,\n          \"stock\": 0");
		AppsFragmentContainerActivity a = open("1016");
		waitForText(a, R.id.text1, "一等奖");
		top(a).getView().findViewById(R.id.start_bt).performClick();
		waitForDialog("该奖品已被领取");
	}

	@Test
	public void anExpiredActivityIsShownAsExpired() throws Exception {
		serverWith("\"endDate\": \"2099-12-31\"", "\"endDate\": \"2000-01-01\"");
		AppsFragmentContainerActivity a = open("1016");
		waitForDialog("活动已过期");
		// One server serves both tabs, so the single endDate replacement applies to the wheel and
		// to the scratch card.
		AppsFragmentContainerActivity b = open("1017");
		waitForDialog("活动已结束");
	}
}
