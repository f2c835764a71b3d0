/*
 * Shows the detail of one stored form message: the message body passed in the fragment arguments
 * is split into "key:value" entries, the first four are drawn as rows, and the rest are added or
 * removed by the more/hide button. Reply messages for the same key and tab are read from MessageDB
 * into mReponseMesses and drawn below the entries. onCreate reads the message; onCreateView then
 * builds the lists and calls initView, ConvertNotificationMessageToShow and DrawAutoView in that
 * order, because each step fills state that the next one reads. ViewList tracks the content rows
 * so the button can later remove the extra ones.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.shell.tabs.flexi_form.base.view.AppsFlexiFormDetailTextViewImage;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;

public class Flexi_Form_BaseSharedDetailFragment extends AppsRootFragment implements
		View.OnClickListener {

	/**
	 * Holds the key/value rows; mLinearLayoutResponse holds one row per reply, and mLinearLayoutBg
	 * carries the asset background image.
	 */
	private LinearLayout mLinearLayoutContent;
	private LinearLayout mLinearLayoutResponse;
	private LinearLayout mLinearLayoutBg;

	private String customizeTabId;
	/**
	 * Raw "key:value" entries in body order; the first four are drawn at creation, and indexes 4
	 * and above are drawn only while isSHow is true.
	 */
	private ArrayList<String> mContentList;
	/**
	 * Content rows in the order they were added to mLinearLayoutContent, so index i matches entry
	 * i; reply rows are not tracked here.
	 */
	private ArrayList<AppsFlexiFormBaseView> ViewList;
	/**
	 * Replies filled by getResponseFromMessage and drawn by DrawAutoView; each has only
	 * receivedDate and body set.
	 */
	private ArrayList<NotificationMessage> mReponseMesses;
	/**
	 * Full-width, full-height params shared by every row added to both containers.
	 */
	LinearLayout.LayoutParams params;

	private Context mContext;
	private NotificationMessage mNotificationMessage;
	private Button mMoreContent;
	/**
	 * True while entries beyond the fourth are on screen; onClick flips it together with the
	 * button text.
	 */
	private boolean isSHow = false;
	private AppsEmptyView mAppsEmptyView;
	private ScrollView mScrollView;
	private AppsLoadingDialog loginDialog;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The message is read from the arguments before super.onCreate, so it is already set when
		// onCreateView converts it.
		mContext = getActivity();
		StringBuffer strb = new StringBuffer();
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mNotificationMessage = (NotificationMessage) getArguments().get(
				"NotificationMessage");
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_flexi_form_base_shareddetail, container,
				false);
		// The lists are created fresh on each view creation, before the conversion and drawing
		// below use them, and isSHow is reset so the next click expands.
		title = (String) getArguments().get("title");
		customizeTabId = this.getArguments().getString("customizeTabId");
		mContentList = new ArrayList<String>();
		ViewList = new ArrayList<AppsFlexiFormBaseView>();
		mReponseMesses = new ArrayList<NotificationMessage>();

		initView(view);
		isSHow = false;
		ConvertNotificationMessageToShow(mNotificationMessage);
		DrawAutoView();

		return view;

	}

	public void initView(View view) {
		mLinearLayoutContent = (LinearLayout) view
				.findViewById(R.id.flexi_form_content_show);
		mLinearLayoutResponse = (LinearLayout) view
				.findViewById(R.id.flexi_form_reponse_show);
		mLinearLayoutBg = (LinearLayout) view
				.findViewById(R.id.flexi_form_image_bg);
		// Path of the detail background inside the app assets; on IOException the trace is printed
		// and the layout keeps the background it declares.
		String AssetsPath = "assets" + "/" + "projectinfo" + "/" + "www" + "/"
				+ "css" + "/" + "flexi-detail-bg.png";
		try {
			Bitmap bgBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, AssetsPath);
			mLinearLayoutBg.setBackgroundDrawable(new BitmapDrawable(
					mContext.getResources(), bgBitmap));
		} catch (IOException e) {
			e.printStackTrace();
		}

		mMoreContent = (Button) view.findViewById(R.id.flexi_form_more_content_bt);
		mMoreContent.setOnClickListener(this);
		
	}

	/**
	 * Adds rows for entries from index 4 on, picking the row type the same way as DrawAutoView; it
	 * neither toggles isSHow nor changes the button text.
	 */
	public void show() { // 添加第4条之后的数据
		for (int i = 4; i < mContentList.size(); i++) {
			String content = mContentList.get(i);
			// Each entry is split at its first colon: "Color:red" gives key "Color" and value
			// "red", and "Time:10:30" gives key "Time" and value "10:30". An entry without a colon
			// makes substring(0, -1) throw StringIndexOutOfBoundsException.
			int position = content.indexOf(":");
			String mkey = content.substring(0, position);
			String value = content.substring(position + 1, content.length());
			if (content.contains(".jpg") || content.contains(".jpeg")
					|| content.contains(".png")) {
				if (value.startsWith("http://")) {
					AppsFlexiFormDetailTextViewImage mAppsFlexiFormDetailTextViewImage = new AppsFlexiFormDetailTextViewImage(
							mContext);
					mAppsFlexiFormDetailTextViewImage.setTitle(title);
					mAppsFlexiFormDetailTextViewImage.SetContentTitle(mkey, value);
					mLinearLayoutContent.addView(
							mAppsFlexiFormDetailTextViewImage, params);
					ViewList.add(mAppsFlexiFormDetailTextViewImage);
				} else {
					AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName = new AppsFlexiFormDetailTextViewName(
							mContext);
					mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey, value);
					mLinearLayoutContent.addView(
							mAppsFlexiFormDetailTextViewName, params);
					ViewList.add(mAppsFlexiFormDetailTextViewName);
				}
			} else {
				AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName = new AppsFlexiFormDetailTextViewName(
						mContext);
				mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey, value);
				mLinearLayoutContent.addView(mAppsFlexiFormDetailTextViewName,
						params);
				ViewList.add(mAppsFlexiFormDetailTextViewName);
			}

		}

	}

	/**
	 * Fills mContentList only for non-incoming messages; a null or incoming message leaves both
	 * lists as they were. The body is split on the literal separator #^*+#, so "A:1#^*+#B:2"
	 * becomes two entries. The reply lookup runs even when the body is empty.
	 */
	public void ConvertNotificationMessageToShow(
			NotificationMessage mNotificationMessage) { // 只处理不是回复的消息

		if (mNotificationMessage != null) {
			String body = mNotificationMessage.getBody();
			boolean isResponse = mNotificationMessage.isIncoming();
			if (!isResponse) { // 表示不是回复的问题
				if (!(TextUtils.isEmpty(body))) {
					String[] values = body.split("\\#\\^\\*\\+\\#");// 获得数组，表示每条数据
					if (values != null && values.length > 0) {
						mContentList.clear();
						for (int i = 0; i < values.length; i++) {
							mContentList.add(values[i]);
						}
					}
				}
				// response
				getResponseFromMessage(customizeTabId,
						mNotificationMessage.getmKey());
			}
		}
	}

	/**
	 * Clears mReponseMesses, then queries rows with the same mKey and tab id where isIncoming is
	 * 1, highest row id first, and appends each as a new NotificationMessage. The cursor and
	 * database are closed before returning; DrawAutoView reads the replies from mReponseMesses.
	 */
	@SuppressWarnings("null")
	public ArrayList<NotificationMessage> getResponseFromMessage(
			String customizeTabId, String mkey) {
		SQLiteDatabase db = MessageDB.getInstance(mContext)
				.getReadableDatabase();
		ArrayList<NotificationMessage> list = new ArrayList<NotificationMessage>();
		NotificationMessage mNotificationMessage = null;
		String sql = "select receivedDate,body from message  where mKey=? and tabID=? and  isIncoming=? and mType=? order by _id desc";
		mReponseMesses.clear();
		Cursor cursor = db.rawQuery(
				sql,
				new String[] { mkey, customizeTabId, "1", "3" });// 3表示回复的消息
		while (cursor.moveToNext()) {
			mNotificationMessage = new NotificationMessage();
			mNotificationMessage.setReceivedDate(cursor.getLong(cursor
					.getColumnIndex("receivedDate")));
			mNotificationMessage.setBody(cursor
					.getString(cursor.getColumnIndex("body")));
			mReponseMesses.add(mNotificationMessage);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return list;
	}

	/**
	 * Toggles the entries beyond the fourth; with four or fewer entries a click does nothing.
	 * Expanding appends rows for index 4 onward after the first four, and collapsing removes
	 * ViewList items from the end down to index 4, so the rows drawn by DrawAutoView stay. With 7
	 * entries, expanding adds rows 4 to 6 and collapsing removes those three.
	 */
	@Override
	public void onClick(View v) {
		if (mContentList != null && mContentList.size() > 4) {
			if (!isSHow) {
				for (int i = 4; i < mContentList.size(); i++) {
					String content = mContentList.get(i);
					int position = content.indexOf(":");
					String mkey = content.substring(0, position);
					String value = content.substring(position + 1,
							content.length());
					if (content.contains(".jpg") || content.contains(".jpeg")
							|| content.contains(".png")) {
						if (value.startsWith("http://")) {
							AppsFlexiFormDetailTextViewImage mAppsFlexiFormDetailTextViewImage = new AppsFlexiFormDetailTextViewImage(
									mContext);
							mAppsFlexiFormDetailTextViewImage.setTitle(title);
							mAppsFlexiFormDetailTextViewImage.SetContentTitle(mkey,
									value);
							mLinearLayoutContent.addView(
									mAppsFlexiFormDetailTextViewImage, params);
							ViewList.add(mAppsFlexiFormDetailTextViewImage);
						} else {
							AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName = new AppsFlexiFormDetailTextViewName(
									mContext);
							mAppsFlexiFormDetailTextViewName
									.SetContentTitle(mkey, value);
							mLinearLayoutContent.addView(
									mAppsFlexiFormDetailTextViewName, params);
							ViewList.add(mAppsFlexiFormDetailTextViewName);
						}
					} else {
						AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName = new AppsFlexiFormDetailTextViewName(
								mContext);
						mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey,
								value);
						mLinearLayoutContent.addView(
								mAppsFlexiFormDetailTextViewName, params);
						ViewList.add(mAppsFlexiFormDetailTextViewName);
					}

				}
				mMoreContent.setText(mContext.getResources().getText(R.string.hide));
				isSHow = true;
			} else {
				// Walking backwards keeps the remaining indexes valid while items are removed.
				for (int i = ViewList.size() - 1; i >= 4; i--) {
					mLinearLayoutContent.removeView(ViewList.get(i));
					ViewList.remove(ViewList.get(i));
				}
				mMoreContent.setText(mContext.getResources().getText(R.string.more_content));
				isSHow = false;
			}
		}
	}

	/**
	 * Draws at most the first four entries, then one suggestion row per reply. With 6 entries
	 * count is 4 and entries 4 and 5 wait for the button; with 3 entries all three are drawn. An
	 * empty list draws no content rows, but replies are still drawn.
	 */
	public void DrawAutoView() { // 自动填上数据,里面已经判断了response是否为空
		int count = 0;
		if (mContentList != null && mContentList.size() > 0) {
			if (mContentList.size() > 4) { // 只显示前4条信息，判断有没有更多的信息
				count = 4;
			} else {
				count = mContentList.size();
			}
			for (int i = 0; i < count; i++) {
				String content = mContentList.get(i);
				int position = content.indexOf(":");
				String mkey = content.substring(0, position);
				String value = content.substring(position + 1,
						content.length());

				if (content.contains(".jpg") || content.contains(".jpeg")
						|| content.contains(".png")) {
					if (value.startsWith("http://")) {
						AppsFlexiFormDetailTextViewImage mAppsFlexiFormDetailTextViewImage = new AppsFlexiFormDetailTextViewImage(
								mContext);
						mAppsFlexiFormDetailTextViewImage.setTitle(title);
						mAppsFlexiFormDetailTextViewImage.SetContentTitle(mkey, value);
						mLinearLayoutContent.addView(
								mAppsFlexiFormDetailTextViewImage, params);
						ViewList.add(mAppsFlexiFormDetailTextViewImage);
					} else {
						AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName = new AppsFlexiFormDetailTextViewName(
								mContext);
						mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey,
								value);
						mLinearLayoutContent.addView(
								mAppsFlexiFormDetailTextViewName, params);
						ViewList.add(mAppsFlexiFormDetailTextViewName);
					}
				} else {
					AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName = new AppsFlexiFormDetailTextViewName(
							mContext);
					mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey, value);
					mLinearLayoutContent.addView(
							mAppsFlexiFormDetailTextViewName, params);
					ViewList.add(mAppsFlexiFormDetailTextViewName);
				}
			}
		}

		if (mReponseMesses != null && mReponseMesses.size() > 0) {
			for (int i = 0; i < mReponseMesses.size(); i++) {
				AppsFlexiFormDetailTextViewSuggest AppsFlexiFormDetailTextViewSuggest = new AppsFlexiFormDetailTextViewSuggest(
						mContext);
				NotificationMessage mNotificationMessage = mReponseMesses
						.get(i);
				// Each reply row gets the body and received time exactly as read from the
				// database.
				AppsFlexiFormDetailTextViewSuggest.SetContentTitle(
						mNotificationMessage.getBody(),
						mNotificationMessage.getReceivedDate());
				mLinearLayoutResponse.addView(
						AppsFlexiFormDetailTextViewSuggest, params);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The title was read from the arguments in onCreateView and is applied again each time the
		// fragment resumes.
		setTitle(title);
	}
}
