/*
 * Loads, shows and saves the logged-in member's details. onCreateView starts loadMember. Its
 * reply, recognised by action equal to getUrl, becomes memberVo and fills the fields. save posts
 * the edited fields to updateUrl; a status-1 reply stores the surname, posts UpdateUserInfoEvent
 * and reloads. Tapping the avatar opens the album. onActivityResult turns the picked picture into
 * a file path, uploads it on a background thread, and calls save with the returned url back on the
 * UI thread.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.MicroMallMemberVo;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.bean.UserInfoBean;
import com.quamerio.zhongguorengongzhinengpingtai.event.UpdateUserInfoEvent;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in member's details (tabs_getMember): head portrait, card number, surname, phone,
 * email, address. Saving sends the changes (tabs_updateMember). Tapping the picture picks one
 * from the album, uploads it (imageUpload_uploadImage) and makes it the head portrait. A saved
 * change is posted as UpdateUserInfoEvent.
 */
public class MemberLayout1Fragment_UserInformation extends AppsNormalFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Added to getUniqueTag() * 10 to form the request code used when opening the album.
	 */
	private static final int REQUEST_ALBUM = 4;

	private ImageView avatar;
	private TextView card;
	private EditText surname, phone, email, address;
	private AppsHttpRequest request;
	/**
	 * The callbacks compare action with these strings to tell the two replies apart.
	 */
	private String getUrl, updateUrl;
	private MicroMallMemberVo memberVo;
	private String uploadedPortrait;

	public MemberLayout1Fragment_UserInformation() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String server = AppsDataInfo.getInstance(mContext).getServer();
		getUrl = server + "/wc_mg/tabs_getMember.action";
		updateUrl = server + "/wc_mg/tabs_updateMember.action";
		// One request object serves both the load and the update posts.
		request = new AppsHttpRequest(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_layout1_user_information, container, false);
		avatar = (ImageView) view.findViewById(R.id.member_info_avatar);
		card = (TextView) view.findViewById(R.id.member_info_card);
		surname = (EditText) view.findViewById(R.id.member_info_surname);
		phone = (EditText) view.findViewById(R.id.member_info_phone);
		email = (EditText) view.findViewById(R.id.member_info_email);
		address = (EditText) view.findViewById(R.id.member_info_address);
		avatar.setOnClickListener(this);
		view.findViewById(R.id.member_info_save).setOnClickListener(this);
		// Called from onCreateView, so the member is fetched again whenever the view is recreated,
		// not on every resume.
		loadMember();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(mContext.getString(R.string.member_user_information));
	}

	/**
	 * Returns "" when no member is stored.
	 */
	private String memberId() {
		return (String) AppsLocalConfig.readConfig(mContext, MainTools.LOGIN_FILE, "memberId", "", AppsLocalConfig.TYPE_STRING);
	}

	private void loadMember() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("memberId", memberId());
		// Sends "" when there is no about-merchant fragment info.
		params.put("customizetabId", MainTools.getAboutMerchantFragmentInfo(mContext) == null ? ""
				: MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId());
		request.post(this, getUrl, params);
	}

	private void showMember() {
		// A null memberVo leaves the fields as they were.
		if (memberVo == null)
			return;
		card.setText(memberVo.getCardNo());
		surname.setText(memberVo.getSurname());
		phone.setText(memberVo.getPhone());
		email.setText(memberVo.getEmail());
		address.setText(memberVo.getAddress());
		// With no head portrait url, the avatar keeps whatever picture it already shows.
		if (!TextUtils.isEmpty(memberVo.getHeadPortrait()))
			Glide.with(mContext).load(memberVo.getHeadPortrait()).placeholder(R.drawable.member_avatar).into(avatar);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.member_info_save) {
			save(null);
		} else if (v == avatar) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			// For example, unique tag "3" gives request code 34; parseInt throws if the tag is not
			// a number.
			int requestCode = Integer.parseInt(getUniqueTag()) * 10 + REQUEST_ALBUM;
			// The picker is started from the parent activity when this one is nested, otherwise
			// from mContext itself.
			Activity host = mContext.getParent() == null ? mContext : mContext.getParent();
			host.startActivityForResult(intent, requestCode);
		}
	}

	/** Sends the edited fields (and the new head portrait, when one was uploaded). */
	private void save(String headPortrait) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("memberId", memberId());
		params.put("surname", surname.getText().toString().trim());
		params.put("phone", phone.getText().toString().trim());
		params.put("email", email.getText().toString().trim());
		params.put("address", address.getText().toString().trim());
		if (!TextUtils.isEmpty(headPortrait))
			params.put("headPortrait", headPortrait);
		// Set on every save, so a plain save (null) clears an earlier upload's url before the
		// reply arrives.
		uploadedPortrait = headPortrait;
		request.post(this, updateUrl, params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores results with another request code, a cancelled pick, or no picked uri.
		if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		final String path = filePath(data.getData());
		if (TextUtils.isEmpty(path))
			return;
		// The upload is blocking HTTP, so it runs on a new thread. Its result goes back through
		// runOnUiThread because save reads the EditTexts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = upload(path);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(url))
							Toast.makeText(mContext, R.string.upload_image_faile, Toast.LENGTH_SHORT).show();
						else
							save(url);
					}
				});
			}
		}).start();
	}

	private String filePath(Uri uri) {
		// A file uri gives its path directly. Any other uri is looked up in the MediaStore DATA
		// column, and null is returned when the query fails or finds no row.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor c = mContext.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null)
			return null;
		try {
			// Only the first row is read, and the cursor is closed in every case.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Uploads the picture; its url, or null when the upload failed. */
	private String upload(String path) {
		try {
			String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token", "", AppsLocalConfig.TYPE_STRING);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(mContext).appID));
			// A null token is sent as "".
			entity.addPart("token", new StringBody(token == null ? "" : token));
			entity.addPart("file", new FileBody(new File(path)));
			HttpPost post = new HttpPost(AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/imageUpload_uploadImage.action");
			post.setEntity(entity);
			HttpResponse response = new DefaultHttpClient().execute(post);
			JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			// The url is returned only when "status" is true. A false status, a missing url or any
			// exception above all give null, which the caller reports as a failed upload.
			return json.optBoolean("status") ? json.optString("url", null) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest r, String action, String responseData) {
		JSONObject json = MainTools.subStringToJSONObject(responseData);
		// The action is the posted url, so the comparison picks the branch by endpoint.
		if (action.equals(getUrl)) {
			memberVo = MicroMallMemberVo.createFromJSON(json);
			showMember();
		} else if (action.equals(updateUrl)) {
			if (json != null && json.optInt("status") == 1) {
				Toast.makeText(mContext, R.string.sumbit_sucess, Toast.LENGTH_SHORT).show();
				String name = surname.getText().toString().trim();
				AppsLocalConfig.saveConfig(mContext, MainTools.LOGIN_FILE, "savemUsername", name, AppsLocalConfig.TYPE_STRING, true);
				// The event uses the just-uploaded url if there is one, otherwise memberVo's
				// current portrait, otherwise "".
				String portrait = !TextUtils.isEmpty(uploadedPortrait) ? uploadedPortrait
						: memberVo == null ? "" : memberVo.getHeadPortrait();
				EventBus.getDefault().post(new UpdateUserInfoEvent(new UserInfoBean(memberId(), name, portrait), true));
				// Reloads so the fields show what the server now holds.
				loadMember();
			} else {
				String reason = json == null ? "" : json.optString("reason", "");
				Toast.makeText(mContext, TextUtils.isEmpty(reason) ? mContext.getString(R.string.sumbit_faile) : reason,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest r, String action) {
		// Only a failed update shows a toast; a failed load of the member is not reported.
		if (action.equals(updateUrl))
			Toast.makeText(mContext, R.string.sumbit_faile, Toast.LENGTH_SHORT).show();
	}
}
