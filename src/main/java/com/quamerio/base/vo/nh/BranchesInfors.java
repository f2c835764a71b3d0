package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A branch (shop) of the merchant, as tabs_getAllBranchInfo lists them: name, address, phone,
 * picture, HTML description, position (latitude/longitude as text) and its facilities. The map
 * screens also use one to hold the user's own position.
 */
public class BranchesInfors implements Serializable {
	private static final long serialVersionUID = 1L;

	private String branchName = "";
	private String address = "";
	private String phone = "";
	private String pic1 = "";
	private String shortDescription = "";
	private String latitude = "";
	private String longitude = "";
	private boolean haveWifi;
	private boolean haveWC;
	private boolean allowCreditcard;
	private boolean haveCarpark;

	/** The branches of the array; entries that are not objects are skipped. Null gives an empty list. */
	public static ArrayList<BranchesInfors> createFromJSON(JSONArray array) {
		ArrayList<BranchesInfors> list = new ArrayList<BranchesInfors>();
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null)
				continue;
			BranchesInfors b = new BranchesInfors();
			b.branchName = o.optString("branchName", "");
			b.address = o.optString("address", "");
			b.phone = o.optString("phone", "");
			b.pic1 = o.optString("pic1", "");
			b.shortDescription = o.optString("shortDescription", "");
			b.latitude = o.optString("latitude", "");
			b.longitude = o.optString("longitude", "");
			b.haveWifi = o.optBoolean("haveWifi", false);
			b.haveWC = o.optBoolean("haveWC", false);
			b.allowCreditcard = o.optBoolean("allowCreditcard", false);
			b.haveCarpark = o.optBoolean("haveCarpark", false);
			list.add(b);
		}
		return list;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPic1() {
		return pic1;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean getHaveWifi() {
		return haveWifi;
	}

	public boolean getHaveWC() {
		return haveWC;
	}

	public boolean isAllowCreditcard() {
		return allowCreditcard;
	}

	public boolean isHaveCarpark() {
		return haveCarpark;
	}
}
