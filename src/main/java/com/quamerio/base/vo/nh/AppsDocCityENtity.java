package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city in which the shop list has shops (mctab_getBranchCitys): its id and name; first marks the
 * leading "all" row the city screen adds.
 */
public class AppsDocCityENtity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cityName;
	private boolean first;

	/** The entries of the JSON array, in order. */
	public static ArrayList<AppsDocCityENtity> createFromJSON(JSONArray array) throws JSONException {
		ArrayList<AppsDocCityENtity> list = new ArrayList<AppsDocCityENtity>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AppsDocCityENtity entity = new AppsDocCityENtity();
			entity.id = json.optString("id");
			entity.cityName = json.optString("cityName");
			list.add(entity);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
