/*
 * Holds one process-wide IWXAPI, created and registered with the WeChat SDK under a single app id,
 * and turns payment and share arguments into SDK requests. getInstance creates the instance on
 * first use with double-checked locking, and later calls ignore their context argument.
 * handleIntent forwards an incoming Intent so the SDK can report responses to the given handler.
 */
package com.quamerio.zhongguorengongzhinengpingtai.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAPIUtil {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private final IWXAPI wxapi;
    private static WXAPIUtil instance;

    public static WXAPIUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (WXAPIUtil.class) {
                if (instance == null) {
                    instance = new WXAPIUtil(context);
                }
            }
        }
        return instance;
    }

    private WXAPIUtil(Context context) {
        // The application context is used so the singleton does not keep the Activity that was
        // passed in.
        wxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID);
        wxapi.registerApp(WX_APP_ID);
    }

    public void openWXPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue,
                          String sign, String extData) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = sign;
        request.extData = extData;
        // Fields are copied unchanged; sign is not computed or checked here.
        wxapi.sendReq(request);
    }

    public void openWXShare(int type, String title, String description, WXMediaMessage.IMediaObject mediaObject){
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        msg.mediaObject = mediaObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // type is passed straight through as the SDK scene value and is not checked here.
        req.scene = type;
        wxapi.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        wxapi.handleIntent(intent, handler);
    }
}
