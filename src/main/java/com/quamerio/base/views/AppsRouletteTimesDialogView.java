/*
 * Shows a one-button lottery-styled notice whose message and button label are set by the caller. A
 * tap on the button is forwarded to the shared AppsDialogView listener as DialogOneButton(). The
 * views are bound in onCreate, so the setters need the dialog to have been created first.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

public class AppsRouletteTimesDialogView extends Dialog implements View.OnClickListener {

	private TextView times_message, times_sure;
	private Context mContext;
	private Resources resources;
	/**
	 * Null until it is set; while it is null, taps are ignored.
	 */
	AppsDialogView.DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;
	Context context;

	public AppsRouletteTimesDialogView(Context context) {
		super(context, R.style.dialog_lottery);
		this.context = context;
		this.mContext = context;
		resources = mContext.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.roulette_base_times_base_dialog);
		initView();
	}

	private void initView() {
		times_message = (TextView) findViewById(R.id.times_message);
		times_sure = (TextView) findViewById(R.id.times_sure);
		times_sure.setOnClickListener(this);
	}
	
	/**
	 * Only notifies the listener; closing the dialog is left to the caller, for example through
	 * DialgCancel().
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.times_sure:
			
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogOneButton();
			}
			break;
		}
	}

	/**
	 * 取消自定义弹窗
	 */
	public void DialgCancel() {
		cancel();
	}

	public void setTimesDialogMessage(String message){
		times_message.setText(message);
	}
	
	/**
	 * Overload that takes a string resource id instead of text.
	 */
	public void setTimesDialogMessage(int message){
		times_message.setText(message);
	}
	
	public void setDialogTimesSumitButText(int sure) {
		times_sure.setText(sure);
	}

	public void setDialogBtClickinterfaceListen(
			AppsDialogView.DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

}
