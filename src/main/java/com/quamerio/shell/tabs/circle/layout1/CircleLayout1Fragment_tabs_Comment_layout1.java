/*
 * Posts the typed text to the circle server and reports the outcome. Arguments are read once in
 * onCreate. A tap on send checks sign-in and non-empty text, builds the form with the member id
 * and the cached location, and posts it while a loading dialog is shown. Both request callbacks
 * close the dialog first and then toast. On success they also broadcast and pop the composer.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.quamerio.base.AppsNormalFragment;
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
 * Writing to the circle (tabs_addCircleComment) as the logged-in member, from where the user is:
 * a new post when the argument announce is true, otherwise a reply to the post commentId. On
 * success the "comment"+appID broadcast makes the post's page reload, and the composer closes.
 * Arguments: announce, title, commentId.
 */
public class CircleLayout1Fragment_tabs_Comment_layout1 extends AppsNormalFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	private Context mContext;
	private AppsHttpRequest request;
	/**
	 * Shown while the post is in flight; onCancelLoadingDialog dismisses it from both request
	 * callbacks.
	 */
	private AppsLoadingDialog loginDialog;
	private EditText mEditText;
	private boolean announce;
	private String title;
	private String commentId;

	public CircleLayout1Fragment_tabs_Comment_layout1() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		request = new AppsHttpRequest(mContext);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// A missing announce reads as false, which makes the post a reply to commentId.
		announce = getArguments().getBoolean("announce");
		title = getArguments().getString("title");
		commentId = getArguments().getString("commentId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment, container, false);
		mEditText = (EditText) view.findViewById(R.id.circle_comment_edit);
		view.findViewById(R.id.circle_comment_send).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(title);
	}

	@Override
	public void onClick(View v) {
		// A visitor is sent to sign in and nothing is posted. The typed text stays in the field
		// for the next tap.
		if (!MainTools.isLogin(mContext)) {
			MainTools.LoginMember(mContext);
			return;
		}
		// Trimmed, so text made only of spaces counts as empty and is refused with a toast.
		String comment = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(mContext, R.string.circle_reply_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// The member id comes from the sign-in store, or an empty string if none was saved.
		params.put("memberId", (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", "", AppsLocalConfig.TYPE_STRING));
		params.put("comment", comment);
		// A new post leaves parentId out. A reply links to the commentId taken from the arguments.
		if (!announce) {
			params.put("parentId", commentId);
		}
		// Both coordinates come from the cached last position as strings, with "0" as the default.
		// A user never located therefore sends latitude "0" and longitude "0".
		params.put("latitude", (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING));
		params.put("longitude", (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING));
		// Same jsoncallback value as the member request in CircleLayout1ShowOtherUserFragment.
		params.put("jsoncallback", "vzmappcallback");
		loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_addCircleComment.action", params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		JSONObject json = MainTools.subStringToJSONObject(responseData);
		// Only an isSuccess of exactly "1" counts as success. A null parse or any other value
		// gives the failure toast and leaves the composer open with its text.
		if (json != null && "1".equals(json.optString("isSuccess"))) {
			Toast.makeText(mContext, R.string.circle_reply_success, Toast.LENGTH_SHORT).show();
			// The action is "comment" followed by the appID, so only receivers registered for this
			// app's action get it.
			mContext.sendBroadcast(new Intent("comment" + AppsProjectInfo.getInstance(mContext).appID));
			// Runs after the broadcast and takes the composer off the navigation stack.
			navigationFragment.pop();
		} else {
			Toast.makeText(mContext, R.string.circle_reply_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		Toast.makeText(mContext, R.string.circle_reply_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelLoadingDialog() {
		// Implements the loading dialog listener and is also called directly by both request
		// callbacks. The null check covers a call made before onCreate.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
