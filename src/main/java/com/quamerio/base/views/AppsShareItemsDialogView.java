/*
 * Full-screen dialog offering seven text items; a tap on item N calls DialogItemsNOnClick on the
 * single registered listener. The Back key calls callBack and then falls through to the normal
 * Dialog handling. Views are bound and click handlers attached in onCreate, so items respond only
 * once the dialog has been created. The listener is read at event time and may be set before or
 * after that, and every call is skipped while it is null.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

public class AppsShareItemsDialogView extends Dialog implements View.OnClickListener {
	private LinearLayout ShowOrHiddenWeiXinShare;
	private TextView txtItems1;
	private TextView txtItems2;
	private TextView txtItems3;
	private TextView txtItems4;
	private TextView txtItems5;
	private TextView txtItems6;
	private TextView txtItems7;
	private Context context;
	int type;

	/**
	 * One callback per item in layout order, plus callBack for the Back key.
	 */
	public interface DialogShareItemsBtClickinterfaceListen {
		
		public void callBack();

		public void DialogItems1OnClick();

		public void DialogItems2OnClick();

		public void DialogItems3OnClick();

		public void DialogItems4OnClick();

		public void DialogItems5OnClick();

		public void DialogItems6OnClick();
		
		public void DialogItems7OnClick();

	}

	private DialogShareItemsBtClickinterfaceListen mDialogBtClickinterfaceListen;

	public AppsShareItemsDialogView(Context context) {
		// Uses the project's full-screen dialog style; the Context is also kept in a field.
		super(context,R.style.dialog_fullscreen);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_share_items_dialog);
		// Runs after setContentView, because findViewById can only find views once the layout is
		// set.
		initView();
	}

	private void initView() {
		ShowOrHiddenWeiXinShare = (LinearLayout) findViewById(R.id.show_or_hidden_weixin);
		txtItems1 = (TextView) findViewById(R.id.items1);
		txtItems2 = (TextView) findViewById(R.id.items2);
		txtItems3 = (TextView) findViewById(R.id.items3);
		txtItems4 = (TextView) findViewById(R.id.items4);
		txtItems5 = (TextView) findViewById(R.id.items5);
		txtItems6 = (TextView) findViewById(R.id.items6);
		txtItems7 = (TextView) findViewById(R.id.items7);

		txtItems1.setOnClickListener(this);
		txtItems2.setOnClickListener(this);
		txtItems3.setOnClickListener(this);
		txtItems4.setOnClickListener(this);
		txtItems5.setOnClickListener(this);
		txtItems6.setOnClickListener(this);
		txtItems7.setOnClickListener(this);
	}

	/**
	 * Replaces any earlier listener; passing null silences every item and the Back key callback.
	 */
	public void setDialogShareItemsBtClickinterfaceListen(
			DialogShareItemsBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Maps the clicked view's id to the matching item callback.
		switch (id) {

		case R.id.items1:
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogItems1OnClick();
			break;

		case R.id.items2:
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogItems2OnClick();
			break;
		case R.id.items3:
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogItems3OnClick();
			break;
		case R.id.items4:
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogItems4OnClick();
			break;
		case R.id.items5:
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogItems5OnClick();
			break;
		case R.id.items6:
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogItems6OnClick();
			break;
		case R.id.items7:
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogItems7OnClick();
			break;	
			
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

	/** 返回键事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// callBack runs on the key-down event, before the base Dialog handling of the back press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.callBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 关闭弹窗 **/
	public void DialgCancel() {
		// Uses cancel rather than dismiss, so any OnCancelListener registered on the dialog also
		// runs.
		this.cancel();
	}

	/** 控制外部点击事件 **/
	public void setCancellable(boolean cancellable) {
		// Controls only touches outside the dialog; the Back key behaves as before.
		this.setCanceledOnTouchOutside(cancellable);
	}



}
