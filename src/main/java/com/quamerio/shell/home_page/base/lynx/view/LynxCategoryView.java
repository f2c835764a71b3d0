/*
 * Draws the product categories from the shared MianBean as a grid built by hand: rows of four
 * equal-width cells in a vertical container, each cell an inflated icon-and-name item. showUi
 * rebuilds the grid on each call and hides the whole section when the list is null or empty. A tap
 * pushes the products list on the root fragment's navigation stack with the category's code and
 * name.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The layout14 Lynx home's categories (MianBean "productClass"), four to a row: picture and name;
 * a tap opens the category's product list. Hidden when there is no category.
 */
public class LynxCategoryView extends LynxBaseView {

	/** The product list a category opens (pushed by name, with its category in the bundle). */
	public static final String PRODUCTS_LIST_FRAGMENT = "com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment";

	/**
	 * Cells per row; both the row-start test and the filler count below depend on it.
	 */
	private static final int COLUMNS = 4;

	private LinearLayout mGrid;

	public LynxCategoryView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		mGrid = new LinearLayout(mMainActivity);
		mGrid.setOrientation(VERTICAL);
		addView(mGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void showUi() {
		// Old rows are removed first, so repeated calls do not stack duplicate rows.
		mGrid.removeAllViews();
		if (mMianBean == null || mMianBean.getProductClass() == null || mMianBean.getProductClass().size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		LinearLayout row = null;
		int size = mMianBean.getProductClass().size();
		for (int i = 0; i < size; i++) {
			// Every fourth index starts a new row, so indexes 0 to 3 share the first row and index
			// 4 starts the second.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(mMainActivity);
				row.setOrientation(HORIZONTAL);
				mGrid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			final ProductCategoryBean category = mMianBean.getProductClass().get(i);
			View cell = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_home_page_base_infor_view3_item, row, false);
			ImageView icon = (ImageView) cell.findViewById(R.id.homepage16_img_icon);
			TextView name = (TextView) cell.findViewById(R.id.homepage16_tv_name);
			// A null entry still takes a cell, left with the layout's defaults and no tap handler,
			// so later categories keep their places.
			if (category != null) {
				name.setText(category.getItemName());
				if (!TextUtils.isEmpty(category.getCategoryPicture())) {
					AppsImageLoader.imageload(mMainActivity, icon, category.getCategoryPicture());
				} else {
					icon.setImageResource(R.drawable.defuilt_img);
				}
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openCategory(category);
					}
				});
			}
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// The last row keeps its cells a quarter wide.
		if (row != null) {
			// Fills the last row with blank weight-1 views. With 6 categories, 6 % 4 is 2, so two
			// fillers are added. When the count is a multiple of four, i starts at 0 and nothing
			// is added.
			for (int i = size % COLUMNS; i > 0 && i < COLUMNS; i++) {
				row.addView(new View(mMainActivity), new LinearLayout.LayoutParams(0, 1, 1));
			}
		}
	}

	private void openCategory(ProductCategoryBean category) {
		Bundle bundle = new Bundle();
		bundle.putString("REGUST_TYPEs", "1");
		bundle.putString("categoryCode", category.getCode());
		bundle.putString("bigCategoryName", category.getItemName());
		mAppsRootFragment.navigationFragment.pushNext(PRODUCTS_LIST_FRAGMENT, true, bundle);
	}
}
