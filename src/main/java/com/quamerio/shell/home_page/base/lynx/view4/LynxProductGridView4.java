/*
 * Shows HomeModel.getProductList() in a two-column RecyclerView grid through Product_item_adapter.
 * showUi hands the adapter a copy of the list. An item click looks the product up by position in
 * the model's list and opens its page through LynxHotSaleView_Layout17_1.openProduct.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;

/**
 * The layout17 home's products, two a row (rows = how many rows the home's product list fills);
 * a tap on a picture opens the product's page.
 */
public class LynxProductGridView4 extends LynxBaseViewLynx3 implements Product_item_adapter.OnItemClickListener {

	private final int rows;
	private RecyclerView mRecyclerView;
	private Product_item_adapter mAdapter;

	public LynxProductGridView4(Context context, AppsRootFragment mAppsRootFragment, int rows) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.rows = rows;
		init();
	}

	@Override
	public void init() {
		mRecyclerView = new RecyclerView(mMainActivity);
		mRecyclerView.setLayoutManager(new GridLayoutManager(mMainActivity, 2));
		// Nested scrolling is off, so the grid does not scroll on its own and moves with the page
		// that contains it.
		mRecyclerView.setNestedScrollingEnabled(false);
		mAdapter = new Product_item_adapter(mMainActivity);
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
		addView(mRecyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void showUi() {
		// Without a model or product list, the adapter is left as it was. The list is copied
		// before it is handed over.
		if (mHomeModel != null && mHomeModel.getProductList() != null)
			mAdapter.setCount(new java.util.ArrayList<com.quamerio.shell.home_page.base.lynx3.model.ProductList>(mHomeModel.getProductList()));
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes the model's own list, which matches the adapter's copy only while the
		// model is not replaced after showUi.
		LynxHotSaleView_Layout17_1.openProduct(mAppsRootFragment, mHomeModel.getProductList().get(position).getId());
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}
}
