package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Message dialog. Type 1 has one button (DialogOneButton), type 2 has a left and a right button
 * (DialogLeftBTOnClick / DialogRigtBTOnClick). The back key calls callBack. Button presses only
 * call the listener: the dialog stays open until the caller closes it with DialgCancel.
 * The views exist once the dialog is created, so the setters are called after show().
 */
public class AppsDialogView extends Dialog implements View.OnClickListener {

	public static final int TYPE_ONE_BUTTON = 1;
	public static final int TYPE_TWO_BUTTONS = 2;

	private int type;
	private TextView messageTextView;
	private View twoButtonsLayout;
	private TextView leftButton, rightButton, oneButton;
	private DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;

	public AppsDialogView(Context context, int type) {
		super(context, R.style.DialogStyle);
		this.type = type;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_dialog_view);
		messageTextView = (TextView) findViewById(R.id.apps_dialog_message);
		twoButtonsLayout = findViewById(R.id.apps_dialog_two_buttons);
		leftButton = (TextView) findViewById(R.id.apps_dialog_left_button);
		rightButton = (TextView) findViewById(R.id.apps_dialog_right_button);
		oneButton = (TextView) findViewById(R.id.apps_dialog_one_button);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
		if (type == TYPE_TWO_BUTTONS) {
			twoButtonsLayout.setVisibility(View.VISIBLE);
			oneButton.setVisibility(View.GONE);
		} else {
			twoButtonsLayout.setVisibility(View.GONE);
			oneButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (mDialogBtClickinterfaceListen == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.apps_dialog_left_button) {
			mDialogBtClickinterfaceListen.DialogLeftBTOnClick();
		} else if (id == R.id.apps_dialog_right_button) {
			mDialogBtClickinterfaceListen.DialogRigtBTOnClick();
		} else if (id == R.id.apps_dialog_one_button) {
			mDialogBtClickinterfaceListen.DialogOneButton();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.callBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setDialogMessage(int message) {
		messageTextView.setText(message);
	}

	public void setDialogMessage(String message) {
		messageTextView.setText(message);
	}

	/**
	 * Text of the left button; in a one-button dialog it labels that button.
	 */
	public void setDialogLeftButText(int text) {
		leftButton.setText(text);
		if (type != TYPE_TWO_BUTTONS) {
			oneButton.setText(text);
		}
	}

	public void setDialogRightButText(int text) {
		rightButton.setText(text);
	}

	/**
	 * Text of the single button of a type 1 dialog.
	 */
	public void setDialogSumitButText(int text) {
		oneButton.setText(text);
	}

	public void setDialogBtClickinterfaceListen(
			DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

	/**
	 * 取消自定义弹窗
	 */
	public void DialgCancel() {
		cancel();
	}

	public interface DialogBtClickinterfaceListen {
		public void DialogLeftBTOnClick();

		public void DialogRigtBTOnClick();

		public void DialogOneButton();

		public void callBack();
	}
}
