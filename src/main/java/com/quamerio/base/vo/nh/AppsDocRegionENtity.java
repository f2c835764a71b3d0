package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A region of the shop list's region pickers (a city, a district): its id and name; first marks
 * the leading "all" row the picker screen adds. Subclasses name the name field as the server does.
 */
public abstract class AppsDocRegionENtity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/** The region's name (cityName, districtsName). */
	protected String name;
	private boolean first;

	/** Reads id and the name under nameKey from one entry of the server's array. */
	void read(JSONObject json, String nameKey) {
		id = json.optString("id");
		name = json.optString(nameKey);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
