/*
 * Supplies the area list's request and result handling for cities: the action name, a provinceId
 * parameter taken from the province passed in, and a tapped entry turned into a CitysInfo handed
 * to the order screen.
 */
package com.quamerio.base.lynx.car.area;

import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.vo.mode.CitysInfo;
import com.quamerio.base.vo.mode.ProvinceInfo;

import java.util.Map;

/** The checkout's city picker (tabs_getCityList of the province): the chosen city goes to setCityInfo. */
public class Mine_GetCityFragment extends AreaListFragment {

	/**
	 * Read on every putParams call, so a null province makes building the request throw.
	 */
	private ProvinceInfo provinceInfo;

	public Mine_GetCityFragment(LynxProductListLayout1SubmitOrderCarFragment submitFragment, ProvinceInfo provinceInfo) {
		super(submitFragment);
		this.provinceInfo = provinceInfo;
	}

	@Override
	protected String action() {
		return "tabs_getCityList";
	}

	@Override
	protected void putParams(Map<String, String> params) {
		params.put("provinceId", provinceInfo.getProvinceId());
	}

	@Override
	protected String title() {
		return "选择城市";
	}

	@Override
	protected void pick(String id, String name) {
		submitFragment.setCityInfo(new CitysInfo(id, name));
	}
}
