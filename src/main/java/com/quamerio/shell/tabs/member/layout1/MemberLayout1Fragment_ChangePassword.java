/*
 * Password change form. onClick checks, in order, for an empty old password, an empty new password
 * and a mismatched confirmation, stopping at the first failure with its own toast. It then posts
 * the stored memberId with both passwords. httpRequestDidFinish treats status 1 as success: it
 * overwrites the stored "password" with newOne and pops the screen. Any other reply shows the
 * server's reason or a generic message.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Changes the logged-in member's password (tabs_updateMemberPassword): old password, new
 * password twice. Empty fields and two different new passwords are refused here; a wrong old
 * password by the server. On success the stored password is replaced and the screen closes.
 */
public class MemberLayout1Fragment_ChangePassword extends AppsNormalFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener {

	private EditText oldPassword, newPassword, confirmPassword;
	private AppsHttpRequest request;
	/**
	 * Carried from the click to the reply; a second submit before the reply arrives overwrites it.
	 */
	private String newOne;

	public MemberLayout1Fragment_ChangePassword() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_layout1_change_password, container, false);
		oldPassword = (EditText) view.findViewById(R.id.member_old_password);
		newPassword = (EditText) view.findViewById(R.id.member_new_password);
		confirmPassword = (EditText) view.findViewById(R.id.member_confirm_password);
		view.findViewById(R.id.member_password_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(mContext.getString(R.string.member_change_password));
	}

	@Override
	public void onClick(View v) {
		// None of the three fields is trimmed, so spaces count as part of a password.
		String old = oldPassword.getText().toString();
		newOne = newPassword.getText().toString();
		if (TextUtils.isEmpty(old)) {
			Toast.makeText(mContext, R.string.member_old_password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(newOne)) {
			Toast.makeText(mContext, R.string.member_new_password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The comparison is exact; for example "abc1" and "abc1 " differ and are refused.
		if (!newOne.equals(confirmPassword.getText().toString())) {
			Toast.makeText(mContext, R.string.member_password_not_same, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		// Sends "" when no memberId is stored.
		params.put("memberId", (String) AppsLocalConfig.readConfig(mContext, MainTools.LOGIN_FILE, "memberId", "", AppsLocalConfig.TYPE_STRING));
		params.put("oldPassword", old);
		params.put("newPassword", newOne);
		if (request == null)
			request = new AppsHttpRequest(mContext);
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_updateMemberPassword.action", params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest r, String action, String responseData) {
		// A null result is handled below. optInt gives 0 when "status" is missing, which counts as
		// failure.
		JSONObject json = MainTools.subStringToJSONObject(responseData);
		if (json != null && json.optInt("status") == 1) {
			AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "password", newOne, AppsLocalConfig.TYPE_STRING, true);
			Toast.makeText(mContext, R.string.member_password_changed, Toast.LENGTH_SHORT).show();
			// Pops only when this fragment has a navigation stack.
			if (navigationFragment != null)
				navigationFragment.pop();
		} else {
			String reason = json == null ? "" : json.optString("reason", "");
			Toast.makeText(mContext, TextUtils.isEmpty(reason) ? mContext.getString(R.string.sumbit_faile) : reason,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest r, String action) {
		// A network failure gets the same generic message as a refused change.
		Toast.makeText(mContext, R.string.sumbit_faile, Toast.LENGTH_SHORT).show();
	}
}
