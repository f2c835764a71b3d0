/*
 * Tests the flexi-form screens from end to end against a StandInServer started for each test after
 * the data, the message store and the static paths in Save have been reset. Layout1 on tab 1014 is
 * filled widget by widget, a photo is taken and uploaded, and the form is submitted. The test then
 * checks the server's copy and the local record, lists the submissions and opens the record's
 * detail. Another test makes the first submit fail by stopping the server and checks that the
 * stored record after a retry holds each field once. Layout2 picks a picture through the Gallery
 * content provider. The More tests open both forms and the nav-bar button that leads to the
 * submissions. The static helpers here are also used by FlexiFormRulesTest.
 */
package com.quamerio.shell.tabs.flexi_form;

import static com.quamerio.shell.tabs.MerchantTabs.open;
import static com.quamerio.shell.tabs.MerchantTabs.top;
import static com.quamerio.shell.tabs.MerchantTabs.waitFor;
import static com.quamerio.shell.tabs.flexi_form.Forms.dialogMessage;
import static com.quamerio.shell.tabs.flexi_form.Forms.type;
import static com.quamerio.shell.tabs.flexi_form.Forms.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.Save;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexFormNumeralView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCameraView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCheckBoxView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormDateView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormDetailTextViewName;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntorTextView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroEmailView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroTextareaView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormRadioView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormSinEdit;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormTimeView;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseSharedDetailFragment;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseSharedDetail_ZoomImageFragment;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseShowFlexiForm_Fragment;
import com.quamerio.shell.tabs.flexi_form.base.view.AppsFlexiFormDetailTextViewImage;
import com.quamerio.shell.tabs.flexi_form.base.view.AppsFlexiFormIntroButtonView;
import com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment;
import com.quamerio.shell.tabs.flexi_form.layout2.Flexi_FormLayout2Fragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Flexi-Form layout1 (tab 1014): the form's widgets, a photo upload, submit, the local record, my submissions and a
 * record's detail; layout2 (tab 1015) uploads a picture from the album; layouts 1 and 2 opened from More show their
 * forms and the nav-bar button to the submissions.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexiFormTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		MerchantTabs.freshData();
		Forms.freshMessageStore();
		// Save's fields are static and outlive a test; photoPhoto is the path the camera flow
		// writes the picture to.
		Save.photoPhoto = null;
		Save.upImagePath = null;
		Save.backToServer = null;
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Waits for at least n widgets, then collects them again from the current view, so the
	 * returned list holds everything built so far in view order.
	 */
	static List<AppsFlexiFormBaseView> fields(final AppsFragmentContainerActivity a, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return views(top(a).getView(), AppsFlexiFormBaseView.class).size() >= n;
			}
		});
		return views(top(a).getView(), AppsFlexiFormBaseView.class);
	}

	static void submit(AppsFragmentContainerActivity a) {
		// The submit button lives in the form fragment's own view, so it is found through top(a).
		top(a).getView().findViewById(R.id.flexi_form_mysumbit).performClick();
	}

	/**
	 * Polls until the latest dialog shows this exact message, since the submit result arrives
	 * after the request returns.
	 */
	static void waitForDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return message.equals(dialogMessage());
			}
		});
	}

	@Test
	public void layout1FormIsFilledUploadedSubmittedStoredAndListed() throws Exception {
		final AppsFragmentContainerActivity a = open("1014");
		List<AppsFlexiFormBaseView> f = fields(a, 12);
		// The widget order follows tab 1014's form definition, and later steps pick fields by
		// these indices.
		assertTrue(f.get(0) instanceof AppsFlexiFormIntroButtonView);
		assertTrue(f.get(1) instanceof AppsFlexiFormIntorTextView);
		assertTrue(f.get(2) instanceof AppsFlexiFormSinEdit);
		assertTrue(f.get(3) instanceof AppsFlexFormNumeralView);
		assertTrue(f.get(4) instanceof AppsFlexiFormIntroEmailView);
		assertTrue(f.get(5) instanceof AppsFlexiFormDateView);
		assertTrue(f.get(6) instanceof AppsFlexiFormTimeView);
		assertTrue(f.get(7) instanceof AppsFlexiFormCheckBoxView);
		assertTrue(f.get(8) instanceof AppsFlexiFormRadioView);
		assertTrue(f.get(9) instanceof AppsFlexiFormIntroTextareaView);
		assertTrue(f.get(10) instanceof AppsFlexiFormCameraView);
		assertEquals("预约须知", views(f.get(1), TextView.class).get(0).getText().toString());

		type(f.get(2), "张三");
		type(f.get(3), "13800000000");
		type(f.get(4), "zs@example.com");
		// The date widget's third TextView opens the DatePickerDialog.
		views(f.get(5), TextView.class).get(2).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is May and the server later receives
		// 2030-05-01.
		picker.updateDate(2030, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time is set on the widget directly, without a picker dialog.
		f.get(6).SetSaveInputValue("09:30");
		// Checkbox index 1 is the second service option, which the server stores as that option's
		// label; index 0 in the retry test gives the first.
		views(f.get(7), CheckBox.class).get(1).setChecked(true);
		f.get(8).findViewById(R.id.flexiform_radio2_3).performClick();
		type(f.get(9), "请带安装工具");

		// the photo: camera -> the picture file -> upload (imageUpload_uploadImage)
		final AppsFlexiFormCameraView camera = (AppsFlexiFormCameraView) f.get(10);
		// Tapping the image opens a dialog of sources; the first item takes a photo and starts an
		// activity for its result.
		camera.mShowImage.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.apps_items_dialog_items1).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		// The camera flow has set Save.photoPhoto by now, so the test writes a small JPEG at that
		// path in place of a real shot.
		FileOutputStream out = new FileOutputStream(new File(Save.photoPhoto));
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		// RESULT_OK with no data tells the form to read the picture from Save.photoPhoto and
		// upload it.
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The upload is finished once the widget holds the http URL the server returned.
				return camera.UpToServerimage != null && camera.UpToServerimage.startsWith("http://");
			}
		});

		submit(a);
		waitForDialog(a.getString(R.string.sumbit_sucess));
		List<Map<String, Object>> kept = server.flexiSubmissions("1014");
		assertEquals(1, kept.size());
		@SuppressWarnings("unchecked")
		Map<String, Object> sent = (Map<String, Object>) kept.get(0).get("fields");
		assertEquals("张三", sent.get("姓名"));
		assertEquals("2030-05-01", sent.get("预约日期"));
		assertEquals("上门安装", sent.get("服务项目"));
		assertEquals("短信", sent.get("联系方式"));
		// After a successful submit the form clears itself, which resets the camera's uploaded URL
		// and the name field below.
		assertEquals(camera.UpToServerimage == null, true);
		assertTrue(((String) sent.get("现场照片")).endsWith(".jpg"));
		assertEquals("", views(f.get(2), android.widget.EditText.class).get(0).getText().toString());

		// the local record
		SQLiteDatabase db = MessageDB.getInstance(a).getReadableDatabase();
		// mType 3 with isIncoming 0 selects records of forms sent from this device for the tab.
		Cursor c = db.rawQuery("select mKey, body from message where tabID=? and mType=3 and isIncoming=0", new String[] { "1014" });
		assertTrue(c.moveToFirst());
		// The record's mKey is the id the server gave the submission.
		assertEquals(kept.get(0).get("id"), c.getString(0));
		// The body joins label:value pairs with the separator shown here, name first.
		assertTrue(c.getString(1).startsWith("姓名:张三#^*+#"));
		c.close();
		db.close();
		// The success dialog is closed before navigating, so the next click reaches the Activity.
		ShadowDialog.getLatestDialog().dismiss();

		// my submissions -> the record's detail
		a.findViewById(R.id.sharedButton).performClick();
		assertTrue(top(a) instanceof Flexi_Form_BaseShowFlexiForm_Fragment);
		ListView list = (ListView) top(a).getView().findViewById(R.id.flexi_form_show_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("姓名:张三", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.flexi_form_show_item_content)).getText().toString());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(top(a) instanceof Flexi_Form_BaseSharedDetailFragment);
		LinearLayout rows = (LinearLayout) top(a).getView().findViewById(R.id.flexi_form_content_show);
		// The detail first shows four rows; the more button expands it to nine, eight of which are
		// name rows.
		assertEquals(4, rows.getChildCount());
		assertEquals("张三", views(rows.getChildAt(0), TextView.class).get(1).getText().toString());
		top(a).getView().findViewById(R.id.flexi_form_more_content_bt).performClick();
		assertEquals(9, rows.getChildCount());
		assertEquals(8, views(rows, AppsFlexiFormDetailTextViewName.class).size());
		AppsFlexiFormDetailTextViewImage picture = views(rows, AppsFlexiFormDetailTextViewImage.class).get(0);
		// Tapping the record's picture pushes the zoom fragment.
		picture.findViewById(R.id.flexi_form_detail_image).performClick();
		assertTrue(top(a) instanceof Flexi_Form_BaseSharedDetail_ZoomImageFragment);
	}

	@Test
	public void aSubmitRetriedAfterAFailureStoresEachRowOnce() throws Exception {
		AppsFragmentContainerActivity a = open("1014");
		List<AppsFlexiFormBaseView> f = fields(a, 12);
		type(f.get(2), "张三");
		type(f.get(3), "13800000000");
		type(f.get(4), "zs@example.com");
		// Setting the date directly keeps this test off the picker dialog.
		f.get(5).SetSaveInputValue("2030-05-01");
		views(f.get(7), CheckBox.class).get(0).setChecked(true);
		// With the server stopped, the first submit fails and shows the failure dialog.
		server.stop();
		submit(a);
		waitForDialog(a.getString(R.string.sumbit_faile));
		ShadowDialog.getLatestDialog().dismiss();
		// Restarted on the same port, so the second submit reaches the app's configured address.
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		submit(a);
		waitForDialog(a.getString(R.string.sumbit_sucess));
		SQLiteDatabase db = MessageDB.getInstance(a).getReadableDatabase();
		Cursor c = db.rawQuery("select body from message where tabID=? and mType=3", new String[] { "1014" });
		assertTrue(c.moveToFirst());
		// The body lists each label once, in form order, and includes the radio's default value; a
		// body that also held pairs from the failed attempt would not equal this string.
		assertEquals("姓名:张三#^*+#手机号码:13800000000#^*+#邮箱:zs@example.com#^*+#预约日期:2030-05-01#^*+#服务项目:产品咨询#^*+#联系方式:电话",
				c.getString(0));
		c.close();
		db.close();
	}

	/** The gallery: a picked picture's file path (_data) for a content query. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered and read on each query.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void layout2UploadsAPictureFromTheAlbumWhateverItsExtensionsCase() throws Exception {
		final AppsFragmentContainerActivity a = open("1015");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !views(top(a).getView(), AppsFlexiFormCameraView.class).isEmpty();
			}
		});
		final AppsFlexiFormCameraView camera = views(top(a).getView(), AppsFlexiFormCameraView.class).get(0);
		// The upper-case .JPEG extension checks that the upload accepts the picture regardless of
		// its extension's case.
		File picture = new File(a.getCacheDir(), "IMG_0001.JPEG");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		Gallery.path = picture.getPath();
		// Registered under the authority gallery, which matches the picked URI, so the app's _data
		// query lands in Gallery.query.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Uri picked = Uri.parse("content://gallery/images/1");
		// Reads of the picked URI through the ContentResolver return this file's bytes.
		shadowOf(a.getContentResolver()).registerInputStream(picked, new FileInputStream(picture));

		camera.mShowImage.performClick();
		// The second dialog item picks from the album.
		ShadowDialog.getLatestDialog().findViewById(R.id.apps_items_dialog_items2).performClick();
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		// The album's result carries the picked URI as its data, which the form resolves to a path
		// and uploads.
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return camera.UpToServerimage != null && camera.UpToServerimage.startsWith("http://");
			}
		});
	}

	@Test
	public void formsFromMoreShowTheFormAndTheButtonToTheSubmissions() throws Exception {
		// Opens the More entry with this label, which leads to a layout1 form.
		AppsFragmentContainerActivity a = MerchantTabs.openFromMore("在线留言");
		assertTrue(top(a) instanceof Flexi_FormLayout1Fragment);
		// Waits for the form to build at least one widget before the button is checked.
		fields(a, 1);
		View button = a.findViewById(R.id.sharedButton);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(top(a) instanceof Flexi_Form_BaseShowFlexiForm_Fragment);
		// The same button is hidden while the submissions list is on top.
		assertEquals(View.GONE, button.getVisibility());
		a.onBackPressed();
		// Two back presses pop the submissions list and the form, returning to the More screen.
		a.onBackPressed();
		((MoreLayout1Fragment) top(a)).select("预约表单");
		assertTrue(top(a) instanceof Flexi_FormLayout2Fragment);
		// The layout2 form shows the same nav-bar button again.
		assertEquals(View.VISIBLE, button.getVisibility());
	}
}
