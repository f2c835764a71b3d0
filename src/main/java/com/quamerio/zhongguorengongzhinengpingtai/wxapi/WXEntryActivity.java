package com.quamerio.zhongguorengongzhinengpingtai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.util.WXAPIUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat SDK delivers callbacks only to this exact package and class name.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WeChat starts this activity with its answer in the intent: the API reads it and calls
		// onReq/onResp; the activity has nothing to show, so it closes at once.
		WXAPIUtil.getInstance(this).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		WXAPIUtil.getInstance(this).handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("WXEntryActivity", "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
		// WXAPIUtil.openWXPay sends the payment; its answer comes back to WXPayEntryActivity,
		// which is this entry: tell the buyer how the order's payment ended.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int message;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK)
				message = R.string.wx_pay_success;
			else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
				message = R.string.wx_pay_cancel;
			else
				message = R.string.wx_pay_fail;
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
