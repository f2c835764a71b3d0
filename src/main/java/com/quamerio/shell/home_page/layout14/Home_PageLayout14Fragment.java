/*
 * Builds a tab's home page as a swipeable image carousel with a page indicator. It posts a request
 * for the tab's home-page data, shows at most eight pictures from the reply, and can save the
 * reply to a cache or load it back. When there are no pictures, it shows one placeholder image
 * from the skin's themeIcon.png. onCreate must run before onCreateView, because the adapter and
 * context it sets are used when the views are built. Taps on a page or on the nav button go to a
 * listener taken from the parent activity. Bitmaps collected in imageMap are recycled when the
 * fragment is destroyed.
 */
package com.quamerio.shell.home_page.layout14;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsPageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Home_PageLayout14Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener,
															ViewPager.OnPageChangeListener,AppsShowHomePageAdapter.AppsShowHomePageAdapterListener,
															View.OnClickListener{
    /**
     * Value stored in a carousel view's index to mark the placeholder page; onResume checks it to
     * decide whether to request data again.
     */
    private static final int DEFAULT_IMAGE = 999;
    private ImageView mShowNav;
    String url;
    AppsHttpRequest request;
	private String ServerUrL;
	private List<String> dataSource = new ArrayList<String>();
	ArrayList<AppsPageView>list ;
    /**
     * Pages of the carousel; the same list is passed to mAppsShowPageAdapter, so changes here must
     * be followed by notifyDataSetChanged or setCount.
     */
    private ArrayList<AppsFitnessImageView> AppsImageViewList;  // 数据源（多张图）
    protected AppsLoadingDialog loginDialog;
    private AppsShowHomePageAdapter mAppsShowPageAdapter;
    ViewPager viewPager;
    private AppsPageControl mIndicateLinearlayou; // 指示点
    private FragmentActivity mContext;
    private int selectPosition  = 0;
    private Home_PageLayout14FragmentViewAdapter galleryViewAdapter;
	/**
	 * Page the pager was last on; onPageSelected updates it and onResume restores it.
	 */
	private int selectPostion = 0;
	private Home_PageLayout14FragmentListener homePageListener;
	/**
	 * Filled by the image views during loading and emptied of bitmaps in onDestroy.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	private HomePageinfor mHomePageinfor ;
	private LinearLayout topNavLayout;
	private ImageView logoImageView;
	private Resources resources;
	/**
	 * Read in onCreate from the cache.data config; when false, no cache is read or written and a
	 * failed request hides the carousel.
	 */
	protected Boolean mOpenCache = false;
    public Home_PageLayout14Fragment() {
		super();
	}

	public Home_PageLayout14Fragment(AppsFragmentActivity parent, int containerId) {
		super(parent, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView relies on mContext and mAppsShowPageAdapter, which onCreate sets earlier in the
        // lifecycle.
        View mView  = inflater.inflate(R.layout.fragment_home_page_layout14, container,false);
        initView(mView);
        initListener();
        return mView;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsImageViewList = new ArrayList<AppsFitnessImageView>();
        mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
				"OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
        mAppsShowPageAdapter = new AppsShowHomePageAdapter(mContext,AppsImageViewList);
        mAppsShowPageAdapter.setAppsShowImageViewListener(this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer(); 
    }

		@Override
		public void onResume() {	
			// Real pictures are already loaded, so only the saved page is restored; a placeholder
			// first page or an empty list leads to a new request.
			if(AppsImageViewList.size() > 0){
				AppsFitnessImageView mImageView =AppsImageViewList.get(0);
				if (mImageView.index !=  DEFAULT_IMAGE) {  // 不是默认占位图
					viewPager.setCurrentItem(selectPostion);
					mIndicateLinearlayou.setCurrentPage(selectPostion);
				}else{
					initData();
				}
			}else{
				initData();
			}
			super.onResume();
			super.showNavigationBar(false);
		}
    
	public void initView(View mView){
		viewPager = (ViewPager) mView.findViewById(R.id.layout14_viewPager);
		// Page changes keep the indicator and selectPostion in step with the pager.
		viewPager.setOnPageChangeListener(this);
		mShowNav = (ImageView) mView.findViewById(R.id.layout14_show_nav);
		mShowNav.setOnClickListener(this);
		viewPager.setAdapter(mAppsShowPageAdapter);
		mIndicateLinearlayou = (AppsPageControl)mView.findViewById(R.id.layout14_indicate_linearlayou);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		topNavLayout = (LinearLayout) mView.findViewById(R.id.layout14_topNavLayout);
		logoImageView = (ImageView) mView.findViewById(R.id.layout14_logoImageView);
		// The background image name comes from the app data and is read from the bundled assets; a
		// missing file or a null bitmap leaves the default background.
		String imagePath = "assets/projectinfo/www/homepage/bg/" + AppsDataInfo.getInstance(mContext).getHomePageBackground();
		try {
			Bitmap bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, imagePath);
			if (bitmap_bg != null) {
				mView.setBackgroundDrawable(new BitmapDrawable(bitmap_bg));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			logoImageView.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}

}
	
	/**
	 * 初始化事件
	 */
	public void initListener() {
		// The listener is only set when the hosting activity has a parent activity; otherwise taps
		// are ignored.
		Home_PageLayout14FragmentActivity parent = (Home_PageLayout14FragmentActivity)mContext.getParent();
		if (parent != null) {
			homePageListener = parent;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (homePageListener != null) {
			homePageListener.homePageLayout14DidTouch(this);
		}
	}
    

	/**
	 * Requests the home-page data for this tab; the reply arrives in httpRequestDidFinish or
	 * httpRequestDidFail.
	 */
	public void initData(){
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		// The URL is stored in the url field because the cache code uses it as a key, so initData
		// must run before any cache read or write.
		stringBuffer.append(ServerUrL).append("/")
					.append("wc_mg").append("/")
					.append("tabs_getHomePage.action");
		 url = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);
	}
	
	
	@Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
	}
	/**
	 * Returns null when caching is off or when nothing is cached for this URL and tab id.
	 */
	public HomePageinfor ReadCacheDate()
	{
		HomePageinfor myHomePageinfor = null;
		if(mOpenCache)
		{  
			myHomePageinfor = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url, fragmentInfo.getCustomizeTabId());
		}
		return myHomePageinfor;
	}
	/**
	 * Shared fallback for an empty reply or a failed request: it uses cached data when there is
	 * some, and otherwise one placeholder page.
	 */
	public void DealCacheView()
	{ 
		if(mOpenCache)
		{
			mHomePageinfor = ReadCacheDate();
		}
		if (mHomePageinfor == null
				|| mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
			// The old pages are dropped first so the placeholder is the only page.
			AppsImageViewList.clear();
			mAppsShowPageAdapter.notifyDataSetChanged();
			String navBarBackgroundString = null;
			navBarBackgroundString =
					AppsDataInfo.getInstance(mContext).getSkinPath()
							+ "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext, navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
				AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
						mContext);
				mAppsImageView.index = DEFAULT_IMAGE;
				// Scales the image to a 320-unit width that keeps its aspect ratio. For example, a
				// 640x960 bitmap gives w=2.0 and bH=480 before fitSize adjusts both values for the
				// screen. The second fitSize call already gets the adjusted width.
				float w = navBarBackgroundBitmapbg.getWidth() / 320f;
				int bW = 320;
				int bH = (int) (navBarBackgroundBitmapbg.getHeight() / w);
				bW = AppsCommonUtil.fitSize(mContext, bW, bH)[0];
				bH = AppsCommonUtil.fitSize(mContext, bW, bH)[1];

				mAppsImageView.setImageViewBackgroundDrawable(new BitmapDrawable(
						navBarBackgroundBitmapbg));
				mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[] { bW, bH});
				AppsImageViewList.add(mAppsImageView);
				mAppsShowPageAdapter.setCount(AppsImageViewList);
			}
		} else {
			if (mHomePageinfor == null
					|| mHomePageinfor.getPicArry() == null
					|| mHomePageinfor.getPicArry().size() <= 0) {

			} else {
				// Cached pictures exist, so the carousel is rebuilt from them and made visible.
				RefreshViewShow();
				mIndicateLinearlayou.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		this.onCancelLoadingDialog();
		// An empty reply with caching on falls back to the cached copy and is not parsed.
		if(TextUtils.isEmpty(responseData) && mOpenCache)
		{
			DealCacheView();
			return;
		}
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		// When the reply does not parse to JSON, nothing on screen changes except that the loading
		// dialog closes.
		if (jsonObject != null) {
			if(mOpenCache)
			{
				// The raw reply is saved under the same URL and tab id that ReadCacheDate uses
				// later.
				AppsCacheManager.defaultManager().saveAndClear(mContext, url, fragmentInfo.getCustomizeTabId(), responseData, 1);
			}
			// A reply with no pictures is handled the same way as an empty cache: one placeholder
			// page from the skin.
			mHomePageinfor = MainTools.jsonPasonHomePage1415(jsonObject);
	        if(mHomePageinfor == null
	                || mHomePageinfor.getPicArry() == null
	                || mHomePageinfor.getPicArry().size() <= 0)
	        {
	    		AppsImageViewList.clear();
	    		mAppsShowPageAdapter.notifyDataSetChanged();
	    		String navBarBackgroundString = null;
	    		navBarBackgroundString = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/themeIcon.png";
	    		Bitmap navBarBackgroundBitmapbg = null;
	    		try {
	    			navBarBackgroundBitmapbg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,navBarBackgroundString);
	    		}catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    		if(navBarBackgroundBitmapbg != null){
	    			AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
    				mAppsImageView.index = DEFAULT_IMAGE;
	    			float w = navBarBackgroundBitmapbg.getWidth() / 320f;
	    			int bW = 320;
	    			int bH = (int) (navBarBackgroundBitmapbg.getHeight()/w);
	    			bW = AppsCommonUtil.fitSize(mContext, bW, bH)[0];
	    			bH = AppsCommonUtil.fitSize(mContext, bW, bH)[1];

	    			mAppsImageView.setImageViewBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmapbg));
	    			mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[]{bW,bH});
	    			AppsImageViewList.add(mAppsImageView);
	    			mAppsShowPageAdapter.setCount(AppsImageViewList);
	    		}
	        }
	        else
	        {
	    		if(mHomePageinfor == null
	        			|| mHomePageinfor.getPicArry() == null
						|| mHomePageinfor.getPicArry().size() <= 0)
	    		{
	    	
	    		}
	    		else
	    		{
	    			mIndicateLinearlayou.setVisibility(View.VISIBLE);
	    			viewPager.setVisibility(View.VISIBLE);
					RefreshViewShow();
	    		}
	        }
		}
	}
	
	/**
	 * Rebuilds the pages from mHomePageinfor, and does nothing when it has no pictures.
	 */
	public void RefreshViewShow()
	{
		if (mHomePageinfor == null
				|| mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
			
		} else {
			dataSource.clear();
			dataSource.addAll(mHomePageinfor.getPicArry());
		
			AppsImageViewList.clear();
			mAppsShowPageAdapter.notifyDataSetChanged();
			// 最多显示8张图
			int size = 8;
			// Caps the page count: 12 pictures give 8 pages, while 3 pictures give 3.
			if (dataSource.size() < 8) {
				size = dataSource.size();
			}
			for (int i = 0; i < size; i++) {
				AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
						mContext);
				// Each view loads its picture itself and shares imageMap, which lets onDestroy
				// recycle the loaded bitmaps.
				mAppsImageView.startReSizeLoadImageForHp1415(mHomePageinfor.getPicArry().get(i), 0, true, imageMap);

				AppsImageViewList.add(mAppsImageView);
			}

			viewPager.setAdapter(mAppsShowPageAdapter);
			mAppsShowPageAdapter.setCount(AppsImageViewList);

			if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
				// The indicator and the saved position are reset to the first page to match the
				// new page set.
				mIndicateLinearlayou.setPageSize(AppsImageViewList.size());
				mIndicateLinearlayou.setCurrentPage(0);
				selectPostion = 0;
			} 

		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		this.onCancelLoadingDialog();
		// Without caching there is nothing to show, so the carousel is hidden and the nav button
		// stays visible as the only way to go on.
		if(mOpenCache)
		{
			DealCacheView();
		}else{
			mIndicateLinearlayou.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			mShowNav.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dots in step with the pager and saves the page for onResume.
		mIndicateLinearlayou.setCurrentPage(arg0);
		selectPostion = arg0;
	}

	@Override
	public void didClick(View view, int position) {
		if (homePageListener != null) {
			homePageListener.homePageLayout14DidTouch(this);
		}
	}

	/**
	 * Implemented by the parent activity, which initListener picks up, to react when the home page
	 * is touched.
	 */
	public interface Home_PageLayout14FragmentListener {
		public void homePageLayout14DidTouch(Home_PageLayout14Fragment fragment);
	}


	@Override
	public void onDestroy() {
		// Treats every map value as a Bitmap and recycles the ones not yet recycled before the
		// fragment is released.
		Iterator<Map.Entry<String, Object>> iter = imageMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter.next();
			Bitmap val = entry.getValue();
			if(val != null && !val.isRecycled()){
				val.recycle();
			}
		}
		super.onDestroy();
	}
	


	@Override
	public void onClick(View v) {
		// Only the nav button is handled; clicks from other views are ignored.
		if (v.getId() == R.id.layout14_show_nav) {
			if (homePageListener != null) {
				homePageListener.homePageLayout14DidTouch(this);
			}
		}

	}

}
