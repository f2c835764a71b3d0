package com.quamerio.base.vo.nh;

import org.json.JSONObject;

/** One prize of a draw activity: a slot of the wheel. */
public class DrawPrize {

	private String name;

	public static DrawPrize createFromJSON(JSONObject json) {
		DrawPrize p = new DrawPrize();
		p.name = json.optString("name", "");
		return p;
	}

	public String getName() {
		return name;
	}
}
