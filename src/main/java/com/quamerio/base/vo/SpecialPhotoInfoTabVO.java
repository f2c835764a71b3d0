/*
 * Turns a server reply for one page of products into objects. createFromJSON reads the page
 * fields, then passes each entry of pageInfoList to SpecialPageInfo.createFromJSON, which reads
 * the product's flat fields and its two picture lists. None of the three classes has setters, so
 * their fields are filled only by these factories and read through getters. All three are
 * Serializable, so a whole page or a single product can be serialized as it stands.
 */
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
	/**
	 * Starts empty rather than null, so getPageInfoList never returns null; a reply without
	 * pageInfoList leaves it empty.
	 */
	private ArrayList<SpecialPageInfo> pageInfoList = new ArrayList<SpecialPageInfo>();

	/** The page from its JSON object (current, count, pageInfoList); null for a null object. */
	public static SpecialPhotoInfoTabVO createFromJSON(JSONObject json) throws JSONException {
		// A null object gives null, not an empty page, so callers must check the result.
		if (json == null)
			return null;
		SpecialPhotoInfoTabVO vo = new SpecialPhotoInfoTabVO();
		// optInt yields 0 when the key is missing or not numeric, so a reply without paging fields
		// reads as page 0 of 0 products.
		vo.current = json.optInt("current");
		vo.count = json.optInt("count");
		// optJSONArray gives null for a missing key or a value that is not an array; the loop's
		// list != null test then adds nothing.
		JSONArray list = json.optJSONArray("pageInfoList");
		// getJSONObject throws JSONException for an entry that is not an object, which aborts the
		// whole page rather than skipping that entry; products keep the server's order.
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

	/**
	 * Returns the held list itself, not a copy, so changes a caller makes show in this page.
	 */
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
		// the detail's fields (tabs_getZXProductDetail)
		private String branchInfoId;
		private String branchName;
		private String categoryCode;
		private String buyCount;
		private String readTimes;
		private String quantity;
		private String rating;
		private String remark;
		private String colors;
		private String sizes;
		private String currency;
		private String unit;
		private String unit_text;
		private String originalPrice;
		private String status;
		private String thumbnail;
		private ArrayList<String> imageArrList = new ArrayList<String>();
		private ArrayList<ProductImageVO> productImageVOList = new ArrayList<ProductImageVO>();

		/** The product from its JSON object. */
		public static SpecialPageInfo createFromJSON(JSONObject json) throws JSONException {
			// json must not be null: unlike the page factory, this one has no null check before
			// the optString calls.
			SpecialPageInfo info = new SpecialPageInfo();
			// optString gives "" for a missing key, so every text field is "" rather than null
			// when the server leaves it out; a number the server sends comes back as its text, so
			// a price of 12.5 reads as "12.5".
			info.id = json.optString("id");
			info.productName = json.optString("productName");
			info.productCode = json.optString("productCode");
			info.price = json.optString("price");
			info.purpose = json.optString("purpose");
			info.showName = json.optString("showName");
			info.telNum = json.optString("telNum");
			info.branchInfoId = json.optString("branchInfoId");
			info.branchName = json.optString("branchName");
			info.categoryCode = json.optString("categoryCode");
			info.buyCount = json.optString("buyCount");
			info.readTimes = json.optString("readTimes");
			info.quantity = json.optString("quantity");
			info.rating = json.optString("rating");
			info.remark = json.optString("remark");
			info.colors = json.optString("colors");
			info.sizes = json.optString("sizes");
			info.currency = json.optString("currency");
			info.unit = json.optString("unit");
			info.unit_text = json.optString("unit_text");
			info.originalPrice = json.optString("originalPrice");
			info.status = json.optString("status");
			info.thumbnail = json.optString("thumbnail");
			// A missing imageArrList leaves the list empty; urls keep the order given.
			JSONArray images = json.optJSONArray("imageArrList");
			for (int i = 0; images != null && i < images.length(); i++)
				info.imageArrList.add(images.getString(i));
			JSONArray imageVOs = json.optJSONArray("productImageVOList");
			for (int i = 0; imageVOs != null && i < imageVOs.length(); i++) {
				// ProductImageVO has no setter; its private imageURL is written here directly,
				// which Java allows because both classes are nested in the same top-level class.
				// Only imageURL is read from each entry.
				ProductImageVO image = new ProductImageVO();
				image.imageURL = imageVOs.getJSONObject(i).optString("imageURL");
				info.productImageVOList.add(image);
			}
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

		public String getBranchInfoId() {
			return branchInfoId;
		}

		public String getBranchName() {
			return branchName;
		}

		public String getCategoryCode() {
			return categoryCode;
		}

		public String getBuyCount() {
			return buyCount;
		}

		public String getReadTimes() {
			return readTimes;
		}

		/** The stock. */
		public String getQuantity() {
			return quantity;
		}

		public String getRating() {
			return rating;
		}

		/** The description (HTML). */
		public String getRemark() {
			return remark;
		}

		/** The colours to choose from, comma-separated; "" for none. */
		public String getColors() {
			return colors;
		}

		/** The sizes to choose from, comma-separated; "" for none. */
		public String getSizes() {
			return sizes;
		}

		public String getCurrency() {
			return currency;
		}

		public String getUnit() {
			return unit;
		}

		public String getUnit_text() {
			return unit_text;
		}

		public String getOriginalPrice() {
			return originalPrice;
		}

		/** "1": off the shelf. */
		public String getStatus() {
			return status;
		}

		/** The list picture's url. */
		public String getThumbnail() {
			return thumbnail;
		}

		/** The pictures' urls. */
		public ArrayList<String> getImageArrList() {
			return imageArrList;
		}

		public ArrayList<ProductImageVO> getProductImageVOList() {
			return productImageVOList;
		}
	}

	/** A picture of a product. */
	public static class ProductImageVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String imageURL;

		public String getImageURL() {
			return imageURL;
		}
	}
}
