package com.quamerio.zhongguorengongzhinengpingtai.wxapi;

/**
 * WeChat answers a payment (WXAPIUtil.openWXPay) by starting this exact package and class name;
 * the buyer is told the result as in WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
