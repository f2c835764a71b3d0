package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One field of a flexi form (tabs_getFlexiForm): its id, its type (intro_button, intro_form,
 * text, numeral, textarea, email, date, time, checkbox, radio, camera), its label, whether it is
 * required ("1"), its length limit and its value (the intro text, or the options "A_B_C").
 */
public class FlexiForm {

	private String id;
	private String inputType;
	private String inputLabel;
	private String inputRequired;
	private String inputLimitLen;
	private String inputValue;

	/** The fields of the reply's array, in the order given. */
	public static ArrayList<FlexiForm> createFromJSON(JSONArray array) throws JSONException {
		ArrayList<FlexiForm> list = new ArrayList<FlexiForm>();
		if (array == null)
			return list;
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			FlexiForm f = new FlexiForm();
			f.id = o.optString("id", "");
			f.inputType = o.optString("inputType", "");
			f.inputLabel = o.optString("inputLabel", "");
			f.inputRequired = o.optString("inputRequired", "0");
			f.inputLimitLen = o.optString("inputLimitLen", "");
			f.inputValue = o.optString("inputValue", "");
			list.add(f);
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getInputType() {
		return inputType;
	}

	public String getInputLabel() {
		return inputLabel;
	}

	public String getInputRequired() {
		return inputRequired;
	}

	public String getInputLimitLen() {
		return inputLimitLen;
	}

	public String getInputValue() {
		return inputValue;
	}
}
