/*
 * Shows a home page with a swipeable image carousel and a page indicator, six text buttons that
 * open home page tabs, and a logo bar placed in the shared navigation view. onCreateView builds
 * the adapter and views, then either posts a request for home page data (initData) or reuses
 * mHomePageinfor kept from an earlier view. The request callbacks fill the carousel through
 * setData, fall back to the cache through DealCacheView when caching is on, or show one theme
 * image through setDefaultImageLogo. mHandler advances the carousel every 3 seconds; swiping,
 * clicks and teardown cancel or reschedule it. select and sendDirect open tabs with pushNext, and
 * keep the "More" tab in moreFragment so higher indexes can be passed on to it.
 */
package com.quamerio.shell.home_page.layout19;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsPageShowAdapter;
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
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Home_PageLayout19Fragment extends AppsRootFragment implements AppsPageShowAdapter.AppsImageViewListener, View.OnClickListener, ViewPager.OnPageChangeListener, AppsHttpRequest.AppsHttpRequestListener, AppsShowHomePageAdapter.AppsShowHomePageAdapterListener{	
	/**
	 * Image views shown by the carousel; this same list instance is given to the adapter in
	 * onCreateView, so clearing or adding here changes what the pager shows once
	 * notifyDataSetChanged or setCount is called.
	 */
	private ArrayList<AppsFitnessImageView> AppsImageViewList;
	/**
	 * Message code used by mHandler for the auto-advance step.
	 */
	private final int PAGE_SHOW = 1;
	private LinearLayout mRelativeLayout;
	private RelativeLayout  mRelativeLayoutBg;
	private ViewPager viewPager;
	private Context mContext;
	/**
	 * Shared map passed to every image view's load call in setData.
	 */
	private HashMap<String,Object>imageMap=new HashMap<String, Object>();
	private AppsShowHomePageAdapter mAppsPageShowAdapter;
	private AppsPageControl appsPageControl;
	ArrayList<String> picArry = new ArrayList<String>();
	/**
	 * Picture URLs that setData builds views from; it keeps the previous list when newly loaded
	 * info has no pictures.
	 */
	private ArrayList<String> dataSource = new ArrayList<String>();
	private HomePageinfor mHomePageinfor;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Read from local config in onCreateView; when true, parsed responses are saved and empty or
	 * failed requests read the cache.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Scale factor for the menu text paddings: fitted menu height divided by 235; it stays 0 when
	 * there is no menu background bitmap, so those paddings become 0.
	 */
	protected float times = 0;
	/**
	 * Set only when select opens the tab whose sysTabName is "More"; sendDirect forwards deeper
	 * targets to it.
	 */
	private AppsRootFragment moreFragment;
	public Home_PageLayout19Fragment() {
		super();
		
	}

	public Home_PageLayout19Fragment(AppsFragmentActivity activity, int layoutId) {		
		super(activity, layoutId);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout19, container, false);
		mContext = getActivity();
		// Defaults to false when the setting is absent.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",false,AppsLocalConfig.TYPE_BOOLEAN);
		AppsImageViewList = new ArrayList<AppsFitnessImageView>();
		mAppsPageShowAdapter = new AppsShowHomePageAdapter(mContext, AppsImageViewList);
		mAppsPageShowAdapter.setAppsShowImageViewListener(this);
		// ServerUrL must be set before initData, which builds the request URL from it.
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initViews(view);
		// mHomePageinfor is a field, so when the view is recreated the fetched data is reused
		// without a new request; only the first creation posts to the server.
		if(mHomePageinfor == null){
			initData();
		}else{
			if(mHomePageinfor != null&&mHomePageinfor.getPicArry() != null&&mHomePageinfor.getPicArry().size() > 0){
				setData();
			}else{
				setDefaultImageLogo();
			}
		}
		return view;
	}
	
	@Override 
	   public void onResume() { 
		super.onResume();
		setTitle("");
		showNavigationBar(true);
	}
	
	@Override
	public void onDestroyView() {	
		// The logo bar lives in the shared navigation view, not in this fragment's layout, so it
		// is hidden and removed from that view when this view goes away.
		if(homepage19_logo!=null){
			homepage19_logo.setVisibility(View.GONE);
			if(homepage19_logo.getParent() instanceof ViewGroup){
				((ViewGroup) homepage19_logo.getParent()).removeView(homepage19_logo);
			}
		}
		// Cancels any pending auto-advance so the handler does not move a pager whose view is
		// gone.
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroyView();
	}


	/**
	 * 初始化view
	 * @param view
	 */
	public void initViews(View view) {
		mRelativeLayout = (LinearLayout)view.findViewById(R.id.homepage19_pagecontrol_relative);
		viewPager = (ViewPager)view.findViewById(R.id.homepage19_viewpage);
		// The adapter is attached while its list is still empty; images arrive later from the
		// request callbacks.
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);	
		//顶部菜单
		LinearLayout li = (LinearLayout)view.findViewById(R.id.homepage9_icon_relative);
		int width = 320;
		int height = 235;
		Bitmap bitmap_homepage19menu = AppsDataInfo.getInstance(
				mContext).getHomepageMenuBackground();
		if (bitmap_homepage19menu != null) {
			width = AppsCommonUtil.fitSize(getActivity(), width,height)[0];
			height = AppsCommonUtil.fitSize(getActivity(), width,height)[1];
				RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) li.getLayoutParams();
				// For example, a fitted height of 470 gives times 2.0, so the top three labels get
				// 170 px top padding and the bottom three 120 px.
				times = ((float) height / (float) 235);
				p2.width = width;
				p2.height = height;
				li.setLayoutParams(p2);
				li.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage19menu));
			
		}
		//logo
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, then added to the navigation view below with
				// fill-parent params; onDestroyView detaches it again.
				homepage19_logo = inflater.inflate(R.layout.base_homepage_logo_bar, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		View myview = getNavigationView();
		ImageView imageLogo = (ImageView) homepage19_logo
				.findViewById(R.id.base_homepage_logo_bar_image);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(
				mContext).getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			imageLogo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		((ViewGroup) myview).addView(homepage19_logo, params);
		//指示器
		appsPageControl = (AppsPageControl)view.findViewById(R.id.homepage19_pagecontrol);
		// 设置背景
		mRelativeLayoutBg = (RelativeLayout) view.findViewById(R.id.homepage19_bg);
		mRelativeLayoutBg.setBackgroundDrawable(new BitmapDrawable(
				AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));
		AppsDataInfo.getInstance(getActivity()).getAllTabList();		
		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(getActivity())
				.getHomePageTextColor());
		TextView textView1=(TextView) view.findViewById(R.id.homepage19_textview1);
		textView1.setOnClickListener(this);
		// Padding is applied before parseColor, so an unparsable color string leaves the padding
		// set and the default text color in place.
		try {
			int top = (int) (85 * times);
			textView1.setPadding(0, top, 0, 0);
			textView1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView2=(TextView) view.findViewById(R.id.homepage19_textview2);
		textView2.setOnClickListener(this);
		try {
			int top = (int) (85 * times);
			textView2.setPadding(0, top, 0, 0);
			textView2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView3=(TextView) view.findViewById(R.id.homepage19_textview3);
		textView3.setOnClickListener(this);
		try {
			int top = (int) (85 * times);
			textView3.setPadding(0, top, 0, 0);
			textView3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView4=(TextView) view.findViewById(R.id.homepage19_textview4);
		textView4.setOnClickListener(this);
		try {
			// The second row of labels uses 60 instead of 85 for its scaled top padding.
			int top = (int) (60 * times);
			textView4.setPadding(0, top, 0, 0);
			textView4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView5=(TextView) view.findViewById(R.id.homepage19_textview5);
		textView5.setOnClickListener(this);
		try {
			int top = (int) (60 * times);
			textView5.setPadding(0, top, 0, 0);
			textView5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView6=(TextView) view.findViewById(R.id.homepage19_textview6);
		textView6.setOnClickListener(this);
		try {
			int top = (int) (60 * times);
			textView6.setPadding(0, top, 0, 0);
			textView6.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		// Label i gets the title of home page tab i for as many tabs as the list holds, up to six;
		// further tabs get no label, and hidden text leaves all labels unchanged.
		if(!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()){
			List<AppsFragmentInfo> list=AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
			if(list.size()>0){
				textView1.setText(list.get(0).getTitle());
			}
			if(list.size()>1){
				textView2.setText(list.get(1).getTitle());
			}
			if(list.size()>2){
				textView3.setText(list.get(2).getTitle());
			}
			if(list.size()>3){
				textView4.setText(list.get(3).getTitle());
			}
			if(list.size()>4){
				textView5.setText(list.get(4).getTitle());
			}
			if(list.size()>5){
				textView6.setText(list.get(5).getTitle());
			}
		}			
	}
	
	/**
	 * 初始化数据
	 */
	
	AppsHttpRequest request;
	/**
	 * Built in initData and also used as the cache key in ReadCacheDate and saveAndClear, so it is
	 * null until initData has run.
	 */
	String url;
	private String logoImageUrl = "";
	private String ServerUrL;
	public void initData() {
		
		// One request object is created and reused by later calls.
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", getCustomizetabId());
		params.put("jsoncallback", "vzmappcallback");
		// The URL is ServerUrL followed by "/wc_mg/tabs_getHomePage.action".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		url = stringBuffer.toString();
		// The loading dialog is shown only when one has been assigned; the callbacks dismiss it
		// through onCancelLoadingDialog.
		if (loginDialog != null){
			this.loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		// The result arrives in httpRequestDidFinish or httpRequestDidFail, since this fragment is
		// the listener.
		request.post(this,url, params);
}
	
	
	public String getCustomizetabId() {
		String tabId = AppsDataInfo.getInstance(mContext).getHomePageCustomizeTabId();
		return tabId;
	}	
	
    @Override  
    public void onDestroy() {  
        mHandler.removeMessages(PAGE_SHOW);
        super.onDestroy();  
    } 
    
    /**
	 * 跳转
	 * @param index
	 */
    @Override
	public void select(int index) {
		// An index past the end of fragmentList is ignored; for example, with four tabs select(5)
		// does nothing.
		if (index > fragmentList.size() - 1)
			return;
		final AppsFragmentInfo info = fragmentList.get(index);
		if(info!=null){
			// When LogOutJumpToMember returns true it has handled the tap itself, so no tab is
			// pushed.
			if(MainTools.LogOutJumpToMember(getActivity(), info)){
				return ;
			};
		}
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());// 标题
		b.putInt("index", info.getIndex());
		// The "More" fragment returned by pushNext is kept so sendDirect can forward targets to
		// it.
		if(info.getSysTabName().equals("More")){
			AppsFragment fragment =  super.pushNext(info.getClassName(), true, b);
			moreFragment = (AppsRootFragment)fragment;
		}
		else{
			super.pushNext(info.getClassName(), true, b);
		}
	}    
	@Override
	public void onPageScrollStateChanged(int state) {
		// After a swipe settles the 3 second timer restarts; while the user drags it is cancelled,
		// so auto-advance pauses under the finger and idle state changes nothing.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
		} else if(state == ViewPager.SCROLL_STATE_DRAGGING) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator in step for both swipes and auto-advance.
		appsPageControl.setCurrentPage(position);
	}
	
	// 每3秒自动切换到下一张图片，最后一张后回到第一张
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PAGE_SHOW) {
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					// With three images the item moves 0, 1, 2 and then wraps back to 0.
					int myposition = viewPager.getCurrentItem();
					if(myposition == (AppsImageViewList.size() - 1))
					{
						viewPager.setCurrentItem(0);
					}
					else
					{
						int position = viewPager.getCurrentItem()+1;					
						viewPager.setCurrentItem(position);
					}
					// Each step schedules the next one, so once started the loop runs until
					// PAGE_SHOW messages are removed.
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Any tap stops the auto-advance; nothing here restarts it.
		mHandler.removeMessages(PAGE_SHOW);
		switch(v.getId()){
		case R.id.homepage19_textview1:
			select(0);
			break;
		case R.id.homepage19_textview2:
			select(1);
			break;
		case R.id.homepage19_textview3:
			select(2);
			break;
		case R.id.homepage19_textview4:
			select(3);
			break;
		case R.id.homepage19_textview5:
			select(4);
			break;
		case R.id.homepage19_textview6:
			select(5);
			break;
		}
	}
	@Override
	public void didClick(View view, int position) {
		
	}
	

	/**
	 * Returns null when caching is off.
	 */
	public HomePageinfor ReadCacheDate(){
		HomePageinfor myHomePageinfor = null;
		if(mOpenCache){
			myHomePageinfor= AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url, getCustomizetabId());
		}
		return myHomePageinfor;
	}
	public void DealCacheView(){
		// With caching off, the current mHomePageinfor, possibly from an earlier load, is kept and
		// shown again.
		if(mOpenCache){
			mHomePageinfor  = ReadCacheDate();
		}
		if(mHomePageinfor != null&&mHomePageinfor.getPicArry() != null&&mHomePageinfor.getPicArry().size() > 0){
			setData();
		}else{
			setDefaultImageLogo();
		}
	}
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action , String responseData) {
		onCancelLoadingDialog();			
		// An empty response is handled like missing data, through the cache path.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView();
			return ;
		}

		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		// An unparsable response leaves the carousel as it was; the loading dialog has already
		// been dismissed.
		if (jsonObject == null) {
			return;
		}
		if(mOpenCache){
			// The raw response is stored under the URL and tab id only after it has parsed as
			// JSON.
			AppsCacheManager.defaultManager().saveAndClear(mContext, url,getCustomizetabId(), responseData,1);
		}
		mHomePageinfor = MainTools.jsonPasonHomePage1415(jsonObject);
		if(mHomePageinfor != null&&mHomePageinfor.getPicArry() != null&&mHomePageinfor.getPicArry().size() > 0){
			setData();
		}else{
			setDefaultImageLogo();
		}
	
	}
	
	public void onCancelLoadingDialog(){
		if (loginDialog != null){
			loginDialog.dismiss();
		}
	}
	public void setDefaultImageLogo(){
		// Acts only when there are no pictures, so calling it after a successful load changes
		// nothing.
		if(mHomePageinfor == null||mHomePageinfor.getPicArry() == null||mHomePageinfor.getPicArry().size() <= 0){
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();
			String navBarBackgroundString = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg =  AppsImageFactory.getInstance().getBitmapFromAssets(mContext,navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
		    	AppsFitnessImageView  mAppsImageView =new AppsFitnessImageView(mContext);
				int bW = 320;
				// The image is scaled to a base width of 320: a 640x480 image gives w = 2.0 and bH
				// = 240, and both are then fitted to the screen.
				float w =(float)navBarBackgroundBitmapbg.getWidth()/(float)320;
				int bH = (int) ((float) navBarBackgroundBitmapbg.getHeight() / w);
				bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
				bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
				mAppsImageView.setImageViewBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmapbg));
				mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[]{bW,bH});
				AppsImageViewList.add(mAppsImageView);
				// The single default image gets no page control update and no timer, so it does
				// not auto-advance.
				mAppsPageShowAdapter.setCount(AppsImageViewList);
			}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// On failure the cache is tried when caching is on; otherwise the theme image is shown.
		if(mOpenCache)
		{
			DealCacheView();
		}
		else
		{
			setDefaultImageLogo();
		}
	}

	private void setData(){
		// dataSource is replaced only when the new info has pictures; otherwise the previous URLs
		// are rebuilt.
		if(mHomePageinfor != null&&mHomePageinfor.getPicArry() != null&&mHomePageinfor.getPicArry().size() > 0){
		dataSource.clear();
		dataSource.addAll(mHomePageinfor.getPicArry());
		}
		if (dataSource != null ) {
			if (dataSource.size() > 0) {
				AppsImageViewList.clear();
				mAppsPageShowAdapter.notifyDataSetChanged();
				// At most five images are shown: eight URLs give five views, three URLs give
				// three.
				int countNum = 5;
				if(dataSource.size() < 5){
					countNum = dataSource.size();
				}else{
					countNum = 5;
				}
				for (int i = 0; i < countNum; i++) {
					AppsFitnessImageView  mAppsImageView =new AppsFitnessImageView(mContext);
					mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0,true, imageMap);
					AppsImageViewList.add(mAppsImageView);
				}
				mAppsPageShowAdapter.setCount(AppsImageViewList);
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					appsPageControl.setPageSize(AppsImageViewList.size());
					appsPageControl.setCurrentPage(0);
					// Starts the auto-advance loop handled by mHandler.
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
			}
		}else{
			setDefaultImageLogo();
		}
	}

	
	@Override
	public void sendDirect(String tabID, int index,boolean shouldDirect) {		
		// Without direct navigation, the tab id is only forwarded to an already opened More
		// fragment, and only for index 5 or higher when there are more than six tabs.
		if(shouldDirect == false){
			if(index >= 5&&fragmentList.size() > 6&&moreFragment != null){
				AppsMoreFragment	mf=(AppsMoreFragment)moreFragment;
				mf.sendDirect(tabID,shouldDirect);
			}
		}else{
			// Indexes within the list open directly, except that index 5 or higher with more than
			// six tabs first opens slot 5 (the More tab), and 50 ms later passes the tab id to
			// moreFragment.
			if(fragmentList.size() > index){
				    		final String ID=tabID;
				    		final boolean should=shouldDirect;
							if(index >= 5&&fragmentList.size() > 6){
								select(5);
								new Handler().postDelayed(new Runnable() { 
								    public void run() { 
								    	AppsMoreFragment	mf=(AppsMoreFragment)moreFragment;
								    mf.sendDirect(ID,should);
								    } 
								}, 50);}else{select(index);}
						}
		}
	}
	
	/**
	 * Logo bar created in initViews, added to the navigation view and removed from it in
	 * onDestroyView.
	 */
	View homepage19_logo;
}
