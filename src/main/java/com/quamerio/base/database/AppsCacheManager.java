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
