/*
 * Shows a lottery-styled dialog that collects a name and a phone number. It passes its two button
 * taps and the back key to a listener type shared with AppsDialogView. The views are bound only in
 * onCreate, so the setters and getters here work only after the dialog has been created, for
 * example by show(). isValid() lets a caller check both fields before reading them through
 * getUserName() and getPhoneNumber().
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.zhongguorengongzhinengpingtai.R;

public class AppsRouletteDialogView extends Dialog implements View.OnClickListener{

	private TextView roulette_dialog_butOk, roulette_dialog_butCancel;
	private TextView roulette_txt_dialog_title, roulette_txt_dialog_message;
	private EditText roulette_Name, roulette_phone;
	private Context mContext;
	private Resources resources;
	/**
	 * Receives button and back-key events; it stays null until setDialogBtClickinterfaceListen is
	 * called, and while it is null each notification is skipped.
	 */
	AppsDialogView.DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;
	Context context;
	public AppsRouletteDialogView(Context context) {
		super(context, R.style.dialog_lottery);
		this.context = context;
		this.mContext = context;
        resources = mContext.getResources();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roulette_base_dialog);
		initView();
	}
	
	/**
	 * Binds the views from roulette_base_dialog; the name field comes from id roulette_test. Both
	 * buttons route their taps to onClick on this dialog.
	 */
	private void initView(){
		roulette_txt_dialog_title = (TextView)findViewById(R.id.roulette_txt_dialog_title);
		roulette_txt_dialog_message = (TextView)findViewById(R.id.roulette_txt_dialog_message);
		roulette_Name = (EditText)findViewById(R.id.roulette_test); 
		roulette_phone = (EditText)findViewById(R.id.roulette_phone);
		
		roulette_dialog_butOk = (TextView)findViewById(R.id.roulette_dialog_butOk);
		roulette_dialog_butCancel = (TextView)findViewById(R.id.roulette_dialog_butCancel);
		roulette_dialog_butOk.setOnClickListener(this);
		roulette_dialog_butCancel.setOnClickListener(this);
		
	}
	
	
	
	/**
	 * Cancel maps to the right-button callback and OK maps to the left-button one; the dialog
	 * itself is not dismissed here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.roulette_dialog_butCancel:
			AppsCommonUtil.hideKeyboard(mContext, roulette_Name.getWindowToken());
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogRigtBTOnClick();
			}
			break;
		case R.id.roulette_dialog_butOk:
			AppsCommonUtil.hideKeyboard(mContext, roulette_Name.getWindowToken());
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogLeftBTOnClick();
			}
			break;
		}
	}
	
	/**
	 * Runs its checks in order and stops at the first failure, showing a single toast: empty name,
	 * empty phone, a phone whose getCharCount is not 11, then a name whose getWordCount exceeds
	 * 10. It returns true only when all four checks pass.
	 */
	public boolean isValid()
	{

		String phone = roulette_phone.getText().toString();
		String username = roulette_Name.getText().toString();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(mContext, resources.getString(R.string.lottty_sname_is_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(mContext, resources.getString(R.string.phone_number_is_empty),500)
					.show();
			return false;
		} else if (AppsCommonUtil.getCharCount(phone.toString()) != 11) {
			Toast.makeText(mContext, resources.getString(R.string.phone_length_is_invail),
					500).show();
			return false;
		}else if(AppsCommonUtil.getWordCount(roulette_Name.getText().toString())>10)
        {
	        // The message is built from three string resources placed around the literal 10, which
	        // matches the limit in the check above.
	        Toast.makeText(mContext, mContext.getResources().getString(R.string.ssname)+resources.getString(R.string.not_exceed)+"10"+resources.getString(R.string.ge_zifu), Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			return true;
		}
	}
	

	/**
	 * The back key first notifies callBack() and is then still passed to the default Dialog
	 * handling, so the usual back behaviour is kept.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.callBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns the raw text with no trimming or validation; call isValid() first if the value must
	 * meet its rules.
	 */
	public String getUserName(){
		return roulette_Name.getText().toString();
	}
	
	public String getPhoneNumber(){
		return roulette_phone.getText().toString();
	}
	
	
	public void setDialogBtClickinterfaceListen(AppsDialogView.DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}
	
	/**
	 * Like the other setters, this needs onCreate to have bound the views; before that the field
	 * is null.
	 */
	public void setDialogTitle(String title)
	{
		roulette_txt_dialog_title.setText(title);
	}
	
	public void setDialogMessage(String message)
	{
		roulette_txt_dialog_message.setText(message);
	}
	
	
	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setDialogLeftButText(int text)
	{
		roulette_dialog_butOk.setText(text);
	}
	
	public void setDialogRightButText(int text)
	{
		roulette_dialog_butCancel.setText(text);
	}
	

	/**
	 * 取消自定义弹窗
	 */
	public void DialgCancel(){
		cancel();
	}
	

}
