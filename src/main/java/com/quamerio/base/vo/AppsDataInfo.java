/*
 * Loads the app's configuration from the bundled asset projectinfo/doc/data.info through a lazily
 * created singleton, then answers layout, tab, icon, server and image questions from it. The
 * private constructor reads and parses the JSON, so getInstance must receive a Context before any
 * other call. parseJSON copies top-level keys into fields and passes dataList to parseDataList,
 * which sets the static homePageLayout and fills allTabList and the special tab lists. Item 1 of
 * dataList describes the home page, and most getters reread it on demand. Tab and icon getters
 * split allTabList between the bar and a More entry using a per-layout count, cache their first
 * non-empty result, and image getters fall back to files under the skin path.
 */
package com.quamerio.base.vo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.constants.AppsLayoutConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsDataInfo {
	
	/**
	 * Single shared instance; created inside getInstance under the class lock and read without the
	 * lock once it is set.
	 */
	private static AppsDataInfo instance;

	/**
	 * Application context stored by getInstance before construction; startParse and every asset
	 * and resource lookup in this class read it.
	 */
	private static Context applicationContext;
	
	/**
	 * Static, not per instance: written by parseDataList and read by nearly every layout decision,
	 * including tabOnlyForBackend and IconListOnlyForBackend. Stays "" until a dataList with at
	 * least two items has been parsed.
	 */
	public static String homePageLayout = "";

	/**
	 * Set true after parsing finishes, even when startParse parsed only part of the stream; the
	 * code shown never resets it to false.
	 */
	private static boolean hasParsed = false;
	
	public static final boolean TEST_SQ_MODE = true;
	private String navBar = "";
	private String server = "";
	/**
	 * Defaults used when data.info omits moreLayout; getMoreLayout also turns an empty or
	 * "default" value back into "layout1".
	 */
	private String moreLayout = "layout1";
	private String moreTitle = "更多";
	/**
	 * Icon file name for the More tab; parseJSON replaces it with the result of
	 * AppsCommonUtil.abstractLastFix applied to moreLayout.iconURL.
	 */
	private String moreIcon = "icon-0061.png";
	
	private String appLanguage = "zh_cn";
	private String othersStartPic = "";
	private String alltabiconlist = "";
	private String iphone5StartPic = "";
	private String tabBar = "";
	private String currentTabBar = "";
	private String tabBarFont = "#ffffff";
	private AppsFragmentInfo homePageFragmentInfo = null;
	/**
	 * Starts true; only setIgnoreHomepage changes it, and no logic in this class reads it.
	 */
	private boolean isIgnoreHomepage = true;
	/**
	 * Raw dataList array from data.info, kept so that the home-page getters can reread item 1 long
	 * after parsing. It stays null when the key is missing, and those getters then return their
	 * defaults.
	 */
	JSONArray  dataList = null;
	
	/**
	 * Cached icon pairs for the More screen, filled once by getAllMoreIconsList.
	 */
	private List<List<String>> MoreIconsList  = new ArrayList<List<String>>();
	/**
	 * Ordered tab list built by parseDataList; the bar, More and icon getters all slice it by the
	 * layout count.
	 */
	private List<AppsFragmentInfo> allTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo> homePageTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo> homePageWithMoreTabList = new ArrayList<AppsFragmentInfo>();
	private List<AppsFragmentInfo> moreTabList = new ArrayList<AppsFragmentInfo>();
	/**
	 * One cache shared by getAllTabIconsListNoMore, getHomePageTabIconsList and
	 * getAllTabIconsList. Whichever of them runs first and produces entries decides what all three
	 * return afterwards.
	 */
	private List<List<String>> homePageTabIconsList = new ArrayList<List<String>>();
	
	private List<List<String>> MoreIconsLisOgmentInfo = null;
	
	/**
	 * Tabs for which tabOnlyForBackend returned true; parseDataList clears and refills it, and no
	 * getter in this class exposes it.
	 */
	private List<AppsFragmentInfo> backendMicroMallTabList = new ArrayList<AppsFragmentInfo>();
	/**
	 * Filled as a side effect of tabOnlyForBackend; it is read by getSpecialAllListTab and by the
	 * two MicroMall lookups.
	 */
	public List<AppsFragmentInfo> specialMicroMallTabList = new ArrayList<AppsFragmentInfo>();

	/**
	 * Parsing happens here, so the instance is fully loaded when getInstance returns it.
	 */
	private AppsDataInfo() {
		startParse();
	}

	/**
	 * Double-checked creation under the class lock. The context is stored before the null check
	 * because the constructor's parse needs it; later calls with another context also overwrite
	 * the stored one when instance is still null at the first check.
	 */
	public static AppsDataInfo getInstance(Context context) {
		if (instance == null) {
			synchronized (AppsDataInfo.class) {
				applicationContext = context.getApplicationContext();
				if (instance == null)
					instance = new AppsDataInfo();
			}
		}
		return instance;
	}

	/**
	 * Builds the skin folder from the number after the six-character "layout" prefix, zero-padded
	 * to three digits: "layout7" gives skin-007 and "layout14" gives skin-014. A layout that is
	 * not of the form "layout<number>" makes parseInt throw.
	 */
	public String getSkinPath() {
		int layoutNo = Integer.parseInt(getHomePageLayout().substring(6));

		return String.format("assets/projectinfo/www/css/skin-%03d", layoutNo);
	}

	/**
	 * Opens the asset relative to the asset root and copies it through a 51200-byte buffer into
	 * memory. If opening fails, only the IOException is printed and every field keeps its default.
	 */
	private void startParse() {
		InputStream is;
		try {
			is = applicationContext.getAssets().open("projectinfo/doc/data.info");
			byte[] buffer = new byte[51200];
			int pos = -1;
			ByteArrayOutputStream dataInfoString = new ByteArrayOutputStream();
			// A read failure is printed and does not stop parsing: the finally block parses
			// whatever bytes were already collected.
			try {
				while ((pos = is.read(buffer)) != -1)
					dataInfoString.write(buffer, 0, pos);

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// Any JSON error is printed, leaving the fields set before the failing key in
				// place and the rest at their defaults. The stream is closed in the innermost
				// finally whether parsing succeeds or not.
				try {
					// ByteArrayOutputStream.toString() decodes the bytes with the platform default
					// charset, which matters for the Chinese text in titles.
					parseJSON(dataInfoString.toString());
					hasParsed = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Each top-level key is read only when present, so a missing key keeps the field default set
	 * at declaration.
	 */
	private void parseJSON(String dataInfoString) throws JSONException,
			Exception {
		JSONObject dataInfoObj = new JSONObject(dataInfoString);

		if (dataInfoObj.has("navBar"))
			navBar = dataInfoObj.getString("navBar");
		if (dataInfoObj.has("tabBar"))
			tabBar = dataInfoObj.getString("tabBar");
		if (dataInfoObj.has("currentTabBar"))
			currentTabBar = dataInfoObj.getString("currentTabBar");
		if (dataInfoObj.has("tabBarFont"))
			tabBarFont = dataInfoObj.getString("tabBarFont");
		// moreLayout is an object. Its tabLayoutVO.folder picks the More screen layout, tabTitle
		// gives its label, and iconURL gives its icon.
		if(dataInfoObj.has("moreLayout")){
			JSONObject mm = dataInfoObj.getJSONObject("moreLayout");
			if(mm.has("tabLayoutVO")){
				JSONObject mlayout   = mm.getJSONObject("tabLayoutVO");
				if(mlayout.has("folder")){
					moreLayout = mlayout.getString("folder");
				}
				
			}
			if(mm.has("tabTitle")){
				moreTitle = mm.getString("tabTitle");
				Log.v("tabTitle", moreTitle);
			}
			if(mm.has("iconURL")){
				moreIcon = AppsCommonUtil.abstractLastFix( mm.getString("iconURL"));
			}
			
		}
		if (dataInfoObj.has("language"))
			appLanguage = dataInfoObj.getString("language");
		if (dataInfoObj.has("OthersStartPic"))
			othersStartPic = dataInfoObj.getString("OthersStartPic");
		if (dataInfoObj.has("Iphone5StartPic"))
			iphone5StartPic = dataInfoObj.getString("Iphone5StartPic");
		if (dataInfoObj.has("tomcatUrl"))
			server = dataInfoObj.getString("tomcatUrl");
		// dataList stays null when the key is absent; parseDataList then returns at once and the
		// tab lists stay empty.
		if (dataInfoObj.has("dataList")) {
			dataList =dataInfoObj.getJSONArray("dataList");
		}
		
		parseDataList(dataList);
		hasParsed = true;
	}
	
	/**
	 * Builds the home-page descriptor from item 1 of dataList on first call and caches it. A
	 * failure, including a null dataList, is printed and returns whatever was built so far, which
	 * may still be null.
	 */
	public AppsFragmentInfo getHomePage(){
		 if(homePageFragmentInfo != null){
			 return homePageFragmentInfo;
		 }
		 
		 try {
			JSONObject homePageTabInfo = dataList.getJSONObject(1);	
			if (homePageTabInfo != null) {
				homePageFragmentInfo = new AppsFragmentInfo();
				String systemTabName = "";
				if(homePageTabInfo.has("sysTabName")) {
					systemTabName = homePageTabInfo.getString("sysTabName");	
					homePageFragmentInfo.setSysTabName(systemTabName);
				}
				if(homePageTabInfo.has("layout")) {
					String layout = homePageTabInfo.getString("layout");
					homePageFragmentInfo.setLayout(layout);
				}
				// A top-level customizeId takes precedence; data.customizeTabId is only the
				// fallback.
				if(homePageTabInfo.has("customizeId")){
					String customizeTabId = homePageTabInfo.getString("customizeId");
					homePageFragmentInfo.setCustomizeTabId(customizeTabId);
				} else if(homePageTabInfo.has("data")) {
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabId")) {
						String customizeTabId = data.getString("customizeTabId");
						homePageFragmentInfo.setCustomizeTabId(customizeTabId);
					}
				}
				if(homePageTabInfo.has("data")) {
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("tabTitle")) {
						String title = data.getString("tabTitle");
						homePageFragmentInfo.setTitle(title);
					}
					if(data.has("color")) {
						String color = data.getString("color");
						homePageFragmentInfo.setColor(color);
					}
					if(data.has("searchBarColor")) {
						String scolor = data.getString("searchBarColor");
						homePageFragmentInfo.setSearchBarColor(scolor);
					}
				}
				// Relies on the static homePageLayout that parseDataList set while the constructor
				// ran.
				homePageFragmentInfo.setHomePage(homePageLayout);
				// Class name pattern: com.quamerio.shell.home_page.<layout lowercased>.<sysTabName
				// through filterHorizontalCharacter><layout through
				// upperFirstLetterHomePageLayout>Fragment.
				homePageFragmentInfo.setClassName("com.quamerio.shell.home_page." + homePageLayout.toLowerCase() + "."
						+ AppsCommonUtil.filterHorizontalCharacter(homePageFragmentInfo.getSysTabName())
						+ AppsCommonUtil.upperFirstLetterHomePageLayout(homePageLayout) + "Fragment");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return homePageFragmentInfo;
	}
	
	/**
	 * Builds the tab lists from "dataList"; item 1 describes the home page.
	 * @throws Exception 
	 */
	public void parseDataList(JSONArray json) throws Exception {
		if(json == null){
			return;
		}
		// With one item or fewer, homePageLayout keeps its previous value and "layout" is not
		// required; otherwise item 1 must have a "layout" string or getString throws.
		if(json.length() > 1){
			JSONObject homePageTabInfo = json.getJSONObject(1);	
			
			String layout = homePageTabInfo.getString("layout");
			// Keeps only the part after the last dash for layouts containing "tm-": "tm-layout14"
			// splits into ["tm", "layout14"] and yields "layout14".
			if(layout.contains("tm-") ){
				String[] layoutParts = layout.split("-");
				
				homePageLayout= layoutParts[layoutParts.length-1];
			}else{
				homePageLayout = layout;
			}
		}
		
		backendMicroMallTabList.clear();
		specialMicroMallTabList.clear();
		allTabList.clear();
		// Item 0 of dataList is never turned into a tab; the home item 1 is tab 0 only on the Lynx homes.
		int start = 2;
		
		String homePageLayout = getHomePageLayout();
		if(homePageLayout != null){
			// For these four home layouts the home item itself becomes the first tab; for every
			// other layout, tabs start at item 2.
			if(homePageLayout.equals("layout14")
			||homePageLayout.equals("layout15")
			||homePageLayout.equals("layout16")
			||homePageLayout.equals("layout17")){
				start = 1;
			}
		}
		// Each item becomes one AppsFragmentInfo and ends up either in backendMicroMallTabList or,
		// unless its title is "优惠券", in allTabList.
		for (int i = start; i < json.length(); i++) {
			JSONObject homePageTabInfo = json.getJSONObject(i);	
			if(homePageTabInfo != null){
				AppsFragmentInfo homePageFragmentInfo = new AppsFragmentInfo();
				String systemTabName = "";
				if(homePageTabInfo.has("sysTabName")) {
					systemTabName = homePageTabInfo.getString("sysTabName");	
					homePageFragmentInfo.setSysTabName(systemTabName);
				}
				
				if(homePageTabInfo.has("sysTabNameTag")) {
					String sysTabNameTag = homePageTabInfo.getString("sysTabNameTag");	
					homePageFragmentInfo.setSysTabNameTag(sysTabNameTag);
				}
				if(homePageTabInfo.has("layout")) {
					String layout = homePageTabInfo.getString("layout");
					homePageFragmentInfo.setLayout(layout);
				}
				// Same precedence as getHomePage: a top-level customizeId wins over
				// data.customizeTabId.
				if(homePageTabInfo.has("customizeId")){
						String customizeTabId = homePageTabInfo.getString("customizeId");
						homePageFragmentInfo.setCustomizeTabId(customizeTabId);
					} else if(homePageTabInfo.has("data")) {
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabId")) {
						String customizeTabId = data.getString("customizeTabId");
						homePageFragmentInfo.setCustomizeTabId(customizeTabId);
					}
				}
				if(homePageTabInfo.has("data")) {
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("tabTitle")) {
						String title = data.getString("tabTitle");
						homePageFragmentInfo.setTitle(title);
					}
					if(data.has("color")) {
						String color = data.getString("color");
						homePageFragmentInfo.setColor(color);
					}
				}
				homePageFragmentInfo.setHomePage(homePageLayout);
					// On layout16 and layout17, the level-2 photo info tab is forced to layout8
					// before its class name is built below, so the class name uses layout8 too.
					if ((homePageLayout.equals("layout16") ||homePageLayout
							.equals("layout17")) && homePageFragmentInfo.getSysTabNameTag().equals("LynxPhoto_H_Info_Tab_Level2")){
						homePageFragmentInfo.setLayout("layout8");
				}
				//首页项使用固定的Lynx首页类名
				if((start == 1) && (i == 1)){
					if(homePageLayout.equals("layout14")){
						homePageFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx.Home_PageLayoutBaseLynxkFragment");		
					}else if(homePageLayout.equals("layout15")){
						homePageFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxkFragment2");		
					}else if(homePageLayout.equals("layout16")){
						homePageFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3");		
					}else if(homePageLayout.equals("layout17")){
						homePageFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New");		
					}
				} else{
					// These three tags name the fragment class from sysTabNameTag; all other tabs
					// use sysTabName. Pattern: com.quamerio.shell.tabs.<name, lowercased and
					// filtered>.<tab layout lowercased>.<filtered name><layout through
					// upperFirstLetterHomePageLayout>Fragment.
					if(!TextUtils.isEmpty(homePageFragmentInfo.getSysTabNameTag())
							&&(homePageFragmentInfo.getSysTabNameTag().equals("LynxAbout_Merchant")
									||homePageFragmentInfo.getSysTabNameTag().equals("LynxcLink_Web_Info_Tab")
											||homePageFragmentInfo.getSysTabNameTag().equals("LynxPhoto_Info_Post_Tab"))){
						homePageFragmentInfo.setClassName("com.quamerio.shell.tabs."+AppsCommonUtil.filterHorizontalCharacterAndLowerCase(homePageFragmentInfo.getSysTabNameTag())
								+"."+homePageFragmentInfo.getLayout().toLowerCase()+"."+AppsCommonUtil.filterHorizontalCharacter(homePageFragmentInfo.getSysTabNameTag())+
								AppsCommonUtil.upperFirstLetterHomePageLayout(homePageFragmentInfo.getLayout())+"Fragment");
					}else{
						homePageFragmentInfo.setClassName("com.quamerio.shell.tabs."+AppsCommonUtil.filterHorizontalCharacterAndLowerCase(homePageFragmentInfo.getSysTabName())
							+"."+homePageFragmentInfo.getLayout().toLowerCase()+"."+AppsCommonUtil.filterHorizontalCharacter(homePageFragmentInfo.getSysTabName())+
							AppsCommonUtil.upperFirstLetterHomePageLayout(homePageFragmentInfo.getLayout())+"Fragment");
					}
				}
				
				// sysTabName is read again here because tabOnlyForBackend needs it as a plain
				// String and expects "" when the key is absent.
				String sysTabName = "";
				if(homePageTabInfo.has("sysTabName")) {
					sysTabName = homePageTabInfo.getString("sysTabName");	
				}
				
				boolean tabOnlyForBackend = false;
				// Without a sysTabNameTag the tab is never routed to the backend list and goes
				// through the normal branch.
				if(homePageTabInfo.has("sysTabNameTag")) {
					String msysTabNameTag = homePageTabInfo.getString("sysTabNameTag");	
					tabOnlyForBackend = tabOnlyForBackend(msysTabNameTag, sysTabName, homePageFragmentInfo);
				}
				
				// Tab titles stay in data.info order in allTabList, so index positions there match
				// the order of the remaining dataList items.
				if(tabOnlyForBackend){
					//非前台,后台展示Tab
					backendMicroMallTabList.add(homePageFragmentInfo);
				} else {
					//普通显示Tab 　　　Ｅｃａｒｄ属于普通显示
					if (!homePageFragmentInfo.getTitle().equals("优惠券")) {
						allTabList.add(homePageFragmentInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Matches the tab by sysTabName and, for most cases, sysTabNameTag. On a match it appends the
	 * descriptor to specialMicroMallTabList and returns true, so one call both classifies and
	 * records the tab. The Photo-Info-Tab-Level2 case only counts when the home layout is neither
	 * layout16 nor layout17; on those layouts that tab stays an ordinary one.
	 */
	public boolean tabOnlyForBackend(String sysTabNameTag, String sysTabName, AppsFragmentInfo homePageFragmentInfo){
		if(sysTabName.equals("Product-Level2") && sysTabNameTag.equals("MicroMall")){  //查看所有产品
			specialMicroMallTabList.add(homePageFragmentInfo);
			return true;
		} else if(sysTabName.equals("Product-Order") && sysTabNameTag.equals("MicroMall")) { //我的订单
			specialMicroMallTabList.add(homePageFragmentInfo);
			return true;
		} else if(sysTabName.equals("Photo-Info-Tab-Level2") && sysTabNameTag.equals("LynxPhoto_H_Info_Tab_Level2")) {//Profile  如果首页是layout16 17 不加特殊
			if(!homePageLayout.equals("layout16") && !homePageLayout.equals("layout17")){
				specialMicroMallTabList.add(homePageFragmentInfo);
				return true;
			}else{
				return false;
			}
		}  else if(sysTabName.equals("Photo-Info-Tab-Level1") && sysTabNameTag.equals("LynxAdvertisingH_Photo_Info_Tab_Level1")){//overview页面
			specialMicroMallTabList.add(homePageFragmentInfo);
			return true;
		}  else if(sysTabName.equals("Product-Order") && sysTabNameTag.equals("ZXMarketModuleOrder")) {//我的订单(多门店)
			specialMicroMallTabList.add(homePageFragmentInfo);
			return true;
		}  else if(sysTabName.equals("About-Merchant") && sysTabNameTag.equals("LynxApplyFor_About_Merchant")) {//商户入住
			specialMicroMallTabList.add(homePageFragmentInfo);
			return true;
		}  else if(sysTabName.equals("Activity")) {//活动
			specialMicroMallTabList.add(homePageFragmentInfo);
			return true;
		}  else if(sysTabName.equals("Online-Chat")) {//在线聊天
			specialMicroMallTabList.add(homePageFragmentInfo);
			return true;
		}
		return false;
	}
		
	/**
	 * Produces one [icon, appsLastFix(icon, "c")] pair for every tab in allTabList, with no More
	 * icon. It returns the shared cache instead whenever another icon getter has already filled
	 * it.
	 */
	public List<List<String>> getAllTabIconsListNoMore() {
		
		if (homePageTabIconsList.size() > 0) {
			return homePageTabIconsList;
		}
		
		int needLoadSize = allTabList.size();
		JSONArray array = null;
		// The icons come from the filtered customizeTabsList of item 1, not from dataList; without
		// that key the list stays empty.
		if(dataList != null && dataList.length() > 1){
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabsList")){
						array = FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(array != null && array.length() > 0){
			// Indexes the filtered icon array by tab position; an index past its end makes
			// getJSONObject throw, and the JSONException is printed and that icon skipped.
			for(int i = 0; i < needLoadSize; i++){
				try {
					JSONObject data = array.getJSONObject(i);
					String iconURL =  data.getString("iconURL");
					iconURL = AppsCommonUtil.abstractLastFix(iconURL);
					List<String> iconURLs = new ArrayList<String>();
					Log.v("iconURLs11111111111", iconURL);
					iconURLs.add(iconURL);
					iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
					homePageTabIconsList.add(iconURLs);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return homePageTabIconsList;
	}
	
	public List<AppsFragmentInfo> getAllTabList() {
		return allTabList;
	}
	
	/**
	 * Builds the visible bar once: the first count tabs, or count minus one plus a synthetic More
	 * entry when hasMore. With a count of 5, hasMore true and 8 tabs, the bar holds tabs 0 to 3
	 * followed by More. The result is cached and never rebuilt.
	 */
	public List<AppsFragmentInfo> getHomePageTabList() {
		if(this.homePageTabList.size() > 0){
			return this.homePageTabList;
		}
		
		boolean hasMore = hasMore();
		String layout = getHomePageLayout();
		int count = AppsLayoutConstants.getHomePageLayoutCount(layout);		
		
		for(int i=0 ;i < (count - (hasMore? 1: 0)); i++){
			// Guards against layouts whose count exceeds the number of tabs, so a short allTabList
			// gives a short bar instead of an exception.
			if(i <= allTabList.size()-1){
				homePageTabList.add(allTabList.get(i));
			}
		}
		
		if(hasMore){
			// The More entry is not in allTabList. Its class name comes from getMoreLayout, so an
			// empty or "default" more layout resolves to layout1.
			AppsFragmentInfo info = new AppsFragmentInfo();
			info.setSysTabName("More");
			info.setHomePage(getHomePageLayout());
			Log.v("moreTitle-set", moreTitle);
			info.setTitle(moreTitle);
			info.setCustomizeTabId("");
			info.setLayout("");
			
			// Gives com.quamerio.shell.more.<more layout>.More<more layout through
			// upperFirstLetterHomePageLayout>Fragment, with the more layout defaulting to
			// "layout1".
			info.setClassName(
					  "com.quamerio.shell.more."+getMoreLayout()+"."+info.getSysTabName()+
					  AppsCommonUtil.upperFirstLetterHomePageLayout(getMoreLayout())+ "Fragment");
			 
			homePageTabList.add(info);
		}
				
		return this.homePageTabList;
	}
	
	
	/**
	 * Returns every tab with a More entry inserted at the slot where the bar would show it. With a
	 * count of 5 and 8 tabs the order is tabs 0 to 3, More, then tabs 4 to 7. When hasMore is
	 * false this is a copy of allTabList.
	 */
	public List<AppsFragmentInfo> getAllTabWithMoreList() {
		if(homePageWithMoreTabList.size() > 0){
			return homePageWithMoreTabList;
		}
		boolean hasMore = hasMore();
		String layout = getHomePageLayout();
		int count = AppsLayoutConstants.getHomePageLayoutCount(layout);	
		for(int i=0 ;i < allTabList.size(); i++){
			// The hasMore term inside the expression is always 1 here, because the first operand
			// already requires hasMore.
			if(hasMore && (i == (count - (hasMore? 1: 0)))){
				AppsFragmentInfo info = new AppsFragmentInfo();
				info.setSysTabName("More");
				info.setHomePage(homePageLayout);
				info.setTitle(moreTitle);
				info.setCustomizeTabId("");
				info.setLayout("");
				info.setClassName(
						  "com.quamerio.shell.more."+getMoreLayout()+"."+info.getSysTabName()+
						  AppsCommonUtil.upperFirstLetterHomePageLayout(getMoreLayout())+ "Fragment");
				homePageWithMoreTabList.add(info);
			}
			homePageWithMoreTabList.add(allTabList.get(i));
		}
		return homePageWithMoreTabList;
	}
	
	/**
	 * Tabs that overflow into the More screen, starting at index count minus one because that bar
	 * slot is taken by More. With a count of 5 and 8 tabs this is tabs 4 to 7. The list is empty
	 * when hasMore is false.
	 */
	public List<AppsFragmentInfo> getMoreTabList() {
		if(moreTabList.size() > 0){
			return moreTabList;
		}
		boolean hasMore = hasMore();
		String layout = getHomePageLayout();
		int count = AppsLayoutConstants.getHomePageLayoutCount(layout);
		if(hasMore){
			for(int i=(count-1) ;i < allTabList.size(); i++){
				moreTabList.add(allTabList.get(i));
			}
		}	
		return moreTabList;
	}

	/**
	 * Icon pairs for the bar: one per visible tab, taken in order from the filtered
	 * customizeTabsList, plus the More icon pair when hasMore, so it lines up in length with
	 * getHomePageTabList.
	 */
	public List<List<String>> getHomePageTabIconsList() {
		
		if(this.homePageTabIconsList != null){
			if(this.homePageTabIconsList.size() > 0){
				return this.homePageTabIconsList;
			}
		}
		String layout = getHomePageLayout();
		int needLoadSize = AppsLayoutConstants.getHomePageLayoutCount(layout);	
		boolean hasMore = hasMore();
		JSONArray array = null;
		if(dataList != null && dataList.length() > 1){
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabsList")){
						array = FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(array != null && array.length() > 0){
			for(int i = 0; i < needLoadSize - (hasMore? 1: 0); i++){
				try {
					JSONObject data = array.getJSONObject(i);
					String iconURL =  data.getString("iconURL");
					iconURL = AppsCommonUtil.abstractLastFix(iconURL);
					List<String> iconURLs = new ArrayList<String>();
					// The lookup result is discarded, but getString still throws when an entry
					// lacks sysTabName, and the catch then skips that icon.
					data.getString("sysTabName");
						iconURLs.add(iconURL);
						iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
						
						this.homePageTabIconsList.add(iconURLs);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The More icon pair is always appended last, matching the position of the More entry in
		// getHomePageTabList.
		if(hasMore){
			List<String> iconURLs = new ArrayList<String>();
			iconURLs.add(moreIcon);
			iconURLs.add(AppsCommonUtil.appsLastFix(this.moreIcon,"c"));
			this.homePageTabIconsList.add(iconURLs);		
		}
		return this.homePageTabIconsList;
	}
	
	/**
	 * When data.info supplied tomcatUrl and AppsConstants.ShowDevOrProBt is "true", that value is
	 * returned unchanged, which is also how the SetDevelopment and SetProductionServer methods
	 * take effect.
	 */
	public String getServer(){
		/*
		 * If there is tomcatUrl in the data.info
		 */
		if(!TextUtils.isEmpty(server)&&AppsConstants.ShowDevOrProBt.equals("true")){
			return server;
		}
		
		String metaServer = server;
		// Otherwise the app_server_host string resource overrides server unless it is null or
		// equals the literal XvzmappX_SERVERIP; in that case server is kept.
		String tmp_server = AppsCommonUtil.getString(applicationContext, R.string.app_server_host);
		
		if( tmp_server != null && !(tmp_server.equals("XvzmappX_SERVERIP")))
			metaServer = tmp_server;
		
		if (!metaServer.contains("http://")) {
			StringBuffer sb = new StringBuffer();
			sb.append("http://").append(metaServer);
			metaServer = sb.toString();
		}
		return metaServer;
	}
	
	/**
	 * Overwrites server at run time; getServer returns it directly only when ShowDevOrProBt is
	 * "true".
	 */
	public void SetDevelopment_118Server(){
		server = "http://192.168.1.118";
	}
	
	public void SetDevelopment_108Server(){
		server = "http://192.168.1.108";
	}
	
	public void SetProductionServer(){
		server = "http://production.example/wc_mg";
	}
	/**
	 * True only when server equals exactly the string that SetProductionServer writes.
	 */
	public boolean ISProductionServer(){
		boolean isproduction = false;
		if(!TextUtils.isEmpty(server)&&server.equals("http://production.example/wc_mg")){
		    isproduction = true;
		}
		return isproduction;
	}
	/**
	 * Delegates to AppsLayoutConstants with the current layout and the number of ordinary tabs, so
	 * it depends on parseDataList having run.
	 */
	public boolean hasMore() {
		String layout = getHomePageLayout();
		int tempTabsCount = allTabList.size();
		return AppsLayoutConstants.hasMore(layout, tempTabsCount);
	}

	public String getHomePageLayout() {		
		return homePageLayout;
	}

	/**
	 * Style 1 marks the layout14 and layout15 homes; every other layout, including "", gives 0.
	 */
	public int getHomePageStyle() {
		String layout = getHomePageLayout();
		if (layout != null && (layout.equals("layout14") || layout.equals("layout15"))) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Removes "layout" and pads the number to three digits: "layout5" gives "005" and "layout12"
	 * gives "012". Numbers of 100 or more would get four digits, and a non-numeric layout makes
	 * parseInt throw.
	 */
	public String getHomePageSkin() {
		int skin = Integer.parseInt(getHomePageLayout().replaceAll("layout", ""));
		String skinStr = skin < 10 ? "00" + skin : "0" + skin;
		return skinStr;
	}

	/**
	 * Item 1's data.background after AppsCommonUtil.abstractLastFix, or "" when dataList, item 1,
	 * data or the key is missing.
	 */
	public String getHomePageBackground() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("background")){
						String background = data.getString("background");
						return	AppsCommonUtil.abstractLastFix(background);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	public String getHomePageMenuBackground() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("menuBackground")){
						String background = data.getString("menuBackground");
						return	AppsCommonUtil.abstractLastFix(background);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return "";
	}

	/**
	 * Reads the same key as getLoadingPageCustomizeTabID, so both return the same value.
	 */
	public String getHomePageCustomizeTabId(){
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabId")){
						return data.getString("customizeTabId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	public String getHomePageLogo() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("logo")){
						String logo = data.getString("logo");
						return	AppsCommonUtil.abstractLastFix(logo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Relative to the asset root, the form startParse uses with AssetManager.open, whereas
	 * getHomePageSplashOfIphone5 prefixes "assets/" like the bitmap paths in this class.
	 */
	public String getAssetsSplashImagePath() {
		return "projectinfo/www/images/startPic/"+ AppsCommonUtil.abstractLastFix(othersStartPic);
	}
	
	public String getHomePageSplashOfIphone5() {
		return "assets/projectinfo/www/images/startPic/"+ AppsCommonUtil.abstractLastFix(this.iphone5StartPic);
	}
	
	
	public boolean isHomePageTextHidden() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("hideFont")){
						return  data.getBoolean("hideFont");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Expands three-digit shorthand colours: "#abc" becomes "#aabbcc". Any other length is
	 * returned as stored, and an empty colour falls through to "".
	 */
	public String getHomePageTextColor() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("color")){
						String color = data.getString("color");
						if(!AppsCommonUtil.stringIsEmpty(color)){
							if(color.length() == 4){
								String one = color.substring(1, 2);
								String two = color.substring(2,3);
								String three = color.substring(3,4);
								
								return "#"+one+one+two+two+three+three;
							} else {
								return data.getString("color");
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	
	public String getAppIcon() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("appIcon")){
						return	AppsCommonUtil.abstractLastFix(data.getString("appIcon"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public String getNavigationBarBackground() {
		return AppsCommonUtil.abstractLastFix(navBar);
	}
	
	public String getTabBarground() {
		return AppsCommonUtil.abstractLastFix(tabBar);
	}
	
	
	public String getCurrentTabBar() {
		return AppsCommonUtil.abstractLastFix(currentTabBar);
	}
	
	/**
	 * Applies the same shorthand expansion as getHomePageTextColor to tabBarFont, whose default
	 * "#ffffff" passes through unchanged.
	 */
	public String getTabBarFont(){
		String fontString = AppsCommonUtil.abstractLastFix(tabBarFont);
		if(!AppsCommonUtil.stringIsEmpty(fontString)){
			if(fontString.length() == 4){
				String one = fontString.substring(1, 2);
				String two = fontString.substring(2,3);
				String three = fontString.substring(3,4);
				fontString = "#"+one+one+two+two+three+three;
			}
			
		}
		return fontString;
	}
	
	public String getBackIcon() {
		return "back.png";
	}

	public String getTabBarBackground() {
		return "tab-bar-bg.png";
	}

	/**
	 * A loading page exists only when data.animationLength is a positive integer; getInt throws
	 * for a non-numeric value, and the catch then returns false.
	 */
	public boolean hasLoadingPage() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("animationLength")){
						int count =  data.getInt("animationLength");
						if( count > 0){
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public String getLoadingPageCustomizeTabID() {
		if (dataList != null && dataList.length() > 1) {
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);	
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabId")){
						return data.getString("customizeTabId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Linear search of allTabList returning the first tab whose customize id matches, or "" when
	 * none does; tabs only in the special list are not searched.
	 */
	public String getSysTabNameByTabID(String customizeTabID) {
		for (int i = 0; i < allTabList.size(); i++) {
			AppsFragmentInfo fragmentInfo = allTabList.get(i);
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
				return fragmentInfo.getSysTabName();
			}
		}
		return "";
	}

	/**
	 * Same search, returning the position in allTabList or -1; this position ignores the More
	 * entry that getAllTabWithMoreList inserts.
	 */
	public int getTabIndexByTabID(String customizeTabID) {
		for (int i = 0; i < allTabList.size(); i++) {
			AppsFragmentInfo fragmentInfo = allTabList.get(i);
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabID)) {
				return i;
			}
		}
		return -1;
	}
	
	public String getTabAllIcionLayout(){
		return alltabiconlist;
	}
	
	/**
	 * Icon pairs for the More screen, starting at filtered icon index count minus one and running
	 * to the end, then the More icon pair when hasMore. This is the icon counterpart of
	 * getMoreTabList.
	 */
	public List<List<String>> getAllMoreIconsList(){
		if(MoreIconsList.size() > 0){
			return MoreIconsList;
		}
		String  layout = getHomePageLayout();
		int start  = AppsLayoutConstants.getHomePageLayoutCount(layout);
		boolean hasMore = hasMore();
		
		JSONArray array = null;
		if(dataList != null && dataList.length() > 1){
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabsList")){
						array = FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(array != null && array.length() > 0){
		 for(int i = (start - 1); i < array.length(); i++){
			try {
				JSONObject data = array.getJSONObject(i);
				String iconURL =  data.getString("iconURL");
				iconURL = AppsCommonUtil.abstractLastFix(iconURL);
				List<String> iconURLs = new ArrayList<String>();
			
					iconURLs.add(iconURL);
					iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
					this.MoreIconsList.add(iconURLs);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		  }
		}
		if(hasMore){
			List<String> iconURLs = new ArrayList<String>();		
			iconURLs.add(moreIcon);
			iconURLs.add(AppsCommonUtil.appsLastFix(moreIcon,"c"));
			MoreIconsList.add(iconURLs);		
	  }
		return this.MoreIconsList;
	}
	
	/**
	 * Like getAllTabIconsListNoMore but stops one short of the tab count when hasMore and then
	 * appends the More icon pair. It writes to the same cache, so its result is returned to the
	 * other two getters as well.
	 */
	public List<List<String>> getAllTabIconsList(){
		
		if(homePageTabIconsList.size() > 0){
			return this.homePageTabIconsList;
		}
		
		// The returned string is discarded; the call has no effect on the list built below.
		getTabAllIcionLayout();
		
		int needLoadSize = allTabList.size();	
		boolean hasMore = hasMore();
		JSONArray array = null;
		if(dataList != null && dataList.length() > 1){
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabsList")){
						array = FilterMicroMallSomeExtraTabIcons();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(array != null && array.length() > 0){
		
			for(int i = 0; i < needLoadSize - (hasMore? 1: 0); i++){
				try {
					JSONObject data = array.getJSONObject(i);
					String iconURL =  data.getString("iconURL");
					iconURL = AppsCommonUtil.abstractLastFix(iconURL);
					List<String> iconURLs = new ArrayList<String>();
		
					iconURLs.add(iconURL);
					iconURLs.add(AppsCommonUtil.appsLastFix(iconURL, "c"));
					this.homePageTabIconsList.add(iconURLs);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(hasMore){
			List<String> iconURLs = new ArrayList<String>();			
			iconURLs.add(moreIcon);
			iconURLs.add(AppsCommonUtil.appsLastFix(moreIcon,"c"));
			homePageTabIconsList.add(iconURLs);			
		}
		return homePageTabIconsList;
	}
	
	
	/**
	 * Copies item 1's customizeTabsList into a new array, leaving out entries that
	 * IconListOnlyForBackend matches. An entry that throws while being read is printed and
	 * dropped, so later entries shift down by one.
	 */
	public JSONArray FilterMicroMallSomeExtraTabIcons(){
		JSONArray array = new JSONArray();
		if(dataList != null && dataList.length() > 1){
			try {
				JSONObject homePageTabInfo = dataList.getJSONObject(1);
				if(homePageTabInfo.has("data")){
					JSONObject data = homePageTabInfo.getJSONObject("data");
					if(data.has("customizeTabsList")){
							JSONArray older = data.getJSONArray("customizeTabsList");
							if(older != null && older.length() > 0){
								for(int j = 0; j < older.length(); j++){
									try {
										JSONObject datas = older.getJSONObject(j);
										String title = datas.getString("sysTabName");	
										boolean isback = false;
										// The tag test runs only when item 1 itself has a
										// sysTabNameTag key; each entry must then have its own
										// tag, or getString throws and the entry is dropped.
										if(homePageTabInfo.has("sysTabNameTag")) {
											String msysTabNameTag = datas.getString("sysTabNameTag");	
											isback = IconListOnlyForBackend(title,msysTabNameTag);
										}		
										if(!isback){//过滤掉不需要界面显示的图标
											array.put(datas);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	
	
	/**
	 * Matches the same name and tag pairs as tabOnlyForBackend except the two MicroMall pairs,
	 * including the layout16 and layout17 exception for the level-2 photo tab. It only classifies
	 * and records nothing.
	 */
	public boolean IconListOnlyForBackend(String title, String sysTabNameTag){
		Log.i("IconListOnlyForBackend", title+"-----"+sysTabNameTag);
		if(title.equals("Photo-Info-Tab-Level2") && sysTabNameTag.equals("LynxPhoto_H_Info_Tab_Level2")
				&& (!homePageLayout.equals("layout16") && !homePageLayout
				.equals("layout17"))) { //如果首页不是layout16 17 加特殊
			return true;
		}else if(title.equals("Photo-Info-Tab-Level1") && sysTabNameTag.equals("LynxAdvertisingH_Photo_Info_Tab_Level1")){//overview页面
			return true;
		}else if(title.equals("Product-Order") && sysTabNameTag.equals("ZXMarketModuleOrder")) {//我的订单(多门店)
			return true;
		} else if(title.equals("About-Merchant") && sysTabNameTag.equals("LynxApplyFor_About_Merchant")) {//商户入住
			return true;
		}else if(title.equals("Activity")) {//活动
			return true;
		} else if(title.equals("Online-Chat")) {//在线聊天
			return true;
		}
		return false;
	}
	
	
	public List<AppsFragmentInfo> getSpecialAllListTab(){
		return specialMicroMallTabList;
	}
	
	
	/**
	 * Returns a new empty AppsFragmentInfo instead of null when no matching special tab exists, so
	 * callers never receive null here.
	 */
	public AppsFragmentInfo getMicroMall_for_ProductList(){
		for (int i = 0; i < specialMicroMallTabList.size(); i++) {
			AppsFragmentInfo fragmentInfo = specialMicroMallTabList.get(i);
			if (fragmentInfo.getSysTabName().equals("Product-Level2") && fragmentInfo.getSysTabNameTag().equals("MicroMall")) {
				return fragmentInfo;
			}
		}
		return new AppsFragmentInfo();
	}
	
	public AppsFragmentInfo getMicroMall_for_ProductOrder(){
		for (int i = 0; i < specialMicroMallTabList.size(); i++) {
			AppsFragmentInfo fragmentInfo = specialMicroMallTabList.get(i);
			if (fragmentInfo.getSysTabName().equals("Product-Order")
					&& fragmentInfo.getSysTabNameTag().equals("MicroMall")) {
				return fragmentInfo;
			}
		}
		return new AppsFragmentInfo();
	}
	
	/**
	 * Normalises an empty or "default" value to "layout1" and writes it back, so later reads see
	 * the normalised value.
	 */
	public String getMoreLayout(){
		
//		defalut是后台省略不写，默认是“layout1”
		if(AppsCommonUtil.stringIsEmpty(moreLayout)||AppsCommonUtil.isEqual("default",moreLayout)){
			moreLayout = "layout1";
		}
		return moreLayout;
	}
	
	/**
	 * this language for app self 
	 */
	public String getLanguage(){
		
//		defalut是后台省略不写，默认是“zh_cn”
		if(AppsCommonUtil.stringIsEmpty(appLanguage)||AppsCommonUtil.isEqual("default",appLanguage)){
			appLanguage = "zh_cn";
		}
		return appLanguage;
	}
	/**
	 * 获取首页logo图片
	 * 如果不存在，则获取默认图片
	 * 
	 * @return Bitmap
	 */
	public Bitmap getHomepageLayoutLogo(){
		Bitmap bitmap_logo = null;
		AppsDataInfo.getInstance(applicationContext).getHomePageLayout();
		String homepage_logo="assets/projectinfo/www/images/logo/"+AppsDataInfo.getInstance(applicationContext).getHomePageLogo();
		String hLogo=AppsDataInfo.getInstance(applicationContext).getHomePageLogo();
		if(AppsCommonUtil.stringIsEmpty(hLogo)){
			return null;
		}else{
			try {
				bitmap_logo = AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, homepage_logo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(bitmap_logo==null){
				String logo=AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/"+"logo_2"+".png";
				try {
					bitmap_logo = AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, logo);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap_logo;
	}
	
	
	/**
	 * 获取首页背景图
	 * 
	 * @return Bitmap
	 */
	public Bitmap getHomepageBackground(){
		Bitmap homePageBackgroundBitmap=null;
		String homePageBackground=AppsDataInfo.getInstance(applicationContext).getHomePageBackground();
		
			try {
				homePageBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, "assets/projectinfo/www/homepage/bg/"+ homePageBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(homePageBackgroundBitmap==null){
				homePageBackground=AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/"+"bg"+".png";
				
				try {
					homePageBackgroundBitmap=AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, homePageBackground);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			AppsLog.e("===homepagebackground===",homePageBackgroundBitmap+" | "+homePageBackground);
		return homePageBackgroundBitmap;
	}
	
	/**
	 * Tries the configured menuBackground file first, then the skin's images/menubg.png.
	 */
	public Bitmap getHomepageMenuBackground(){
		Bitmap homePageMenuBackgorundBitmap=null;
		String homePageMenuBackgorund=AppsDataInfo.getInstance(applicationContext).getHomePageMenuBackground();
		

			try {
				homePageMenuBackgorundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext,  "assets/projectinfo/www/homepage/menuBackground/" + homePageMenuBackgorund);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(homePageMenuBackgorundBitmap==null) {
				String skinpatmenu=AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/"+"menubg"+".png";
				try {
					homePageMenuBackgorundBitmap=AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, skinpatmenu);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		return homePageMenuBackgorundBitmap;
	}
	
	/**
	 * Skips the configured menu background and always loads the skin's images/menubg.png.
	 */
	public Bitmap getHomepage20MenuBackground(){
		Bitmap homePageMenuBackgorundBitmap=null;
			if(homePageMenuBackgorundBitmap==null) {
				String skinpatmenu=AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/"+"menubg"+".png";
				try {
					homePageMenuBackgorundBitmap=AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, skinpatmenu);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		return homePageMenuBackgorundBitmap;
	}
	/**
	 * 获取首页Tab背景图
	 * 如果不存在，获取默认Tab背景图
	 * @return Bitmap
	 */
	public Bitmap getHomepageCurrentTabBarBitmap(){
		
		Bitmap bitmap_currentTabBar = null;
		String homepage_currentTabBar="assets/projectinfo/www/homepage/currentTabBar/"+AppsDataInfo.getInstance(applicationContext).getCurrentTabBar();
		
		if(!homepage_currentTabBar.equals("default")){
			try {
				bitmap_currentTabBar = AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext,  homepage_currentTabBar);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(bitmap_currentTabBar==null){

			String logo=AppsDataInfo.getInstance(applicationContext).getSkinPath()+"/images/"+"tab-bar-over.png";
			// Falls back to the root tab-bar-over.png when the skin image cannot be loaded.
			try {
				bitmap_currentTabBar = AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, logo);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(bitmap_currentTabBar==null){
				logo="assets/"+"tab-bar-over.png";
				try {
					bitmap_currentTabBar = AppsImageFactory.getInstance().getBitmapFromAssets(applicationContext, logo);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap_currentTabBar;
	}
	
	/**
	 * 设置Tab栏背景图
	 * 如果不存在，使用默认Tab背景图
	 */
	public void initTabBar(LinearLayout tabBarLayout ,Context mContent){
		
		String tabBarBackground=AppsDataInfo.getInstance(mContent).getTabBarground();
		if(tabBarBackground == null || tabBarBackground.equals("default")){
			initTabBarisNull(tabBarLayout ,mContent);		
		}else{
			tabBarBackground="assets/projectinfo/www/homepage/tabBar/"+tabBarBackground;
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContent,  tabBarBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(bitmap != null){
				tabBarLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));			
			}else{
				initTabBarisNull(tabBarLayout ,mContent);
			}
		}	
	}
	
	/**
	 * Leaves the layout's background untouched when the skin's tab-bar-bg.png cannot be loaded.
	 */
	public void initTabBarisNull(LinearLayout tabBarLayout ,Context mContent){
		String navBarBackgroundString=AppsDataInfo.getInstance(mContent).getSkinPath()+"/images/"+ getTabBarBackground();
		Bitmap bitmap = null;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContent,  navBarBackgroundString);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(bitmap != null){
			tabBarLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
	
	public boolean isIgnoreHomepage() {
		return isIgnoreHomepage;
	}

	public void setIgnoreHomepage(boolean isIgnoreHomepage) {
		this.isIgnoreHomepage = isIgnoreHomepage;
	}
	
	/**
	 * @param filenamestr
	 * @return 文件是否存在
	 */
	public boolean isExistFile(String filenamestr){
		File file = new File(filenamestr);
		if (!file.exists()) {
			return false;
		}
		return true;
	}
	
	public String getMoreTitle(){
		Log.v("222222222", moreTitle);
		return moreTitle;
	}
	public String getMoreIcon() {
		return moreIcon;
	}
	
}
