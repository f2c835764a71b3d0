package com.quamerio.zhongguorengongzhinengpingtai.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat SDK delivers callbacks only to this exact package and class name.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
}
