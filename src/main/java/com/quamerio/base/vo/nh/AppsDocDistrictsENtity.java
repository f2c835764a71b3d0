package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A district of a city in which the shop list has shops (mctab_getExitBranchDistricts): its id
 * and name; first marks the leading "all" row the district screen adds.
 */
public class AppsDocDistrictsENtity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String districtsName;
	private boolean first;

	/** The entries of the JSON array, in order. */
	public static ArrayList<AppsDocDistrictsENtity> createFromJSON(JSONArray array) throws JSONException {
		ArrayList<AppsDocDistrictsENtity> list = new ArrayList<AppsDocDistrictsENtity>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AppsDocDistrictsENtity entity = new AppsDocDistrictsENtity();
			entity.id = json.optString("id");
			entity.districtsName = json.optString("districtsName");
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

	public String getDistrictsName() {
		return districtsName;
	}

	public void setDistrictsName(String districtsName) {
		this.districtsName = districtsName;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
