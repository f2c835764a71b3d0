/*
 * Holds one city choice as an id and a display name. The two-argument constructor sets both at
 * once, while the empty one leaves both null until the setters run.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * A city of the consignee's address (the checkout's city picker).
 */
public class CitysInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;
	private String cityName;

	public CitysInfo() {
	}

	public CitysInfo(String cityId, String cityName) {
		this.cityId = cityId;
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
