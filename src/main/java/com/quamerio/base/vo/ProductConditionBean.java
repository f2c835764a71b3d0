package com.quamerio.base.vo;

import java.io.Serializable;

/** One attribute filter of a product list (key and chosen value; "全部" = any value). */
public class ProductConditionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attributeKey;
	private String attributeValue;

	public String getAttributeKey() {
		return attributeKey;
	}

	public void setAttributeKey(String attributeKey) {
		this.attributeKey = attributeKey;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
