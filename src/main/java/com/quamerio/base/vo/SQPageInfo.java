/*
 * One class has two roles: a shop record built by createFromSQBranchesInforsJSON, and a page of
 * shops built by createPhotoInfoTabFromJSON, which passes each array element to the shop parser.
 * Fields marked @DatabaseField are stored by ORMLite in tb_sqpageinfo. picArr, first, the child
 * list and the paging fields have no annotation, so they are not saved. The header row is
 * assembled by callers through setFirst and the list that getChildSQBranchesInfors returns.
 */
package com.quamerio.base.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shop (branch) of the merchant's yellow pages, as tabs_getSingleBranchInfo and the shop lists
 * send it; also the page of supply/demand posts (current, count, pageInfolist) that
 * mctab_searchPhotoInfo sends. On page 1 of a shop list the advertised shops are gathered under
 * one header row flagged first, whose children are the advertised shops.
 */
@DatabaseTable(tableName = "tb_sqpageinfo")
public class SQPageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ORMLite assigns this on insert; it is an Integer so it can be null before the first save,
	 * and it is separate from the server's id.
	 */
	@DatabaseField(generatedId = true)
	private Integer dbId;

	@DatabaseField
	private String id;
	@DatabaseField
	private String branchName;
	@DatabaseField
	private String title;
	@DatabaseField
	private String shortDescription;
	@DatabaseField
	private String longDescription;
	@DatabaseField
	private String pic1;
	@DatabaseField
	private String latitude;
	@DatabaseField
	private String longitude;
	@DatabaseField
	private String tel;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String address;
	@DatabaseField
	private String memberId;
	/**
	 * Stored as booleans, decoded from the string flags by isTrue.
	 */
	@DatabaseField
	private boolean advertisement;
	@DatabaseField
	private boolean recommend;
	@DatabaseField
	private String shareLink;

	/**
	 * Not persisted, so a row read back through ORMLite's no-arg construction has an empty picture
	 * list.
	 */
	private ArrayList<String> picArr = new ArrayList<String>();

	/** The header row of the advertised shops. */
	private boolean first;
	/**
	 * Has only a getter, so children are added by mutating the returned list.
	 */
	private ArrayList<SQPageInfo> childSQBranchesInfors = new ArrayList<SQPageInfo>();

	/** Paging, when this object is a page of posts. */
	private int current;
	/**
	 * Left at 0 when the object is a single shop rather than a page.
	 */
	private int count;
	private List<SQPageInfo> pageInfolist = new ArrayList<SQPageInfo>();

	/** One shop from its JSON object; null for a null object. */
	public static SQPageInfo createFromSQBranchesInforsJSON(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		SQPageInfo info = new SQPageInfo();
		// optString without a fallback gives "" for a missing key, so absent text fields become ""
		// rather than null.
		info.id = json.optString("id");
		info.branchName = json.optString("branchName");
		// Falls back to branchName when "title" is missing: {"branchName":"East"} gives title
		// "East".
		info.title = json.optString("title", info.branchName);
		info.shortDescription = json.optString("shortDescription");
		info.longDescription = json.optString("longDescription");
		info.pic1 = json.optString("pic1");
		info.latitude = json.optString("latitude");
		info.longitude = json.optString("longitude");
		info.tel = json.optString("tel");
		info.phone = json.optString("phone");
		info.address = json.optString("address");
		info.memberId = json.optString("memberId");
		// A JSON boolean true also counts, because optString turns it into "true"; "0", "TRUE" and
		// "" all give false.
		info.advertisement = isTrue(json.optString("isAdvertisement"));
		info.recommend = isTrue(json.optString("isRecommend"));
		info.shareLink = json.optString("shareLink");
		// Pictures are appended in array order, and a missing or non-array "picArr" leaves the
		// list empty.
		JSONArray pics = json.optJSONArray("picArr");
		if (pics != null) {
			for (int i = 0; i < pics.length(); i++)
				info.picArr.add(pics.getString(i));
		}
		return info;
	}

	/** "1" or "true". */
	private static boolean isTrue(String flag) {
		// The constant is on the left so that a null flag gives false instead of throwing.
		return "1".equals(flag) || "true".equals(flag);
	}

	/** A page of posts: current, count and pageInfolist; null for a null object. */
	public static SQPageInfo createPhotoInfoTabFromJSON(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		SQPageInfo page = new SQPageInfo();
		// optInt without a fallback gives 0 for a missing key, unlike PhotoInfoTabVO, which
		// defaults the page to 1.
		page.current = json.optInt("current");
		page.count = json.optInt("count");
		JSONArray list = json.optJSONArray("pageInfolist");
		if (list != null) {
			// Each element is parsed as a shop; getJSONObject never returns null, so the list
			// holds no null entries, and a non-object element throws JSONException and ends the
			// parse.
			for (int i = 0; i < list.length(); i++)
				page.pageInfolist.add(createFromSQBranchesInforsJSON(list.getJSONObject(i)));
		}
		return page;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public ArrayList<String> getPicArr() {
		return picArr;
	}

	/**
	 * Replaces the list reference; getPicArr returns the live list, so a caller's changes show up
	 * in this object.
	 */
	public void setPicArr(ArrayList<String> picArr) {
		this.picArr = picArr;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public boolean isAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(boolean advertisement) {
		this.advertisement = advertisement;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public boolean isFirst() {
		return first;
	}

	/**
	 * Marks the header row that groups the advertised shops.
	 */
	public void setFirst(boolean first) {
		this.first = first;
	}

	public ArrayList<SQPageInfo> getChildSQBranchesInfors() {
		return childSQBranchesInfors;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SQPageInfo> getPageInfolist() {
		return pageInfolist;
	}
}
