/*
 * Holds one province choice as an id and a display name, like the city and district entries. The
 * two-argument constructor sets both, and the empty one leaves both null until the setters run.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * A province of the consignee's address (the checkout's province picker).
 */
public class ProvinceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String provinceId;
	private String provinceName;

	public ProvinceInfo() {
	}

	public ProvinceInfo(String provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
