/*
 * Shows a dialog with two item rows and a cancel row. onCreate inflates the layout and routes all
 * three rows to onClick, which maps the clicked view's id to a listener method. Nothing here
 * dismisses the dialog, so each listener method has to close it itself. The back key also reaches
 * callBack.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Dialog offering two items (e.g. album / camera) and a cancel row. Items call
 * DialogItems1OnClick / DialogItems2OnClick; the cancel row and the back key call callBack. The
 * caller closes the dialog. The item texts are set after show().
 */
public class AppsItemsDialogView extends Dialog implements View.OnClickListener {

	private TextView items1, items2, cancelItem;
	private DialogItemsBtClickinterfaceListen mListener;

	public AppsItemsDialogView(Context context) {
		super(context, R.style.DialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_items_dialog_view);
		items1 = (TextView) findViewById(R.id.apps_items_dialog_items1);
		items2 = (TextView) findViewById(R.id.apps_items_dialog_items2);
		cancelItem = (TextView) findViewById(R.id.apps_items_dialog_cancel);
		items1.setOnClickListener(this);
		items2.setOnClickListener(this);
		cancelItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored and the dialog stays open.
		if (mListener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.apps_items_dialog_items1) {
			mListener.DialogItems1OnClick();
		} else if (id == R.id.apps_items_dialog_items2) {
			mListener.DialogItems2OnClick();
		} else if (id == R.id.apps_items_dialog_cancel) {
			mListener.callBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mListener != null) {
			mListener.callBack();
		}
		// The key is not consumed, so Dialog's own back handling still runs after callBack.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * items1 and items2 are only assigned in onCreate, so calling these setters before show()
	 * throws NullPointerException.
	 */
	public void setDialogItems1Message(String message) {
		items1.setText(message);
	}

	public void setDialogItems2Message(String message) {
		items2.setText(message);
	}

	public void setDialogItemsBtClickinterfaceListen(
			DialogItemsBtClickinterfaceListen listener) {
		this.mListener = listener;
	}

	/**
	 * callBack is reached both from the cancel row and from the back key, so an implementation
	 * cannot tell the two apart.
	 */
	public interface DialogItemsBtClickinterfaceListen {
		public void callBack();

		public void DialogItems1OnClick();

		public void DialogItems2OnClick();
	}
}
