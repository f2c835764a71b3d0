package com.quamerio.base.vo;

import org.json.JSONObject;

/**
 * An item of a photo-info list (tabs_getPhotoInfoTabList, tabs_getPhotoInfoTabFromL2ToL1): id,
 * title, picture1, briefDescription and detailDescription (HTML), phone, price with its unit and
 * currency, and a rating: rating1 is one char, '0' (none) to '5' or a letter naming the rating
 * picture (see AppsRatingView.setRating), rating1Lable its label.
 */
public class PageInfo extends VO {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String title = "";
	private String picture1 = "";
	private String briefDescription = "";
	private String detailDescription = "";
	private String phone = "";
	private String price = "";
	private String unit = "";
	private String currency = "";
	private char rating1 = '0';
	private String rating1Lable = "";

	public static PageInfo createFromJSON(JSONObject json) {
		PageInfo vo = new PageInfo();
		vo.id = json.optString("id", "");
		vo.title = json.optString("title", "");
		vo.picture1 = json.optString("picture1", "");
		vo.briefDescription = json.optString("briefDescription", "");
		vo.detailDescription = json.optString("detailDescription", "");
		vo.phone = json.optString("phone", "");
		vo.price = json.optString("price", "");
		vo.unit = json.optString("unit", "");
		vo.currency = json.optString("currency", "");
		String rating = json.optString("rating1", "");
		vo.rating1 = rating.length() > 0 ? rating.charAt(0) : '0';
		vo.rating1Lable = json.optString("rating1Lable", "");
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getCurrency() {
		return currency;
	}

	public char getRating1() {
		return rating1;
	}

	public String getRating1Lable() {
		return rating1Lable;
	}
}
