package com.quamerio.base.lynx.car;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The checkout's notice that some items cannot be ordered (no delivery to the region, price
 * changed, out of stock): the message, and a bottom button (txt_back_to_car) whose clicks go to
 * the listener given.
 */
public class LynxProductListLayout1SubmitOrderTipCarDialog extends Dialog {

	private View.OnClickListener listener;
	private String textContext;
	private String bottomContext;
	private TextView mTextContext;
	private TextView mBottomContext;

	public LynxProductListLayout1SubmitOrderTipCarDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.DialogStyle);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_submit_order_tip_car);
		mTextContext = (TextView) findViewById(R.id.txt_tip_context);
		mBottomContext = (TextView) findViewById(R.id.txt_back_to_car);
		mBottomContext.setOnClickListener(listener);
		if (textContext != null) {
			mTextContext.setText(textContext);
		}
		if (bottomContext != null) {
			mBottomContext.setText(bottomContext);
		}
	}

	/** The message. */
	public void setTextContext(String text) {
		textContext = text;
		if (mTextContext != null) {
			mTextContext.setText(text);
		}
	}

	/** The text of the bottom button. */
	public void setBottomContext(String text) {
		bottomContext = text;
		if (mBottomContext != null) {
			mBottomContext.setText(text);
		}
	}
}
