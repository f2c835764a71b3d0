/*
 * Shows the detail of one photo-info item. onCreateView reads the "id" argument, the cache switch
 * and the server address, binds the views, then initData posts the id to
 * tabs_getPhotoInfoTab.action behind a loading dialog. The reply reaches httpRequestDidFinish or
 * httpRequestDidFail, which close the dialog; a parsed reply becomes mInfors and refreshView fills
 * the title, description, HTML body and picture. When no item is obtained, DealCacheView reads the
 * cached copy stored under the same URL and id, or shows an empty or no-network view. The tel, map
 * and share buttons all act on mInfors.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP listener, loading-dialog cancel listener, click listener for the two
 * buttons and handler for the host activity's share button.
 */
public class Photo_Info_Tab_Level2Layout6DetailFragment extends AppsNormalFragment
		implements AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener,View.OnClickListener,AppsFragmentActivity.ShareBtClicktListener {
	private FragmentActivity mContext;

	private ImageView mImageView;
	private TextView mTitle;
	private TextView mDes;
	private Button mTel;
	private Button mMap;
	/**
	 * Item currently on screen; stays null until a parsed response or a cache read supplies one,
	 * and is replaced by each later successful parse.
	 */
	private PageInfors mInfors;
	private AppsEmptyView mAppsEmptyView;
	private ScrollView mScrollView;
	private WebView mWebView;
	protected   AppsLoadingDialog loginDialog;
	private ShareUtils shareUtils = ShareUtils.getInstance();
	public Photo_Info_Tab_Level2Layout6DetailFragment(AppsRootFragment parent,
			int containerid) {
		super(parent, containerid);
	}

	public Photo_Info_Tab_Level2Layout6DetailFragment() {
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreateView uses mContext for the config read, the server address and the dialog, so it
		// must be set here first.
		mContext = (FragmentActivity) activity;
	}

	String id;
	/**
	 * Read from the "OpenCache" key of the "cache.data" config, default false; it gates both
	 * saving responses and reading them back.
	 */
	protected Boolean mOpenCache = false;

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						R.layout.fragment_tabs_photo_info_tab_level2_layout6_detail,
						container, false);

		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				AppsLocalConfig.TYPE_BOOLEAN);
		// Makes the host's share button visible and routes its clicks to appsShareBtClickt;
		// onDestroyView hides it again.
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// Expects arguments holding a String under "id"; the list fragment supplies such a Bundle.
		id = (String) getArguments().get("id");
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// initView must run before initData because the response callbacks write into these views.
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {

		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level2_layout6_detail_empty);

		mWebView = (WebView) view
				.findViewById(R.id.level2_layout6_myshow_description);
		mImageView = (ImageView) view.findViewById(R.id.level2_layout6_imageView1);
		mTitle = (TextView) view
				.findViewById(R.id.level2_layout6_detail_textview_title);
		mDes = (TextView) view
				.findViewById(R.id.level2_layout6_detail_textview_desc);
		mTel = (Button) view.findViewById(R.id.level2_layout6_detail_tel);
		mMap = (Button) view.findViewById(R.id.level2_layout6_detail_map);
		mScrollView = (ScrollView) view
				.findViewById(R.id.level2_layout6_detail_scrollview);
		mTel.setOnClickListener(this);
		mMap.setOnClickListener(this);
		Bitmap bitmap1 = null;

		try {
			bitmap1 = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext,
					AppsDataInfo.getInstance(mContext).getSkinPath()
							+ "/images/btn-tel.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the asset read throws, the stack trace is printed and the drawable is built from a
		// null bitmap.
		mTel.setBackgroundDrawable(new BitmapDrawable(bitmap1));

		Bitmap bitmap = null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext,
					AppsDataInfo.getInstance(mContext).getSkinPath()
							+ "/images/network.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMap.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
	}

	AppsHttpRequest request;
	private String ServerUrL;

	/**
	 * Builds the URL as server + "/wc_mg/tabs_getPhotoInfoTab.action", e.g. "S" gives
	 * "S/wc_mg/tabs_getPhotoInfoTab.action". mUrL is kept because, together with id, it is the key
	 * for saving and reading the cache.
	 */
	protected void initData() {

		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		// The reply carries this callback name; httpRequestDidFinish cuts it down to a JSON object
		// with subStringToJSONObject.
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		StringBuffer urlStringBuffer = new StringBuffer();
		urlStringBuffer.append(ServerUrL);
		urlStringBuffer.append("/");
		urlStringBuffer.append("wc_mg");
		urlStringBuffer.append("/");
		urlStringBuffer.append("tabs_getPhotoInfoTab.action");
		mUrL = urlStringBuffer.toString();

		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil
					.getString(mContext, R.string.str_loading));

		request.post(this, mUrL, params);
	}

	private String mUrL;

	@Override
	public void onDestroyView() {
		// Hidden before the base class tears down the view, so the share button does not stay
		// visible after this fragment leaves.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	/**
	 * Called by the dialog on cancel and by both HTTP callbacks, so the dialog closes on success,
	 * failure or user cancel.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (null != loginDialog)
			loginDialog.dismiss();
	}

	/**
	 * INVISIBLE keeps a hidden button's space in the layout.
	 */
	public void refreshView() {
		String briefDesc=mInfors.getBriefDescription();
		
		if(mInfors!=null&&!TextUtils.isEmpty(mInfors.getPhone())){
			
			mTel.setVisibility(View.VISIBLE);
		}else{
			mTel.setVisibility(View.INVISIBLE);
		}
		if(mInfors!=null&&!TextUtils.isEmpty(mInfors.getURL())){
			
			mMap.setVisibility(View.VISIBLE);
		}else{
			mMap.setVisibility(View.INVISIBLE);
		}
		briefDesc=MainTools.delHTMLTag(AppsCommonUtil.filterHtmlEncoding(briefDesc));
		mWebView.loadDataWithBaseURL(
				"",
				mInfors.getDetailDescription(),
				"text/html", "UTF-8","");
		mTitle.setText(mInfors.getTitle());
		mDes.setText(AppsCommonUtil.filterHtmlEncoding(MainTools.delHTMLTag(mInfors.getBriefDescription())));
		AppsBitmapUtils.setBitmapWithURL(mImageView,
				mInfors.getPicture1(),160,120);
		
		// This later block sets the map button again to GONE or VISIBLE, overriding the check
		// above, and widens the description's right margin when the map button shows: no URL gives
		// 50dp, a URL gives 80dp (160px and 240px at a density of 3).
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams)mDes.getLayoutParams();  //取控当前控件的布局参数
        if (AppsCommonUtil.stringIsEmpty(mInfors.getURL())) {
        	mMap.setVisibility(View.GONE);
        	param1.rightMargin = AppsPxUtil.dip2px(mContext, 50.0F);
		}else {
			mMap.setVisibility(View.VISIBLE);
			param1.rightMargin = AppsPxUtil.dip2px(mContext, 80.0F);
		}
        mDes.setLayoutParams(param1);      //使设置好的布局参数应用到控件mDes
		
	}
	/**
	 * 读取缓存数据
	 */
	public PageInfors ReadCacheDate() {
		if (mOpenCache) {
			return AppsCacheManager.defaultManager()
					.ReadPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
		}

		return null;
	}

	/**
	 * 请求失败或无数据时,处理缓存
	 */
	public void DealCacheView(boolean isHasNetWork) {
		PageInfors vo;
		if (mOpenCache) {
			vo = ReadCacheDate();
			if (vo != null) {
				mInfors = vo;
				if (mInfors != null) {
					if(!TextUtils.isEmpty(mInfors.getSharePic())){
						imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null,
								new AppsImageLoader.ImageCallback() {
							
							@Override
							public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
								
								
								
							}
						},true);
					}
					refreshView();
				}

			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				if (!isHasNetWork) {

					mAppsEmptyView.setNotNetShow();
				} else {

					mAppsEmptyView.setEmptyContentShow();
				}

			}
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			if (!isHasNetWork) {

				mAppsEmptyView.setNotNetShow();
			} else {

				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {

			DealCacheView(true);
			return;

		} else {
			try {

				try {
					JSONObject jsonObject = MainTools
							.subStringToJSONObject(responseData);
					if (jsonObject != null) {
						// 保存缓存
						if (mOpenCache)
							AppsCacheManager.defaultManager()
									.saveAndClear(mContext, mUrL, id,
											responseData, 1);

						mInfors = PageInfors.createFromJSON(jsonObject);

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}
		// If parsing failed, mInfors keeps its earlier value. A null result here falls back to the
		// cache, as an empty response does.
		if(mInfors!=null){
			if(!TextUtils.isEmpty(mInfors.getPicture1())){
				// Starts a load of the picture with an empty callback; the image view itself is
				// filled by refreshView.
				imageLoader.loadBitmap(mContext, mInfors.getPicture1(), null,
						new AppsImageLoader.ImageCallback() {
					
					@Override
					public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
						
						
						
					}
				},true);
			}

			refreshView();
		}else{
			DealCacheView(true);
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		DealCacheView(false);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.level2_layout6_detail_map:
			Log.i("gg", "mInfors.getURL()"+(mInfors != null ? mInfors.getURL() : null));
            try {
				if (mInfors != null &&!TextUtils.isEmpty(mInfors.getURL())) {
				if(!mInfors.getURL().contains("http://")&&!mInfors.getURL().contains("https://")){
				StringBuffer buffer=new StringBuffer();
				buffer.append("http://");
				buffer.append(mInfors.getURL());
				mInfors.URL=buffer.toString();
				}
				
				Intent intent = new Intent();        
				intent.setAction("android.intent.action.VIEW");   
				Uri content_url = Uri.parse(mInfors.getURL());   
				intent.setData(content_url);  
                mContext.startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
			
		case R.id.level2_layout6_detail_tel:
			try {
				// ACTION_CALL dials straight away rather than opening the dialer; any exception it
				// throws, such as a missing call permission, is caught and ignored.
				if (mInfors != null && !TextUtils.isEmpty(mInfors.getPhone())) {
				Intent intent = new Intent("android.intent.action.CALL", Uri
						.parse("tel:" + mInfors.getPhone()));
                   mContext.startActivity(intent);
				}
			} catch (Exception e) {
			}
			
			break;
		}
		
	}

	@Override
	public void appsShareBtClickt(Button mShareBt) {
		String title,content,url,imgUrl;
		if(mInfors!=null){
			title=getString(com.apps.qr_codescan.R.string.app_name);
			content=mInfors.getTitle();
			url=mInfors.getShareLink();
			imgUrl=null;
			initShareParams(title, content, url, imgUrl);//分享
		}
		
	}
	/**
	 * Shows the loading dialog while WXShareBean is prepared; its completion callback calls
	 * showShareDialog, which dismisses the dialog and runs MainTools.share with "ShareApp".
	 */
	private void initShareParams(final String title, final String content,final String url, final String imgUrl) {
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			
			@Override
			public void onWXShareComplete() {
				showShareDialog(title,content,url,imgUrl,true);
			}
		});
	}
	public void showShareDialog(String title, String content, String url,
			String imgUrl, boolean isShareWX) {
		loginDialog.dismiss();
		MainTools.share(mContext, "ShareApp");
	}
	private Dialog share_dialog;
}
