package com.quamerio.shell.home_page.base.lynx.search;

import android.content.Context;

import com.quamerio.base.vo.SpecialPhotoInfoTabVO;

import java.util.List;

/**
 * Products found by a search: name, and price (or showName when purpose is "2", price on request).
 */
public class Home_PageLayoutBaseLynxProductListViewAdapter
		extends Home_PageLayoutBaseLynxSearchAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {

	public Home_PageLayoutBaseLynxProductListViewAdapter(List<SpecialPhotoInfoTabVO.SpecialPageInfo> list, Context context) {
		super(list, context);
	}

	@Override
	protected String title(SpecialPhotoInfoTabVO.SpecialPageInfo item) {
		return item.getProductName();
	}

	@Override
	protected String sub(SpecialPhotoInfoTabVO.SpecialPageInfo item) {
		return "2".equals(item.getPurpose()) ? item.getShowName() : "￥" + item.getPrice();
	}

	/** The search rows show no product picture. */
	@Override
	protected String picture(SpecialPhotoInfoTabVO.SpecialPageInfo item) {
		return null;
	}
}
