/*
 * Shows an order just submitted and lets the user pay it online. The arguments read in onCreate
 * fill the labels. Each payment button shows only when its AppsConstants flag is set. For Alipay,
 * payByAlipay posts the order to the server, which answers with a signed order string. A new
 * thread runs PayTask.payV2 with that string and posts the result map to mHandler, which shows a
 * toast. The WeChat button only checks whether the WeChat app is installed.
 */
package com.quamerio.base.lynx.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.PayResult;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsPasswordInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order just submitted for online payment (arguments title, orderNO, price, time): its
 * goods, number, amount and time, and the payments the project offers (the payment probe:
 * AppsConstants.IsOnlinePayByAlipay / IsOnlinePayByWXpay). Alipay signs the order at the
 * merchant's AppAlipay service and pays it through PayTask; WeChat pay needs the WeChat app.
 */
public class LynxProductListLayout1SubmitOnlineOrderFragment extends AppsNormalFragment implements View.OnClickListener {

	/**
	 * The what value of the payment result message. mHandler ignores other values.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private Context mContext;
	private String title;
	private String orderNO;
	private String price;
	private String time;
	/**
	 * Created on first payment and reused for later attempts.
	 */
	private AppsHttpRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The fragment must have its arguments before onCreate, because getArguments() is used
		// without a check.
		title = getArguments().getString("title");
		orderNO = getArguments().getString("orderNO");
		price = getArguments().getString("price");
		time = getArguments().getString("time");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_car_online_order_view, container, false);
		((TextView) view.findViewById(R.id.online_order_title)).setText(title);
		((TextView) view.findViewById(R.id.online_order_no)).setText(orderNO);
		((TextView) view.findViewById(R.id.online_order_price)).setText("￥" + price);
		((TextView) view.findViewById(R.id.online_order_time)).setText(time);
		View alipay = view.findViewById(R.id.online_order_alipay);
		// Hidden buttons also take no clicks, so only the offered payments can start.
		alipay.setVisibility(AppsConstants.IsOnlinePayByAlipay ? View.VISIBLE : View.GONE);
		alipay.setOnClickListener(this);
		View wxpay = view.findViewById(R.id.online_order_wxpay);
		wxpay.setVisibility(AppsConstants.IsOnlinePayByWXpay ? View.VISIBLE : View.GONE);
		wxpay.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(mContext.getString(R.string.online_order_title));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.online_order_alipay) {
			payByAlipay();
		} else if (v.getId() == R.id.online_order_wxpay) {
			String appId = AppsPasswordInfo.getInstance(mContext).getAppWechatAppId();
			// Only shows a toast when WeChat is missing. Nothing else happens for this button.
			if (!WXAPIFactory.createWXAPI(mContext, appId).isWXAppInstalled()) {
				Toast.makeText(mContext, R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Has the merchant's AppAlipay service sign the order, then pays it through PayTask. */
	private void payByAlipay() {
		// Lazily created, so the request object exists only once a payment is tried.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		String subject = "";
		try {
			// The title is trimmed and URL-encoded as UTF-8. A null title gives an empty subject,
			// and so would an encoding failure, since subject starts as "".
			subject = URLEncoder.encode(title == null ? "" : title.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).getAppID());
		params.put("subject", subject);
		// The price argument is sent unchanged as the amount.
		params.put("total_amount", price);
		// Appending the current milliseconds makes each attempt's trade number unique, e.g. order
		// A100 becomes A100_123456.
		params.put("out_trade_no", orderNO + "_" + System.currentTimeMillis());
		String url = AppsDataInfo.getInstance(mContext).getServer() + "/AppAlipay/SpService";
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {
			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				try {
					JSONObject json = new JSONObject(responseData);
					// Status "1" carries the signed order in orderString; any other status shows
					// statusMsg. A missing status or orderString throws JSONException and shows
					// pay_failed.
					if ("1".equals(json.getString("status"))) {
						final String orderInfo = json.getString("orderString");
						// payV2 waits until the payment ends, so it runs on its own thread. Its
						// result goes back through mHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Map<String, String> result = new PayTask(getActivity()).payV2(orderInfo, true);
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								// Hands the result map to mHandler, so the toasts are shown on the
								// handler's thread, not this one.
								mHandler.sendMessage(msg);
							}
						}).start();
					} else {
						Toast.makeText(mContext, json.optString("statusMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, R.string.pay_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				Toast.makeText(mContext, R.string.pay_failed, Toast.LENGTH_SHORT).show();
			}
		}, url, params);
	}

	/**
	 * Handler() binds to the Looper of the thread that builds the fragment, and handleMessage runs
	 * there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// 9000 is the only status treated as success. Every other status shows pay_failed.
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					Toast.makeText(mContext, R.string.pay_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.pay_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
