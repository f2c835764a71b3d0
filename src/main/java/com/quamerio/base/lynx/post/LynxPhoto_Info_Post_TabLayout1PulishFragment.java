/*
 * Collects a supply or buy post from the form and sends it: onClick checks that the title and
 * description are filled, builds the parameters with the tab id and stored member id, shows the
 * loading dialog and posts. httpRequestDidFinish dismisses the dialog and, when isSuccess is "1",
 * broadcasts and pops the screen; any other reply or a failed request only shows a failure toast,
 * leaving the form filled for another try.
 */
package com.quamerio.base.lynx.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishing a post on the supply/demand board of the tab (fragmentInfo): supply or buy, title,
 * description, contact and phone, sent with the logged-in member (mctab_savePhotoInfo). On
 * success the "postinfor"+appID broadcast marks the board stale and the screen closes.
 */
public class LynxPhoto_Info_Post_TabLayout1PulishFragment extends AppsNormalFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	private Context mContext;
	private AppsHttpRequest request;
	private AppsLoadingDialog loginDialog;
	/**
	 * Checked means a buy post; unchecked sends the supply value.
	 */
	private RadioButton mBuy;
	private EditText mTitle, mContent, mContact, mPhone;

	public LynxPhoto_Info_Post_TabLayout1PulishFragment() {
		super();
	}

	public LynxPhoto_Info_Post_TabLayout1PulishFragment(AppsRootFragment navigationFragment, int containerId) {
		super(navigationFragment, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		request = new AppsHttpRequest(mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lynx_post_publish, container, false);
		mBuy = (RadioButton) view.findViewById(R.id.publish_buy);
		mTitle = (EditText) view.findViewById(R.id.publish_title);
		mContent = (EditText) view.findViewById(R.id.publish_content);
		mContact = (EditText) view.findViewById(R.id.publish_contact);
		mPhone = (EditText) view.findViewById(R.id.publish_phone);
		view.findViewById(R.id.publish_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.post_publish));
	}

	@Override
	public void onClick(View v) {
		// Title and description are trimmed, so text of only spaces counts as empty and is
		// rejected with a toast before any request.
		String title = mTitle.getText().toString().trim();
		String content = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(mContext, R.string.post_title_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(mContext, R.string.post_content_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// A missing stored member id gives an empty string, which is sent as it is.
		params.put("memberId", (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", "", AppsLocalConfig.TYPE_STRING));
		// "1" marks a buy and "2" a supply; the detail screen reads "1" as buy and every other
		// value as supply.
		params.put("supplyAndDemand", mBuy.isChecked() ? "1" : "2");
		params.put("title", title);
		params.put("longDescription", content);
		// Contact and phone are optional: they are trimmed but not checked, so empty strings may
		// be sent.
		params.put("linkman", mContact.getText().toString().trim());
		params.put("tel", mPhone.getText().toString().trim());
		params.put("jsoncallback", "vzmappcallback");
		// Each click that passes the checks starts its own request; the dialog is dismissed in
		// both callbacks.
		loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/mctab_savePhotoInfo.action", params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		JSONObject json = MainTools.subStringToJSONObject(responseData);
		// Success needs a parsed reply whose isSuccess is exactly "1"; a null parse or any other
		// value is reported as failure.
		if (json != null && "1".equals(json.optString("isSuccess"))) {
			Toast.makeText(mContext, R.string.post_publish_success, Toast.LENGTH_SHORT).show();
			// The action joins "postinfor" with the app id, so only receivers registered for that
			// exact action receive it.
			Intent intent = new Intent("postinfor" + AppsProjectInfo.getInstance(mContext).appID);
			mContext.sendBroadcast(intent);
			navigationFragment.pop();
		} else {
			Toast.makeText(mContext, R.string.post_publish_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		Toast.makeText(mContext, R.string.post_publish_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
