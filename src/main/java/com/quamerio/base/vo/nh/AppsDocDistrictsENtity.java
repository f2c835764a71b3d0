package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * A district of a city in which the shop list has shops (mctab_getExitBranchDistricts): its id
 * and name; first marks the leading "all" row the district screen adds.
 */
public class AppsDocDistrictsENtity extends AppsDocRegionENtity {

	private static final long serialVersionUID = 1L;

	/** The entries of the JSON array, in order. */
	public static ArrayList<AppsDocDistrictsENtity> createFromJSON(JSONArray array) throws JSONException {
		ArrayList<AppsDocDistrictsENtity> list = new ArrayList<AppsDocDistrictsENtity>();
		for (int i = 0; array != null && i < array.length(); i++) {
			AppsDocDistrictsENtity entity = new AppsDocDistrictsENtity();
			entity.read(array.getJSONObject(i), "districtsName");
			list.add(entity);
		}
		return list;
	}

	public String getDistrictsName() {
		return name;
	}

	public void setDistrictsName(String districtsName) {
		this.name = districtsName;
	}
}
