/*
 * Supplies the area list's request and result handling for provinces: the action name, no extra
 * parameters, and a tapped entry turned into a ProvinceInfo handed to the order screen.
 */
package com.quamerio.base.lynx.car.area;

import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.vo.mode.ProvinceInfo;

import java.util.Map;

/** The checkout's province picker (tabs_getProvinceList): the chosen province goes to setProvinceInfo. */
public class Mine_GetProviceFragment extends AreaListFragment {

	public Mine_GetProviceFragment(LynxProductListLayout1SubmitOrderCarFragment submitFragment) {
		super(submitFragment);
	}

	@Override
	protected String action() {
		return "tabs_getProvinceList";
	}

	/**
	 * Left empty because the province request sends nothing beyond the action, unlike the city
	 * list, which adds provinceId.
	 */
	@Override
	protected void putParams(Map<String, String> params) {
	}

	@Override
	protected String title() {
		return "选择省份";
	}

	@Override
	protected void pick(String id, String name) {
		submitFragment.setProvinceInfo(new ProvinceInfo(id, name));
	}
}
