package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Loading dialog: a spinner with a message. The back key cancels it, and a cancel is reported to
 * the listener through onCancelLoadingDialog (the caller then stops waiting for its request).
 */
public class AppsLoadingDialog extends Dialog {

	private AppsLoadingDialogListener listener;
	private TextView messageTextView;
	private String message;

	public AppsLoadingDialog(Context context, int theme,
			AppsLoadingDialogListener listener) {
		super(context, theme);
		this.listener = listener;
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (AppsLoadingDialog.this.listener != null) {
					AppsLoadingDialog.this.listener.onCancelLoadingDialog();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_loading_dialog);
		messageTextView = (TextView) findViewById(R.id.apps_loading_dialog_message);
		setMessage(message);
	}

	/**
	 * Shows the dialog with the given message (an empty message hides the text).
	 */
	public void show(String message) {
		this.message = message;
		setMessage(message);
		show();
	}

	private void setMessage(String message) {
		if (messageTextView == null) {
			return;
		}
		messageTextView.setText(message);
		messageTextView.setVisibility(TextUtils.isEmpty(message) ? View.GONE
				: View.VISIBLE);
	}

	public interface AppsLoadingDialogListener {
		public void onCancelLoadingDialog();
	}
}
