/*
 * Serializable bean for a product category whose fields are set only through setters.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/** A product category (tabs_getIndexDetail2 "productClass", the category lists of the product sort screens). */
public class ProductCategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike CategoryVO, no field has a default, so an unset id, code or name reads as null rather
	 * than "".
	 */
	private String id;
	private String code;
	private String itemName;
	private String categoryPicture;
	/**
	 * Stored as given; nothing here reads or checks it.
	 */
	private String customizeTabId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}
}
