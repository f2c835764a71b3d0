/*
 * Builds a grid of product-category cells from HomeModel.getProductClass(), four to a row, inside
 * the shared section layout with its title hidden. showUi must run after setmHomeModel, and it
 * clears and rebuilds every row on each call. A tap on a cell pushes a products list fragment for
 * that category's code onto the navigation stack.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.ProductClass;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The layout17 home's product categories, four a row: each its picture and name; a tap opens the category's products. */
public class LynxCategoryView4 extends LynxBaseViewLynx3 {

	/**
	 * Cells per row. Each cell has width 0 and weight 1, so a short last row stretches its cells:
	 * 6 categories give one row of four quarter-width cells and one row of two half-width cells.
	 */
	private static final int COLUMNS = 4;
	private LinearLayout mContent;

	public LynxCategoryView4(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		View view = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_home_page_base_lynx4_section, null);
		view.findViewById(R.id.lynx4_section_title).setVisibility(View.GONE);
		mContent = (LinearLayout) view.findViewById(R.id.lynx4_section_content);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void showUi() {
		// Clearing first makes a repeated showUi replace the grid instead of appending to it. With
		// no model or no category list, the section stays empty.
		mContent.removeAllViews();
		if (mHomeModel == null || mHomeModel.getProductClass() == null)
			return;
		LinearLayout row = null;
		for (int i = 0; i < mHomeModel.getProductClass().size(); i++) {
			// A new row starts at indices 0, 4, 8 and so on. row is never null when used below,
			// because i starts at 0, which opens the first row.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(mMainActivity);
				row.setOrientation(HORIZONTAL);
				mContent.addView(row);
			}
			final ProductClass category = mHomeModel.getProductClass().get(i);
			LinearLayout cell = new LinearLayout(mMainActivity);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Home_PageBaseLynxProductsListFragment products = new Home_PageBaseLynxProductsListFragment();
					Bundle bundle = new Bundle();
					// The products fragment receives "REGUST_TYPEs" set to "1" and the category's
					// code under "categoryCode".
					bundle.putString("REGUST_TYPEs", "1");
					bundle.putString("categoryCode", category.getCode());
					products.setArguments(bundle);
					// mAppsRootFragment comes from the constructor, and the tap needs it to be
					// non-null.
					mAppsRootFragment.navigationFragment.pushNext(products, true);
				}
			});
			cell.setOrientation(VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView image = new ImageView(mMainActivity);
			image.setImageResource(R.drawable.defuilt_img);
			AppsImageLoader.imageload(mMainActivity, image, category.getCategoryPicture());
			// The picture is a 48 dp square, converted to pixels for this screen's density.
			int size = AppsPxUtil.dip2px(mMainActivity, 48);
			cell.addView(image, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(mMainActivity);
			name.setText(category.getItemName());
			cell.addView(name);
			row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
