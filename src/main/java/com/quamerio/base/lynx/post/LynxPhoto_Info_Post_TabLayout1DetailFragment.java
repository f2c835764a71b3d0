/*
 * Loads one post by id and shows it: onCreate prepares the request and loading dialog,
 * onCreateView finds the views, and onResume either requests the post or, when it is already held,
 * redraws it. The reply reaches httpRequestDidFinish, which keeps the JSON in post and fills the
 * views, or else shows the empty view; a failed request shows the no-network view. The loading
 * dialog is dismissed on both outcomes.
 */
package com.quamerio.base.lynx.post;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One post of the supply/demand board (mctab_getPhotoInfoDetail by id): title, supply or buy,
 * date, picture, description, contact and phone.
 */
public class LynxPhoto_Info_Post_TabLayout1DetailFragment extends AppsNormalFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	private Context mContext;
	private String id;
	private AppsHttpRequest request;
	private AppsLoadingDialog loginDialog;
	private TextView mTitle, mType, mDate, mContent, mContact, mPhone;
	private ImageView mImage;
	private ScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Null until a reply with an id arrives, then reused on later resumes, so coming back to this
	 * screen sends no new request.
	 */
	private JSONObject post;

	/**
	 * With this constructor id stays null and is put into the request as null.
	 */
	public LynxPhoto_Info_Post_TabLayout1DetailFragment() {
		super();
	}

	public LynxPhoto_Info_Post_TabLayout1DetailFragment(AppsRootFragment navigationFragment, int containerId, String id) {
		super(navigationFragment, containerId);
		this.id = id;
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
		View view = inflater.inflate(R.layout.fragment_lynx_post_detail, container, false);
		mScrollView = (ScrollView) view.findViewById(R.id.post_detail_scroll);
		mTitle = (TextView) view.findViewById(R.id.post_detail_title);
		mType = (TextView) view.findViewById(R.id.post_detail_type);
		mDate = (TextView) view.findViewById(R.id.post_detail_date);
		mImage = (ImageView) view.findViewById(R.id.post_detail_image);
		mContent = (TextView) view.findViewById(R.id.post_detail_content);
		mContact = (TextView) view.findViewById(R.id.post_detail_contact);
		mPhone = (TextView) view.findViewById(R.id.post_detail_phone);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.post_detail_empty);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(fragmentInfo.getTitle());
		if (post == null) {
			initData();
		} else {
			showPost();
		}
	}

	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("jsoncallback", "vzmappcallback");
		// The dialog is shown before posting; both callbacks dismiss it through
		// onCancelLoadingDialog.
		loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		request.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/mctab_getPhotoInfoDetail.action", params);
	}

	private void showPost() {
		// The empty view may still be showing from an earlier reply, so it is hidden and the
		// scroll view revealed before the fields are filled.
		mAppsEmptyView.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
		mTitle.setText(post.optString("title"));
		// Only "1" counts as a buy; "2", any other value or a missing field show as supply.
		mType.setText("1".equals(post.optString("supplyAndDemand")) ? R.string.post_buy : R.string.post_supply);
		// Each label comes from resources with the field appended; a missing field gives an empty
		// string from optString, so the label shows alone.
		mDate.setText(getString(R.string.post_date) + post.optString("createDate"));
		mContent.setText(post.optString("longDescription"));
		mContact.setText(getString(R.string.post_contact) + post.optString("linkman"));
		mPhone.setText(getString(R.string.post_phone) + post.optString("tel"));
		String pic = post.optString("pic1");
		// Without pic1 the image view is removed from the layout instead of being left blank.
		if (!TextUtils.isEmpty(pic)) {
			mImage.setVisibility(View.VISIBLE);
			AppsImageLoader.imageload(mContext, mImage, pic);
		} else {
			mImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		// A null parse, or an object without a non-empty id, counts as no post and shows the
		// empty-content state, not the network error.
		JSONObject json = MainTools.subStringToJSONObject(responseData);
		if (json != null && !TextUtils.isEmpty(json.optString("id"))) {
			post = json;
			showPost();
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mScrollView.setVisibility(View.GONE);
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setNotNetShow();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
