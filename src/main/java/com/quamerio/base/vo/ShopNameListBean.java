/*
 * Serializable bean for one branch, filled only through setters; every field is null until it is
 * set.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/** A branch (shop) of the Lynx home's branch pager (tabs_getIndexDetail2 "branchInfoList"). */
public class ShopNameListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a String, so compare it with equals.
	 */
	private String id;
	private String branchName;
	private String advertisingImage;
	private String address;
	/**
	 * Kept as text, so leading zeros or a plus sign stay as they were received.
	 */
	private String tel;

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

	public String getAdvertisingImage() {
		return advertisingImage;
	}

	public void setAdvertisingImage(String advertisingImage) {
		this.advertisingImage = advertisingImage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
