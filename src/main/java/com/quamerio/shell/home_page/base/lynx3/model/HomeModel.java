/*
 * Holds the lists the sections draw. advertisements feed the banners, productClass the category
 * grid, recommendBranchInfoList the branch pager, hotSaleList the hot sale blocks and productList
 * the product grid. Any of these lists may be null, since nothing here sets a default, and the
 * sections check for that.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import java.io.Serializable;
import java.util.List;

/** The layout16/17 home's data (tabs_getIndexDetail3), read with fastjson. */
public class HomeModel implements Serializable {

	/**
	 * A fixed value lets serialized models stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private List<com.quamerio.base.vo.MianAdTopBean> advertisements;
	private List<ProductClass> productClass;
	private List<RecommendBranchInfoList> recommendBranchInfoList;
	/**
	 * The two hot sale blocks share this one list: positions 0 to 4 go in the first block, and
	 * position 5 onward goes in the second.
	 */
	private List<ProductList> hotSaleList;
	private List<ProductList> productList;

	public List<com.quamerio.base.vo.MianAdTopBean> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(List<com.quamerio.base.vo.MianAdTopBean> advertisements) {
		this.advertisements = advertisements;
	}

	public List<ProductClass> getProductClass() {
		return productClass;
	}

	public void setProductClass(List<ProductClass> productClass) {
		this.productClass = productClass;
	}

	public List<RecommendBranchInfoList> getRecommendBranchInfoList() {
		return recommendBranchInfoList;
	}

	public void setRecommendBranchInfoList(List<RecommendBranchInfoList> recommendBranchInfoList) {
		this.recommendBranchInfoList = recommendBranchInfoList;
	}

	public List<ProductList> getHotSaleList() {
		return hotSaleList;
	}

	public void setHotSaleList(List<ProductList> hotSaleList) {
		this.hotSaleList = hotSaleList;
	}

	public List<ProductList> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductList> productList) {
		this.productList = productList;
	}
}
