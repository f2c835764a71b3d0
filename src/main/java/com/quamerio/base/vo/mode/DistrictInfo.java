/*
 * Holds one district choice as an id and a display name, the same shape as the city and province
 * entries. The two-argument constructor sets both, and the empty one leaves both null until the
 * setters run.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * A district of the consignee's address (the checkout's district picker).
 */
public class DistrictInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String districtId;
	private String districtName;

	public DistrictInfo() {
	}

	public DistrictInfo(String districtId, String districtName) {
		this.districtId = districtId;
		this.districtName = districtName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
