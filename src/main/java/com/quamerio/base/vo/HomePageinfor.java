package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page of a Home-Page tab (tabs_getHomePage): its banner pictures, the merchant's
 * phone, web site, share text, company name and address, and the platforms the app is
 * published on (with their download QR codes). Passed to the home map page as a Serializable.
 */
public class HomePageinfor implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<String> picArry = new ArrayList<String>();
	private String phone = "";
	private String webSite = "";
	private String share = "";
	private String companyName = "";
	private String address = "";
	private ArrayList<Platform> mPlatformList = new ArrayList<Platform>();

	public ArrayList<String> getPicArry() {
		return picArry;
	}

	public void setPicArry(ArrayList<String> picArry) {
		this.picArry = picArry;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public ArrayList<Platform> getmPlatformList() {
		return mPlatformList;
	}

	public void setmPlatformList(ArrayList<Platform> mPlatformList) {
		this.mPlatformList = mPlatformList;
	}
}
