/*
 * Serializable value holder with one static factory that reads three keys from a JSON object and
 * stores them through the setters; the rest are plain accessors.
 */
package com.quamerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A category: its code, its name, and whether it is the leading "all" entry. */
public class CategoryVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both strings start empty, so a fresh instance has non-null text until a setter stores
	 * something else; the setters keep whatever they are given, null included.
	 */
	private String code = "";
	private String itemName = "";
	private boolean first;

	/**
	 * optString without a fallback gives "" for a missing key, and a missing "isFirst" key gives
	 * false, so {"code":"7"} yields code "7", itemName "" and first false.
	 */
	public static CategoryVO createFromJSON(JSONObject json) throws JSONException {
		CategoryVO vo = new CategoryVO();
		vo.setCode(json.optString("code"));
		vo.setItemName(json.optString("itemName"));
		vo.setFirst(json.optBoolean("isFirst", false));
		return vo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
