/*
 * Lists the forms this device submitted for one tab. onCreateView reads the arguments, wires the
 * list and calls loadMessages, which queries MessageDB into mMessages and refreshes the adapter
 * and the empty view. onResume reloads only when MainTools.isRefreash is set. mMessages is shared
 * by the adapter and the click handler, so a list position maps directly to a record.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * "My submissions" of a flexi form tab (args title, customizeTabId): the forms this device sent,
 * as kept in MessageDB (mType 3, not incoming), newest first; each row shows when it was sent and
 * its first answer. A row opens Flexi_Form_BaseSharedDetailFragment with the record.
 */
public class Flexi_Form_BaseShowFlexiForm_Fragment extends AppsRootFragment implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private AppsEmptyView mAppsEmptyView;
	private String title;
	private String customizeTabId;
	/**
	 * The single list the adapter draws from; it is cleared and refilled in place, never replaced.
	 */
	private final ArrayList<NotificationMessage> mMessages = new ArrayList<NotificationMessage>();
	private FormAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_show_list, container, false);
		title = getArguments().getString("title");
		customizeTabId = getArguments().getString("customizeTabId");
		mListView = (ListView) view.findViewById(R.id.flexi_form_show_listview);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.flexi_form_show_empty);
		mAdapter = new FormAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		loadMessages();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(title);
		// The flag is reset before reloading, so one request to refresh causes one reload.
		if (MainTools.isRefreash) {
			MainTools.isRefreash = false;
			loadMessages();
		}
	}

	/** Reads the tab's submitted forms from MessageDB, newest first. */
	public void loadMessages() {
		// Guards calls made before onCreateView has set the context and adapter.
		if (mContext == null || mAdapter == null)
			return;
		mMessages.clear();
		SQLiteDatabase db = MessageDB.getInstance(mContext).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select _id,sendDate,body,mKey from message where tabID=? and isIncoming=0 and mType=3 order by _id desc",
					new String[] { customizeTabId == null ? "" : customizeTabId });
			while (cursor.moveToNext()) {
				NotificationMessage m = new NotificationMessage();
				m.setId(cursor.getLong(0));
				m.setSendDate(cursor.getLong(1));
				m.setBody(cursor.getString(2));
				// Only four columns are read; tab, type and direction are set from the query's own
				// filter.
				m.setmKey(cursor.getString(3));
				m.setTabID(customizeTabId);
				m.setmType(3);
				m.setIncoming(false);
				mMessages.add(m);
			}
		} catch (Exception e) {
			// On a query error the rows read so far stay in the list and the screen still
			// refreshes below.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			// The cursor and database are closed in finally, whether or not the query failed.
			db.close();
		}
		mAdapter.notifyDataSetChanged();
		// An empty result, including one caused by a failed query, shows the empty view instead of
		// a blank list.
		if (mMessages.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyShow();
		} else {
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The whole record is passed as a Serializable, together with the title and tab id, for
		// the detail screen to rebuild from.
		bundle.putSerializable("NotificationMessage", mMessages.get(position));
		bundle.putString("title", title);
		bundle.putString("customizeTabId", customizeTabId);
		Flexi_Form_BaseSharedDetailFragment detail = new Flexi_Form_BaseSharedDetailFragment();
		detail.setArguments(bundle);
		pushNext(detail, true);
	}

	private class FormAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mMessages.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; a new one is inflated only when the list has none to reuse.
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_flexi_form_base_show_item, parent, false);
			NotificationMessage m = mMessages.get(position);
			TextView date = (TextView) convertView.findViewById(R.id.flexi_form_show_item_date);
			TextView content = (TextView) convertView.findViewById(R.id.flexi_form_show_item_content);
			date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(m.getSendDate())));
			String body = m.getBody() == null ? "" : m.getBody();
			// Only the body's first segment, before the "#^*+#" separator, is shown: "abc#^*+#def"
			// shows "abc", and a body without the separator is shown whole.
			int end = body.indexOf("#^*+#");
			content.setText(end >= 0 ? body.substring(0, end) : body);
			return convertView;
		}
	}
}
