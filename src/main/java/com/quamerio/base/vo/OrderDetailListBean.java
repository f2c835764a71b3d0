/*
 * Serializable bean for one ordered item, filled only through its setters.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * An item of an order (tabs_getZXOrderDetail's productOrderVOList): product, amount and unit price.
 */
public class OrderDetailListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productName;
	/**
	 * amount and price are strings, so a line total needs parsing: amount "2" and price "9.50"
	 * give 19.00; an empty or null value throws in Double.parseDouble.
	 */
	private String amount;
	private String price;
	/**
	 * Null until set.
	 */
	private String modelName;

	public OrderDetailListBean() {
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
