/*
 * Bean for six lists that fastjson fills through the setters by matching each JSON key to a
 * property name. Renaming a getter or setter changes which key it reads. A list whose key is
 * absent stays null, because no field has an initializer.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/** The Lynx layout14 home's data (tabs_getIndexDetail2), read with fastjson. */
public class MianBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * advertisements, advertiseList and infoList share the element type MianAdTopBean, so only the
	 * JSON key tells them apart; swapping two setters would silently move data between blocks.
	 */
	private List<MianAdTopBean> advertisements;
	private List<MianAdTopBean> advertiseList;
	/**
	 * Each element is a ShopNameListBean, whose fields are likewise null until fastjson sets them.
	 */
	private List<ShopNameListBean> branchInfoList;
	private List<ProductCategoryBean> productClass;
	private List<MianAdTopBean> infoList;
	/**
	 * The element type is written with its full package name rather than imported.
	 */
	private List<com.quamerio.shell.home_page.base.lynx3.model.ProductList> productList;

	public List<MianAdTopBean> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(List<MianAdTopBean> advertisements) {
		this.advertisements = advertisements;
	}

	public List<MianAdTopBean> getAdvertiseList() {
		return advertiseList;
	}

	public void setAdvertiseList(List<MianAdTopBean> advertiseList) {
		this.advertiseList = advertiseList;
	}

	public List<ShopNameListBean> getBranchInfoList() {
		return branchInfoList;
	}

	public void setBranchInfoList(List<ShopNameListBean> branchInfoList) {
		this.branchInfoList = branchInfoList;
	}

	public List<ProductCategoryBean> getProductClass() {
		return productClass;
	}

	public void setProductClass(List<ProductCategoryBean> productClass) {
		this.productClass = productClass;
	}

	public List<MianAdTopBean> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<MianAdTopBean> infoList) {
		this.infoList = infoList;
	}

	public List<com.quamerio.shell.home_page.base.lynx3.model.ProductList> getProductList() {
		return productList;
	}

	public void setProductList(List<com.quamerio.shell.home_page.base.lynx3.model.ProductList> productList) {
		this.productList = productList;
	}
}
