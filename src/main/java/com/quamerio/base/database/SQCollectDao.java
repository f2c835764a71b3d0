package com.quamerio.base.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.SQPageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shops the logged-in member has collected, kept on the device: one SQPageInfo row per shop id
 * and member (its memberId is the member who collected it) in the tb_sqpageinfo table of
 * DatabaseHelper. collect() adds a shop or, when it is already there, removes it.
 */
public class SQCollectDao {

	/** The shop was added to the collection. */
	public static final int COLLECTED = 1;
	/** The shop was removed from the collection. */
	public static final int CANCELLED = 3;
	/** The database could not be read or written. */
	public static final int FAILED = 0;

	private static SQCollectDao instance;

	public static synchronized SQCollectDao defaultDao() {
		if (instance == null)
			instance = new SQCollectDao();
		return instance;
	}

	/**
	 * Collects the shop described by entityInfo (productId = shop id, title, picture, phone,
	 * address, isAdvertisement, isRecommend), or removes it when it is collected already.
	 *
	 * @return 1 collected, 3 collection cancelled, 0 failed
	 */
	public synchronized int collect(Context context, Map<String, String> entityInfo) {
		String id = entityInfo.get("productId");
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Dao<SQPageInfo, Integer> dao = helper.getSQPageInfoDao();
			Map<String, Object> keys = keys(context, id);
			List<SQPageInfo> rows = dao.queryForFieldValuesArgs(keys);
			if (rows.size() > 0) {
				dao.delete(rows);
				return CANCELLED;
			}
			SQPageInfo info = new SQPageInfo();
			info.setId(id);
			info.setMemberId((String) keys.get("memberId"));
			info.setBranchName(entityInfo.get("title"));
			info.setTitle(entityInfo.get("title"));
			info.setPic1(entityInfo.get("picture"));
			info.setTel(entityInfo.get("phone"));
			info.setAddress(entityInfo.get("address"));
			info.setAdvertisement("true".equals(entityInfo.get("isAdvertisement")));
			info.setRecommend("true".equals(entityInfo.get("isRecommend")));
			dao.create(info);
			return COLLECTED;
		} catch (Exception e) {
			e.printStackTrace();
			return FAILED;
		} finally {
			helper.close();
		}
	}

	/** Whether the shop with this id is in the collection. */
	public synchronized boolean isCollected(Context context, String id) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			return helper.getSQPageInfoDao().queryForFieldValuesArgs(keys(context, id)).size() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			helper.close();
		}
	}

	/** The shop id and the logged-in member, which pick a row of the collection. */
	private static Map<String, Object> keys(Context context, String id) {
		Map<String, Object> keys = new HashMap<String, Object>();
		keys.put("id", id);
		// a guest ("" member) has collected nothing
		keys.put("memberId", AppsLocalConfig.readConfig(context, "MicroMallloginFile", "memberId", "", AppsLocalConfig.TYPE_STRING));
		return keys;
	}
}
