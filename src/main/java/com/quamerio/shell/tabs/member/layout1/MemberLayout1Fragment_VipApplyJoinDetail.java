/*
 * Shows the membership rule passed in the arguments and, on a tap of the apply button, posts the
 * logged-in member's id to the server's apply-VIP action, then reports the reply in a toast.
 * onCreateView fills in the rule and wires the click to onClick. onClick either sends a guest to
 * log in or posts through an AppsHttpRequest that it makes on the first tap and keeps. The request
 * reports back to this fragment through httpRequestDidFinish or httpRequestDidFail.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The VIP membership page: the membership rule (argument "mMemberVo", the member's scoreRule
 * text) and the button that applies to become a VIP member (tabs_applyVipMember).
 */
public class MemberLayout1Fragment_VipApplyJoinDetail extends AppsNormalFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Made by the first tap that gets past the login check, then reused by later taps.
	 */
	private AppsHttpRequest request;

	public MemberLayout1Fragment_VipApplyJoinDetail() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_layout1_vip_apply, container, false);
		// A missing arguments bundle or a missing key leaves the rule text empty instead of
		// throwing.
		String rule = getArguments() == null ? null : getArguments().getString("mMemberVo");
		((TextView) view.findViewById(R.id.member_vip_rule)).setText(rule == null ? "" : rule);
		view.findViewById(R.id.member_vip_apply).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(mContext.getString(R.string.member_vip_title));
	}

	@Override
	public void onClick(View v) {
		// A guest is sent to log in and nothing is posted; a tap after logging in sends the
		// request.
		if (!MainTools.isLogin(mContext)) {
			MainTools.LoginMember(mContext);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		// The member id saved in the login file, or "" if none is stored.
		params.put("memberId", (String) AppsLocalConfig.readConfig(mContext, MainTools.LOGIN_FILE, "memberId", "", AppsLocalConfig.TYPE_STRING));
		if (request == null)
			request = new AppsHttpRequest(mContext);
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_applyVipMember.action", params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest r, String action, String responseData) {
		JSONObject json = MainTools.subStringToJSONObject(responseData);
		// Only status 1 counts as success; a reply that can't be turned into JSON takes the
		// failure branch.
		if (json != null && json.optInt("status") == 1) {
			Toast.makeText(mContext, R.string.member_vip_applied, Toast.LENGTH_SHORT).show();
		} else {
			// The server's reason is shown when it gives one; otherwise the generic failure text,
			// e.g. {"status":0} shows sumbit_faile.
			String reason = json == null ? "" : json.optString("reason", "");
			Toast.makeText(mContext, TextUtils.isEmpty(reason) ? mContext.getString(R.string.sumbit_faile) : reason,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest r, String action) {
		// A failed request shows the same generic failure text as a refused one.
		Toast.makeText(mContext, R.string.sumbit_faile, Toast.LENGTH_SHORT).show();
	}
}
