/*
 * Fills the shared region picker with the districts of one city. The request sends the city's id
 * to tabs_getDistrictList, and the chosen id and name become a DistrictInfo handed to the
 * checkout.
 */
package com.quamerio.base.lynx.car.area;

import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.vo.mode.CitysInfo;
import com.quamerio.base.vo.mode.DistrictInfo;

import java.util.Map;

/** The checkout's district picker (tabs_getDistrictList of the city): the chosen district goes to setDistrictInfo. */
public class AreaFragment extends AreaListFragment {

	private CitysInfo cityInfo;

	public AreaFragment(LynxProductListLayout1SubmitOrderCarFragment submitFragment, CitysInfo cityInfo) {
		super(submitFragment);
		this.cityInfo = cityInfo;
	}

	@Override
	protected String action() {
		return "tabs_getDistrictList";
	}

	@Override
	protected void putParams(Map<String, String> params) {
		// cityInfo must not be null. Its id is the parent region the districts belong to.
		params.put("cityId", cityInfo.getCityId());
	}

	@Override
	protected String title() {
		return "选择区(县)";
	}

	@Override
	protected void pick(String id, String name) {
		submitFragment.setDistrictInfo(new DistrictInfo(id, name));
	}
}
