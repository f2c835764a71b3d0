/*
 * Member tab root that shows either a login form or the logged-in member. Which one depends on
 * MainTools.isLogin, checked by showState on every resume. login validates the fields and posts
 * them to tabs_memberLogin. On status 1, httpRequestDidFinish stores the login through saveLogin,
 * posts UpdateUserInfoEvent, clears MainTools.MicromallLogin and finishes the activity. Logout
 * clears the state through MainTools.logout, posts LogoutEvent and redraws. The loginName and
 * password fields carry the typed values from login to saveLogin.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.bean.UserInfoBean;
import com.quamerio.zhongguorengongzhinengpingtai.event.LogoutEvent;
import com.quamerio.zhongguorengongzhinengpingtai.event.UpdateUserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The member tab root: the login screen (name and password, tabs_memberLogin). A successful
 * login is kept in AppsLocalConfig MicroMallloginFile (IsLogin, memberId, cardNo, loginName,
 * savemUsername, password, type, activated; the upload token in tokenFile/token) and the member
 * screen closes, back to the screen that asked for the login. When a member is logged in it
 * shows the member's name and the logout button.
 */
public class MemberLayout1Fragment extends AppsRootFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	private View view;
	private LinearLayout loginForm;
	private LinearLayout infoLayout;
	private EditText nameEdit;
	private EditText passwordEdit;
	private TextView infoName;
	private AppsHttpRequest request;
	private String loginUrl;
	/**
	 * Set in login() so that saveLogin stores the values that were sent, even if the fields change
	 * before the reply arrives.
	 */
	private String loginName;
	private String password;
	private AppsLoadingDialog loadingDialog;

	public MemberLayout1Fragment() {
		super();
	}

	public MemberLayout1Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once; the server address is read when the fragment is created.
		loginUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_memberLogin.action";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_member_layout1, container, false);
		loginForm = (LinearLayout) view.findViewById(R.id.member_login_form);
		infoLayout = (LinearLayout) view.findViewById(R.id.member_info_layout);
		nameEdit = (EditText) view.findViewById(R.id.member_login_name);
		passwordEdit = (EditText) view.findViewById(R.id.member_login_password);
		infoName = (TextView) view.findViewById(R.id.member_info_name);
		((Button) view.findViewById(R.id.member_login_button)).setOnClickListener(this);
		((Button) view.findViewById(R.id.member_logout_button)).setOnClickListener(this);
		// Pre-fills the name from the last successful login; the "" default leaves the field empty
		// when nothing is saved.
		String saved = (String) AppsLocalConfig.readConfig(mContext, MainTools.LOGIN_FILE, "loginName", "", AppsLocalConfig.TYPE_STRING);
		if (!TextUtils.isEmpty(saved))
			nameEdit.setText(saved);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to the member_login_title string when the tab's own title is empty.
		setTitle(TextUtils.isEmpty(fragmentInfo.getTitle()) ? mContext.getString(R.string.member_login_title)
				: fragmentInfo.getTitle());
		// Runs on every resume, so a login or logout done on another screen is shown on return.
		showState();
	}

	/** The login form, or the member's name and the logout button when logged in. */
	private void showState() {
		// Exactly one of the two layouts is visible: the form when logged out, the info block when
		// logged in.
		boolean login = MainTools.isLogin(mContext);
		loginForm.setVisibility(login ? View.GONE : View.VISIBLE);
		infoLayout.setVisibility(login ? View.VISIBLE : View.GONE);
		if (login)
			infoName.setText((String) AppsLocalConfig.readConfig(mContext, MainTools.LOGIN_FILE, "savemUsername", "", AppsLocalConfig.TYPE_STRING));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.member_login_button) {
			login();
		} else if (v.getId() == R.id.member_logout_button) {
			MainTools.logout(mContext);
			// The event is posted after MainTools.logout has run.
			EventBus.getDefault().post(new LogoutEvent(true, null));
			showState();
		}
	}

	/** Refuses an empty name or password, else sends tabs_memberLogin. */
	private void login() {
		// The name is trimmed but the password is not, so spaces in a password are sent as typed.
		loginName = nameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(loginName)) {
			Toast.makeText(mContext, R.string.member_name_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(mContext, R.string.member_password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		params.put("loginName", loginName);
		params.put("password", password);
		if (request == null)
			request = new AppsHttpRequest(mContext);
		// A new dialog is created for every login attempt and stored, so onCancelLoadingDialog
		// dismisses the latest one.
		loadingDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		loadingDialog.show(mContext.getString(R.string.member_logining));
		request.post(this, loginUrl, params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest r, String action, String responseData) {
		// The dialog is dismissed first, whatever the outcome.
		onCancelLoadingDialog();
		String reason = null;
		try {
			// the reply comes as "null({...})" (no callback sent): the five characters before the
			// JSON and the closing ")" are cut, as the More pages cut it
			JSONObject json = new JSONObject(responseData.substring(5, responseData.length() - 1));
			// The reason is read before the status check, so a refused login can show the server's
			// own message in the toast below.
			reason = json.optString("reason", null);
			// getInt throws a JSONException when "status" is missing, which ends at the generic
			// failure toast.
			if (json.getInt("status") == 1) {
				saveLogin(json);
				EventBus.getDefault().post(new UpdateUserInfoEvent(
						new UserInfoBean(json.optString("id"), json.optString("surname"), json.optString("headPortrait")), true));
				Toast.makeText(mContext, R.string.login_success, Toast.LENGTH_SHORT).show();
				MainTools.MicromallLogin = false;
				mContext.finish();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Reached for every outcome except success, showing the server's reason when it gave one.
		Toast.makeText(mContext, TextUtils.isEmpty(reason) ? mContext.getString(R.string.login_faile) : reason,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Marks the member as logged in, then writes each value from the reply into LOGIN_FILE; a key
	 * missing from the reply is stored as "", optString's default. The token goes to the separate
	 * "tokenFile", where the picture upload on the member details screen reads it.
	 */
	private void saveLogin(JSONObject json) {
		MainTools.setLogin(true, mContext);
		AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "memberId", json.optString("id"), AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "cardNo", json.optString("cardNo"), AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "loginName", loginName, AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "savemUsername", json.optString("surname"), AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "password", password, AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "type", json.optString("type"), AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "activated", json.optString("activated"), AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(mContext, "tokenFile", "token", json.optString("token"), AppsLocalConfig.TYPE_STRING, true);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest r, String action) {
		onCancelLoadingDialog();
		Toast.makeText(mContext, R.string.login_faile, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelLoadingDialog() {
		// Dismisses only a dialog that exists and is showing, so a call before any login, or after
		// it has closed, does nothing.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
}
