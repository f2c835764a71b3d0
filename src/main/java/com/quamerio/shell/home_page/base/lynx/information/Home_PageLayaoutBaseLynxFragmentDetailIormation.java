/*
 * Shows one news item fetched by id. onResume starts the request only while no item has been
 * loaded; otherwise it redraws the cached item. httpRequestDidFinish keeps the parsed item and
 * then either draws it or shows the empty view. httpRequestDidFail shows the no-network view only
 * if nothing is on screen yet. The loading dialog is shown before each request and dismissed on
 * both outcomes.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A news item opened from a search: its title, picture and text, from
 * wc_mg/tabs_getPhotoInfoTab.action (tabContentId = the news id).
 */
public class Home_PageLayaoutBaseLynxFragmentDetailIormation extends AppsNormalFragment
		implements AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	private FragmentActivity mContext;
	private String id;
	private PageInfors mInfors;
	private AppsLoadingDialog loginDialog;
	private TextView mTitleView;
	private ImageView mImageView;
	private WebView mWebView;
	private AppsEmptyView mEmptyView;
	private View mContentView;

	public Home_PageLayaoutBaseLynxFragmentDetailIormation() {
		super();
	}

	/**
	 * id is the news id, sent as tabContentId. The no-argument constructor leaves it unset.
	 */
	public Home_PageLayaoutBaseLynxFragmentDetailIormation(AppsRootFragment root, int containerId, String id) {
		super(root, containerId);
		this.id = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The dialog is created once here and reused for every request. This fragment is passed as
		// its listener.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynx_detail_information, container, false);
		mTitleView = (TextView) view.findViewById(R.id.lynx_information_title);
		mImageView = (ImageView) view.findViewById(R.id.lynx_information_image);
		mWebView = (WebView) view.findViewById(R.id.lynx_information_content);
		mEmptyView = (AppsEmptyView) view.findViewById(R.id.lynx_information_empty);
		mContentView = view.findViewById(R.id.lynx_information_scroll);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.news));
		// mInfors is a field, so when the view is rebuilt or the screen is resumed, the loaded
		// item is redrawn without a new request.
		if (mInfors == null)
			initData();
		else
			refreshView();
	}

	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		// The reply may come wrapped for this callback, which is why httpRequestDidFinish extracts
		// the object with MainTools.subStringToJSONObject.
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		String url = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_getPhotoInfoTab.action";
		loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		new AppsHttpRequest(mContext).post(this, url, params);
	}

	private void refreshView() {
		mEmptyView.setVisibility(View.GONE);
		mContentView.setVisibility(View.VISIBLE);
		mTitleView.setText(mInfors.getTitle());
		// With no picture, the image view is hidden instead of left as a blank area.
		if (!TextUtils.isEmpty(mInfors.getPicture1())) {
			mImageView.setVisibility(View.VISIBLE);
			AppsImageLoader.imageload(mContext, mImageView, mInfors.getPicture1());
		} else {
			mImageView.setVisibility(View.GONE);
		}
		// detailDescription is HTML, so it goes to the WebView. briefDescription is not shown on
		// this screen.
		mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");
	}

	/**
	 * true means the request worked but returned no item, so the empty-content state is shown.
	 * false means the request failed, so the no-network state is shown.
	 */
	private void showEmpty(boolean network) {
		mContentView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		if (network)
			mEmptyView.setEmptyContentShow();
		else
			mEmptyView.setNotNetShow();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		try {
			JSONObject json = MainTools.subStringToJSONObject(responseData);
			// A reply whose title is missing or empty counts as no item. For example, {"title":""}
			// leads to showEmpty(true), unless an earlier reply already set mInfors, in which case
			// that item is drawn again.
			if (json != null && !TextUtils.isEmpty(json.optString("title")))
				mInfors = PageInfors.createFromJSON(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mInfors != null)
			refreshView();
		else
			showEmpty(true);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failure after an item has loaded leaves that item on screen.
		if (mInfors == null)
			showEmpty(false);
	}

	@Override
	public void onCancelLoadingDialog() {
		// The null check covers a call made before onCreate has built the dialog.
		if (loginDialog != null)
			loginDialog.dismiss();
	}
}
