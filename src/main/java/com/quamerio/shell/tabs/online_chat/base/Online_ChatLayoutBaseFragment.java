package com.quamerio.shell.tabs.online_chat.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.DataChangeListener;
import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.apn.client.NotificationMessageProvider;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chat of an Online-Chat tab: the tab's messages in the app's message store (MessageDB, read
 * through a NotificationMessageProvider, oldest first) in a list, the received ones in the
 * incoming cell and the sent ones in the outgoing cell. The list follows the store: a message put
 * into it shows at once. A layout gives its page, list and cells through the hooks and adds its
 * own button to the navigation bar (addNarbarView).
 */
public abstract class Online_ChatLayoutBaseFragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener {

	protected Context mBaseContext;
	protected ListView mListView;
	protected NotificationMessageProvider mMessageProvider;
	protected AppsLoadingDialog loginDialog;
	private MessageAdapter mAdapter;
	private DataChangeListener mDataChangeListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** The page's layout. */
	protected abstract int getLayout();

	/** The id of the message list in the page. */
	protected abstract int getListViewName();

	/** The layout of a received message. */
	protected abstract int getIncomingMsgCellLayout();

	/** The layout of a sent message. */
	protected abstract int getOutgoingMsgCellLayout();

	/** Puts the layout's own button on the navigation bar. */
	public abstract void addNarbarView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseContext = getActivity();
		loginDialog = new AppsLoadingDialog(mBaseContext, R.style.LoadingDialog, this);
		View view = inflater.inflate(getLayout(), container, false);
		mListView = (ListView) view.findViewById(getListViewName());
		MessageDB messageDB = MessageDB.getInstance(mBaseContext);
		mMessageProvider = new NotificationMessageProvider(mBaseContext, fragmentInfo.getCustomizeTabId(), true);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		mDataChangeListener = new DataChangeListener() {
			@Override
			public void actionPerform(Object data) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showMessages();
					}
				});
			}
		};
		messageDB.addDataChangeListener(mDataChangeListener);
		addNarbarView();
		showMessages();
		return view;
	}

	/** Redraws the list and scrolls to the newest message. */
	protected void showMessages() {
		if (mAdapter == null)
			return;
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() > 0)
			mListView.setSelection(mAdapter.getCount() - 1);
	}

	@Override
	public void onDestroyView() {
		MessageDB messageDB = MessageDB.getInstance();
		if (messageDB != null && mDataChangeListener != null)
			messageDB.removeDataChangeListener(mDataChangeListener);
		mDataChangeListener = null;
		if (mMessageProvider != null)
			mMessageProvider.release();
		super.onDestroyView();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMessageProvider == null ? 0 : mMessageProvider.getTotalCount();
		}

		@Override
		public Object getItem(int position) {
			return mMessageProvider.getMessageAtPos(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			NotificationMessage m = mMessageProvider.getMessageAtPos(position);
			return m != null && m.isIncoming() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotificationMessage m = mMessageProvider.getMessageAtPos(position);
			boolean incoming = m != null && m.isIncoming();
			if (convertView == null)
				convertView = LayoutInflater.from(mBaseContext).inflate(
						incoming ? getIncomingMsgCellLayout() : getOutgoingMsgCellLayout(), parent, false);
			TextView body = (TextView) convertView.findViewById(R.id.online_chat_cell_body);
			TextView date = (TextView) convertView.findViewById(R.id.online_chat_cell_date);
			if (m == null) {
				body.setText("");
				date.setText("");
			} else {
				body.setText(m.getBody());
				long when = incoming ? m.getReceivedDate() : m.getSendDate();
				date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(when)));
			}
			return convertView;
		}
	}
}
