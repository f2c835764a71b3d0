/*
 * Covers the wheel tab "1016" and the scratch-card tab "1017". setUp resets MerchantTabs data and
 * the Forms message store, then starts a fresh server on the default port, and tearDown stops it.
 * Each test draws a prize and waits for the win dialog. It checks that a per-tab counter in
 * AppsLocalConfig reads 1, then calls claim. claim drives the dialog's form through its two
 * refusals to a success message. It then asserts that the server holds exactly one draw record
 * with the given name and phone.
 */
package com.quamerio.shell.tabs.roulette_lottery;

import static com.quamerio.shell.tabs.MerchantTabs.open;
import static com.quamerio.shell.tabs.MerchantTabs.top;
import static com.quamerio.shell.tabs.MerchantTabs.waitFor;
import static com.quamerio.shell.tabs.MerchantTabs.waitForText;
import static com.quamerio.shell.tabs.flexi_form.Forms.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.AppsRouletteDialogView;
import com.quamerio.base.views.EraseView;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.flexi_form.Forms;
import com.quamerio.shell.tabs.roulette_lottery.layout1.Roulette_LotteryLayout1Fragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Roulette-Lottery layout1 (wheel, tab 1016) and layout2 (scratch card, tab 1017): draw, win, leave name and phone, recorded. */
@RunWith(RobolectricTestRunner.class)
public class RouletteLotteryTest {

	/**
	 * Each test gets its own server, started in setUp and stopped in tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		MerchantTabs.freshData();
		Forms.freshMessageStore();
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * isShowing keeps a dialog that was already dismissed from matching.
	 */
	static void waitForWinDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof AppsRouletteDialogView && d.isShowing();
			}
		});
	}

	/** Leaves a name and a phone in the win dialog: empty name and short phone refused, then recorded. */
	static void claim(String prizeId, StandInServer server) throws Exception {
		// The latest dialog is used, so claim must run while the win dialog is still the most
		// recent one.
		Dialog d = ShadowDialog.getLatestDialog();
		EditText name = (EditText) d.findViewById(R.id.roulette_test);
		EditText phone = (EditText) d.findViewById(R.id.roulette_phone);
		// Both fields are still empty here, so the first refusal is the empty-name toast.
		d.findViewById(R.id.roulette_dialog_butOk).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("王小明");
		// A 7-digit phone is refused, and the toast asks for 11 digits; the dialog stays open.
		phone.setText("1380000");
		d.findViewById(R.id.roulette_dialog_butOk).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// Exactly 11 digits pass the check, and the next click submits.
		phone.setText("13800000000");
		d.findViewById(R.id.roulette_dialog_butOk).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "提交成功".equals(dialogMessage());
			}
		});
		// The count must be exactly 1, which shows the two refused clicks recorded nothing.
		List<Map<String, String>> records = server.drawRecords(prizeId);
		assertEquals(1, records.size());
		assertEquals("王小明", records.get(0).get("name"));
		assertEquals("13800000000", records.get(0).get("phone"));
	}

	@Test
	public void wheelDrawsTurnsToThePrizeAndRecordsTheWinner() throws Exception {
		AppsFragmentContainerActivity a = open("1016");
		// The first-prize label appearing shows the wheel's prize data has loaded.
		waitForText(a, R.id.text1, "一等奖");
		assertEquals("二等奖", ((TextView) top(a).getView().findViewById(R.id.text3)).getText().toString());
		top(a).getView().findViewById(R.id.start_bt).performClick();
		final View wheel = top(a).getView().findViewById(R.id.rotemot_relative);
		// The test waits until the start click has attached an animation to the wheel, and keeps
		// it in turn.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return wheel.getAnimation() != null;
			}
		});
		// the wheel turns for 4 s, then tells the fragment
		Animation turn = wheel.getAnimation();
		// Idling 5 s of looper time covers the 4 s turn.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// If the win dialog still has not appeared, the fragment's onAnimationEnd is called
		// directly with the same animation. This way the test does not depend on the end callback
		// firing under the looper.
		if (!(ShadowDialog.getLatestDialog() instanceof AppsRouletteDialogView))
			((Roulette_LotteryLayout1Fragment) top(a)).onAnimationEnd(turn);
		waitForWinDialog();
		assertEquals("恭喜您抽中【二等奖】", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.roulette_txt_dialog_title)).getText().toString());
		// The default of -1 makes a missing counter fail the check, while one draw stores 1.
		assertEquals(1, AppsLocalConfig.readConfig(a, "Turntable", "2024-01-01 00:00_D1016", -1, AppsLocalConfig.TYPE_INTEGER));
		// P103 is the second prize ("二等奖") that the dialog title names.
		claim("P103", server);
	}

	@Test
	public void scratchCardShowsThePrizeOnceScratchedAndRecordsTheWinner() throws Exception {
		AppsFragmentContainerActivity a = open("1017");
		// The card's text is the prize under the scratch layer, trimmed before it is compared.
		final TextView card = (TextView) top(a).getView().findViewById(R.id.textView1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return card.getText().toString().trim().equals("二等奖");
			}
		});
		EraseView erase = (EraseView) top(a).getView().findViewById(R.id.eraseview);
		// Erasing must be allowed before the touches below can scratch.
		assertTrue(erase.mAbleErase);
		// The view is drawn once into a throwaway bitmap. Math.max(1, …) keeps the size at least
		// 1×1, because Bitmap.createBitmap rejects a zero width or height, as happens for a view
		// with no size.
		erase.draw(new Canvas(Bitmap.createBitmap(Math.max(1, erase.getWidth()), Math.max(1, erase.getHeight()),
				Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		// After one DOWN at (1, 1), 100 MOVE events visit the centres of a 10×10 grid over the
		// card. For example, with a card 200 wide, the x values are 10, 30, … 190.
		erase.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int y = 0; y < 10; y++)
			for (int x = 0; x < 10; x++)
				erase.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
						(x + 0.5f) * card.getWidth() / 10f, (y + 0.5f) * card.getHeight() / 10f, 0));
		waitForWinDialog();
		// The scratch tab keeps its own counter, stored under "Scratch" rather than "Turntable".
		assertEquals(1, AppsLocalConfig.readConfig(a, "Scratch", "2024-01-01 00:00_D1017", -1, AppsLocalConfig.TYPE_INTEGER));
		claim("P202", server);
	}
}
