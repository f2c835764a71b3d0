package com.quamerio.base.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of products (tabs_getZXProductListByCategory and its kin): the page number, the total
 * count and the products of the page.
 */
public class SpecialPhotoInfoTabVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int current;
	private int count;
	private ArrayList<SpecialPageInfo> pageInfoList = new ArrayList<SpecialPageInfo>();

	/** The page from its JSON object (current, count, pageInfoList); null for a null object. */
	public static SpecialPhotoInfoTabVO createFromJSON(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		SpecialPhotoInfoTabVO vo = new SpecialPhotoInfoTabVO();
		vo.current = json.optInt("current");
		vo.count = json.optInt("count");
		JSONArray list = json.optJSONArray("pageInfoList");
		for (int i = 0; list != null && i < list.length(); i++)
			vo.pageInfoList.add(SpecialPageInfo.createFromJSON(list.getJSONObject(i)));
		return vo;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<SpecialPageInfo> getPageInfoList() {
		return pageInfoList;
	}

	/** A product: its id, name, code and price, its purpose ("2": ask by phone) and phone. */
	public static class SpecialPageInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String productName;
		private String productCode;
		private String price;
		private String purpose;
		private String showName;
		private String telNum;

		/** The product from its JSON object. */
		public static SpecialPageInfo createFromJSON(JSONObject json) throws JSONException {
			SpecialPageInfo info = new SpecialPageInfo();
			info.id = json.optString("id");
			info.productName = json.optString("productName");
			info.productCode = json.optString("productCode");
			info.price = json.optString("price");
			info.purpose = json.optString("purpose");
			info.showName = json.optString("showName");
			info.telNum = json.optString("telNum");
			return info;
		}

		public String getId() {
			return id;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductCode() {
			return productCode;
		}

		public String getPrice() {
			return price;
		}

		public String getPurpose() {
			return purpose;
		}

		public String getShowName() {
			return showName;
		}

		public String getTelNum() {
			return telNum;
		}
	}
}
