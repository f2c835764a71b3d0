package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The merchant as tabs_getAboutMerchant describes it: name, HTML description, pictures, contact
 * lines (e-mail, fax, address, phone, post code) and its position (latitude/longitude as text).
 * Passed to the map screens in their arguments.
 */
public class CompanyInfors implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = "";
	private String detailDescription = "";
	private ArrayList<String> picArry = new ArrayList<String>();
	private String email = "";
	private String fax = "";
	private String address = "";
	private String phone = "";
	private String postCode = "";
	private String latitude = "";
	private String longitude = "";

	/** The merchant of the reply object; null for no object. */
	public static CompanyInfors createFromJSON(JSONObject json) {
		if (json == null)
			return null;
		CompanyInfors c = new CompanyInfors();
		c.name = json.optString("name", "");
		c.detailDescription = json.optString("detailDescription", "");
		JSONArray pics = json.optJSONArray("picArry");
		if (pics != null) {
			for (int i = 0; i < pics.length(); i++) {
				String url = pics.optString(i, "");
				if (url.length() > 0)
					c.picArry.add(url);
			}
		}
		c.email = json.optString("email", "");
		c.fax = json.optString("fax", "");
		c.address = json.optString("address", "");
		c.phone = json.optString("phone", "");
		c.postCode = json.optString("postCode", "");
		c.latitude = json.optString("latitude", "");
		c.longitude = json.optString("longitude", "");
		return c;
	}

	public String getName() {
		return name;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public ArrayList<String> getPicArry() {
		return picArry;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
