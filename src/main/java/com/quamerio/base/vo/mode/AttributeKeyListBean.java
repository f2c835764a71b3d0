package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * A property of a product (tabs_getZXProductDetail's attributeKeyVOList): its name, such as
 * 颜色, and the values a buyer can choose, in order.
 */
public class AttributeKeyListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attributeKey;
	private java.util.List<String> attributeValueList;

	public AttributeKeyListBean() {
	}

	public String getAttributeKey() {
		return attributeKey;
	}

	public void setAttributeKey(String attributeKey) {
		this.attributeKey = attributeKey;
	}

	public java.util.List<String> getAttributeValueList() {
		return attributeValueList;
	}

	public void setAttributeValueList(java.util.List<String> attributeValueList) {
		this.attributeValueList = attributeValueList;
	}
}
