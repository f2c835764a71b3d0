package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * A city in which the shop list has shops (mctab_getBranchCitys): its id and name; first marks the
 * leading "all" row the city screen adds.
 */
public class AppsDocCityENtity extends AppsDocRegionENtity {

	private static final long serialVersionUID = 1L;

	/** The entries of the JSON array, in order. */
	public static ArrayList<AppsDocCityENtity> createFromJSON(JSONArray array) throws JSONException {
		ArrayList<AppsDocCityENtity> list = new ArrayList<AppsDocCityENtity>();
		for (int i = 0; array != null && i < array.length(); i++) {
			AppsDocCityENtity entity = new AppsDocCityENtity();
			entity.read(array.getJSONObject(i), "cityName");
			list.add(entity);
		}
		return list;
	}

	public String getCityName() {
		return name;
	}

	public void setCityName(String cityName) {
		this.name = cityName;
	}
}
