/*
 * A plain product bean read by the hot sale blocks and the product grid. id builds the link to the
 * product page, thumbnail and productName fill the cell, and purpose chooses whether price or
 * showName is shown below them.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import java.io.Serializable;

/** A product of the Lynx homes' product grid and hot-sale blocks; purpose 1 shows the price, 2 the showName. */
public class ProductList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String thumbnail;
	private String productName;
	/**
	 * Kept as a string and shown as given; with purpose 1, "12.50" appears between the currency
	 * sign and the currency word.
	 */
	private String price;
	/**
	 * Any value other than 1 or 2, including the default 0, leaves the price text as the layout
	 * has it.
	 */
	private int purpose;
	private String showName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getPurpose() {
		return purpose;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
}
