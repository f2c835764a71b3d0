package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * A model of a product (tabs_getZXProductDetail's productModelList): its own price, original
 * price and stock, and the property values it stands for, comma-separated in originalAttr ("红色,XL").
 */
public class ProductMode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private double price;
	private double originalprice;
	private String stock;
	private String originalAttr;
	private String modelName;

	public ProductMode() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(double originalprice) {
		this.originalprice = originalprice;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getOriginalAttr() {
		return originalAttr;
	}

	public void setOriginalAttr(String originalAttr) {
		this.originalAttr = originalAttr;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
