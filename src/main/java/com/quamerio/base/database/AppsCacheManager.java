package com.quamerio.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.CategoryVO;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Offline copy of the server's replies: the raw reply text is kept per (url, tab id, category id)
 * in a small SQLite table, and read back when the cache is switched on (cache.data/OpenCache) or
 * the network fails. The ReadXxxCache readers of each screen parse readCache(...) into their value
 * objects.
 */
public class AppsCacheManager {

	private static final String DB_NAME = "apps_cache.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "reply_cache";

	private static AppsCacheManager instance;

	private CacheHelper helper;

	private AppsCacheManager() {
	}

	public static synchronized AppsCacheManager defaultManager() {
		if (instance == null)
			instance = new AppsCacheManager();
		return instance;
	}

	private synchronized SQLiteDatabase db(Context context) {
		if (helper == null)
			helper = new CacheHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		return helper.getWritableDatabase();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** Keeps json as the one reply of (url, tabId), replacing what was there; page is the page it came from. */
	public void saveAndClear(Context context, String url, String tabId, String json, int page) {
		save(context, url, tabId, "", json, page);
	}

	/** Keeps json as the reply of (url, tabId) for that category/parent id. */
	public void saveHasCateGoryID(Context context, String url, String tabId, String json, int page, String categoryId) {
		save(context, url, tabId, categoryId, json, page);
	}

	/** Same as saveHasCateGoryID: one reply per (url, tabId, categoryId), the old one dropped. */
	public void saveAndClearBycategoryId(Context context, String url, String tabId, String json, int page,
			String categoryId) {
		save(context, url, tabId, categoryId, json, page);
	}

	private synchronized void save(Context context, String url, String tabId, String categoryId, String json, int page) {
		if (json == null)
			return;
		SQLiteDatabase db = db(context);
		db.beginTransaction();
		try {
			db.delete(TABLE, "url=? AND tabId=? AND categoryId=?", new String[] { nz(url), nz(tabId), nz(categoryId) });
			ContentValues cv = new ContentValues();
			cv.put("url", nz(url));
			cv.put("tabId", nz(tabId));
			cv.put("categoryId", nz(categoryId));
			cv.put("page", page);
			cv.put("json", json);
			cv.put("savedAt", System.currentTimeMillis());
			db.insert(TABLE, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The reply kept for (url, tabId), or null. */
	public String readCache(Context context, String url, String tabId) {
		return readCache(context, url, tabId, "");
	}

	/** The reply kept for (url, tabId, categoryId), or null. */
	public synchronized String readCache(Context context, String url, String tabId, String categoryId) {
		Cursor c = db(context).query(TABLE, new String[] { "json" }, "url=? AND tabId=? AND categoryId=?",
				new String[] { nz(url), nz(tabId), nz(categoryId) }, null, null, "savedAt DESC", "1");
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** The categories kept for (url, tabId): the cached JSONP array of categories. */
	public ArrayList<CategoryVO> ReadCategoryVOfromDetailCache(Context context, String url, String tabId) {
		ArrayList<CategoryVO> list = new ArrayList<CategoryVO>();
		JSONArray array = MainTools.subStringToJSONArray(readCache(context, url, tabId));
		if (array == null)
			return list;
		try {
			for (int i = 0; i < array.length(); i++)
				list.add(CategoryVO.createFromJSON(array.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The home page kept for (url, tabId): the cached tabs_getHomePage reply; null when none is kept. */
	public com.quamerio.base.vo.HomePageinfor ReadHomePageinforCache(Context context, String url, String tabId) {
		return MainTools.jsonPasonHomePage(MainTools.subStringToJSONObject(readCache(context, url, tabId)));
	}

	/** The merchant kept for (url, tabId): the cached tabs_getAboutMerchant reply; null when none is kept. */
	public com.quamerio.base.vo.nh.CompanyInfors ReadCompanyInforAboutMerchantCache(Context context, String url, String tabId) {
		return com.quamerio.base.vo.nh.CompanyInfors.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, tabId)));
	}

	/** The branches kept for (url, tabId): the cached tabs_getAllBranchInfo array; empty when none is kept. */
	public ArrayList<com.quamerio.base.vo.nh.BranchesInfors> ReadBranchesInforsCache(Context context, String url, String tabId) {
		return com.quamerio.base.vo.nh.BranchesInfors.createFromJSON(MainTools.subStringToJSONArray(readCache(context, url, tabId)));
	}

	/** The team page kept for (url, tabId): the cached first page of tabs_getAboutTeamByPage; null when none is kept. */
	public com.quamerio.base.vo.Pagination ReadPaginationCache(Context context, String url, String tabId) {
		org.json.JSONObject json = MainTools.subStringToJSONObject(readCache(context, url, tabId));
		try {
			return json == null ? null : com.quamerio.base.vo.Pagination.createAboutTeamFromJSON(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---- galleries (shell/tabs/photo_gallery, photo_gallery_level2, photo_info_tab_level2)

	/** A gallery kept for (url, tabId, gallery id): the cached tabs_getPhotoGallery reply; null when none. */
	public com.quamerio.base.vo.nh.PhotoDetailShowInfor ReadPhotoDetailShowInforCacheHasCategorycode(Context context,
			String url, String tabId, String categoryId) {
		return com.quamerio.base.vo.nh.PhotoDetailShowInfor
				.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, tabId, categoryId)));
	}

	/** The page of a level-2 gallery tab kept for (url, tabId): the cached tabs_getPhotoGalleryLevel2ByPage reply. */
	public com.quamerio.base.vo.nh.PhotoinfoLayout1 ReadPhotoinfoLayout1Cache(Context context, String url, String tabId) {
		return com.quamerio.base.vo.nh.PhotoinfoLayout1
				.createListFromJSONObject(MainTools.subStringToJSONObject(readCache(context, url, tabId)));
	}

	/** The entries of a level-2 gallery kept for (url, gallery id): the cached tabs_getFirstPictureInTheLevel2 array. */
	public ArrayList<com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO> ReadPhoto_Gallery_FirstPictureVOfromDetailCache(
			Context context, String url, String photoGalleryId) {
		ArrayList<com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO> list = new ArrayList<com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO>();
		JSONArray array = MainTools.subStringToJSONArray(readCache(context, url, photoGalleryId));
		if (array == null)
			return list;
		try {
			for (int i = 0; i < array.length(); i++)
				list.add(com.quamerio.base.vo.nh.Photo_Gallery_FirstPictureVO.createFromJSON(array.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The pictures of a level-2 entry kept for (url, entry id): the cached tabs_getPhotoGalleryLevel2 reply. */
	public com.quamerio.base.vo.nh.SpecialPhotoGalleryDetailVO ReadSpecialPhotoGalleryDetailVOLayout2Cache(Context context,
			String url, String photoGalleryDetailId) {
		return com.quamerio.base.vo.nh.SpecialPhotoGalleryDetailVO
				.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, photoGalleryDetailId)));
	}

	/** The categories of a photo-info tab kept for (url, tabId): the cached tabs_getPhotoInfoTabCategory array. */
	public ArrayList<com.quamerio.base.vo.PhotoInfoTabCategory> ReadPhotoInfoTabCategoryfromDetailCache(Context context,
			String url, String tabId) {
		ArrayList<com.quamerio.base.vo.PhotoInfoTabCategory> list = new ArrayList<com.quamerio.base.vo.PhotoInfoTabCategory>();
		JSONArray array = MainTools.subStringToJSONArray(readCache(context, url, tabId));
		if (array == null)
			return list;
		try {
			for (int i = 0; i < array.length(); i++)
				list.add(com.quamerio.base.vo.PhotoInfoTabCategory.createFromJSON(array.getJSONObject(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The page of a photo-info category kept for (url, tabId, category id); null when none. */
	public com.quamerio.base.vo.PhotoInfoTabVO ReadPhotoInfofromDetailCacheHasCategorycode(Context context, String url,
			String tabId, String categoryId) {
		try {
			return com.quamerio.base.vo.PhotoInfoTabVO
					.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, tabId, categoryId)));
		} catch (JSONException e) {
			return null;
		}
	}

	/** The photo-info item kept for (url, item id): the cached tabs_getPhotoInfoTab reply; null when none. */
	public com.quamerio.base.vo.nh.PageInfors ReadPhotoInfoDetailfromDetailCache(Context context, String url, String id) {
		org.json.JSONObject json = MainTools.subStringToJSONObject(readCache(context, url, id));
		try {
			return json == null ? null : com.quamerio.base.vo.nh.PageInfors.createFromJSON(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The circle post kept for (url, comment id): the cached tabs_getCommentDetail reply; null when none. */
	public com.quamerio.base.vo.nh.CommentVO ReadCommentVOCache(Context context, String url, String commentId) {
		return com.quamerio.base.vo.nh.CommentVO.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, commentId)));
	}

	/** The replies kept for (url, comment id): the cached first page of tabs_getCircleComments; null when none. */
	public com.quamerio.base.vo.nh.CirclePages ReadCirclePagesCache(Context context, String url, String commentId) {
		return com.quamerio.base.vo.nh.CirclePages.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, commentId)));
	}

	/** The cities kept for (url, tabId, provinceId): the cached mctab_getBranchCitys array. */
	public ArrayList<com.quamerio.base.vo.nh.AppsDocCityENtity> ReadAppsDocCityENtityfromDetailCacheByProvinceId(
			Context context, String url, String tabId, String provinceId) {
		try {
			return com.quamerio.base.vo.nh.AppsDocCityENtity.createFromJSON(
					MainTools.subStringToJSONArray(readCache(context, url, tabId, provinceId)));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<com.quamerio.base.vo.nh.AppsDocCityENtity>();
		}
	}

	/** The districts kept for (url, tabId, cityId): the cached mctab_getExitBranchDistricts array. */
	public ArrayList<com.quamerio.base.vo.nh.AppsDocDistrictsENtity> ReadAppsDocDistrictsENtityfromDetailCacheByCityId(
			Context context, String url, String tabId, String cityId) {
		try {
			return com.quamerio.base.vo.nh.AppsDocDistrictsENtity.createFromJSON(
					MainTools.subStringToJSONArray(readCache(context, url, tabId, cityId)));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<com.quamerio.base.vo.nh.AppsDocDistrictsENtity>();
		}
	}

	/** The flexi form kept for (url, tabId): the cached tabs_getFlexiForm reply (JSONP array of fields); empty when none is kept. */
	public ArrayList<com.quamerio.base.vo.nh.FlexiForm> ReadFlexiFormInfoDetailfromDetailCache(Context context, String url, String tabId) {
		JSONArray array = MainTools.subStringToJSONArray(readCache(context, url, tabId));
		try {
			return com.quamerio.base.vo.nh.FlexiForm.createFromJSON(array);
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<com.quamerio.base.vo.nh.FlexiForm>();
		}
	}

	// ---- Lynx shop detail (shell/home_page/base/lynx/shop)

	/** The shop kept for (url, shop id): the cached tabs_getSingleBranchInfo reply; null when none is kept. */
	public com.quamerio.base.vo.SQPageInfo ReadSQBranchesInforsfromDetailCache(Context context, String url, String id) {
		try {
			return com.quamerio.base.vo.SQPageInfo.createFromSQBranchesInforsJSON(MainTools.subStringToJSONObject(readCache(context, url, id)));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The product page kept for (url, shop id): the cached tabs_getZXProductListByCategory reply; null when none is kept. */
	public com.quamerio.base.vo.SpecialPhotoInfoTabVO ReadSpecialPhotoInfoTabVOfromDetailCache(Context context, String url, String id) {
		try {
			return com.quamerio.base.vo.SpecialPhotoInfoTabVO.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, id)));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---- Lynx shop list (shell/tabs/lynxabout_merchant)

	/** The first page of shops kept for (url, tabId): the cached mctab_getAllBranchInfoByPage reply; null when none is kept. */
	public com.quamerio.base.vo.nh.SQBrancherVo ReadSQBrancherVofromDetailCache(Context context, String url, String tabId) {
		return ReadSQBrancherVofromDetailCacheById(context, url, tabId, "");
	}

	/** The first page of shops kept for (url, tabId, filter id): the cached mctab_searchBranchInfo reply; null when none is kept. */
	public com.quamerio.base.vo.nh.SQBrancherVo ReadSQBrancherVofromDetailCacheById(Context context, String url, String tabId,
			String id) {
		org.json.JSONObject json = MainTools.subStringToJSONObject(readCache(context, url, tabId, id));
		try {
			return json == null ? null : com.quamerio.base.vo.nh.SQBrancherVo.createFromJSON(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The member kept for (url, member id): the cached tabs_getMember reply; null when none is kept. */
	public com.quamerio.base.vo.nh.MemberVo ReadMemberVoCache(Context context, String url, String memberId) {
		return com.quamerio.base.vo.nh.MemberVo.createFromJSON(MainTools.subStringToJSONObject(readCache(context, url, memberId)));
	}

	private static class CacheHelper extends SQLiteOpenHelper {
		CacheHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, "
					+ "tabId TEXT NOT NULL, categoryId TEXT NOT NULL, page INTEGER, json TEXT, savedAt INTEGER)");
			db.execSQL("CREATE INDEX " + TABLE + "_key ON " + TABLE + " (url, tabId, categoryId)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
