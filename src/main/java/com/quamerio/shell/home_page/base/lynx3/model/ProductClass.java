/*
 * A plain bean holding a category's code, name and picture URL. The category grid shows the
 * picture and the name, and passes the code to the products list on a tap.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import java.io.Serializable;

/** A product category cell of the layout16/17 home (HomeModel "productClass"). */
public class ProductClass implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as "categoryCode" when the category is opened.
	 */
	private String code;
	private String itemName;
	private String categoryPicture;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getCategoryPicture() {
		return categoryPicture;
	}

	public void setCategoryPicture(String categoryPicture) {
		this.categoryPicture = categoryPicture;
	}
}
