/*
 * A plain serializable holder of thirteen strings with getters and setters and no parsing of its
 * own. It keeps two separate groups: three channels (html, wechat, website), each with a show
 * flag, a QR code and an address, and a single four-field entry (icon, name, url, QRcode). Unlike
 * the JSON-built objects beside it, no field has an initializer, so every getter returns null
 * until its setter is called.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

/** The app's download links (html5, 微网站, 企业官网) with their show flags and QR codes; also one entry (icon, name, url, QRcode) of the Lynx download view. */
public class MianDownLoafListBean implements Serializable {

	/**
	 * Fixed at 1 so saved or passed copies still read back after members are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each channel has a show flag, a QR code and an address. The flag is a String, not a boolean,
	 * and nothing here interprets it.
	 */
	private String htmlLinkShow;
	private String htmlQRcode;
	private String htmlUrl;
	private String wechatLinkShow;
	private String wechatQRcode;
	private String wechatUrl;
	private String websiteLinkShow;
	private String websiteQRcode;
	private String website;
	/**
	 * These four fields belong to one entry and are independent of the three channel groups above.
	 * A caller usually fills only one of the two groups.
	 */
	private String icon;
	private String name;
	private String url;
	private String QRcode;

	public String getHtmlLinkShow() {
		return htmlLinkShow;
	}

	public void setHtmlLinkShow(String htmlLinkShow) {
		this.htmlLinkShow = htmlLinkShow;
	}

	public String getHtmlQRcode() {
		return htmlQRcode;
	}

	public void setHtmlQRcode(String htmlQRcode) {
		this.htmlQRcode = htmlQRcode;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getWechatLinkShow() {
		return wechatLinkShow;
	}

	public void setWechatLinkShow(String wechatLinkShow) {
		this.wechatLinkShow = wechatLinkShow;
	}

	public String getWechatQRcode() {
		return wechatQRcode;
	}

	public void setWechatQRcode(String wechatQRcode) {
		this.wechatQRcode = wechatQRcode;
	}

	public String getWechatUrl() {
		return wechatUrl;
	}

	public void setWechatUrl(String wechatUrl) {
		this.wechatUrl = wechatUrl;
	}

	public String getWebsiteLinkShow() {
		return websiteLinkShow;
	}

	public void setWebsiteLinkShow(String websiteLinkShow) {
		this.websiteLinkShow = websiteLinkShow;
	}

	public String getWebsiteQRcode() {
		return websiteQRcode;
	}

	public void setWebsiteQRcode(String websiteQRcode) {
		this.websiteQRcode = websiteQRcode;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reads the capitalised field QRcode, which is separate from the three channel QR codes.
	 */
	public String getQRcode() {
		return QRcode;
	}

	public void setQRcode(String QRcode) {
		this.QRcode = QRcode;
	}
}
