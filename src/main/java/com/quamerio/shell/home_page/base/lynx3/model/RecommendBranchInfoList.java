/*
 * A plain bean for one recommended branch. The branch pager shows pic1 and branchName, and opens
 * the shop detail with id and branchName.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import java.io.Serializable;

/** A recommended branch of the layout16/17 home (HomeModel "recommendBranchInfoList"). */
public class RecommendBranchInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String branchName;
	private String address;
	private String tel;
	/**
	 * The picture URL the branch pager shows as this branch's page.
	 */
	private String pic1;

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

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
}
