/*
 * Draws the recommended products from the shared MianBean as a hand-built two-column grid inside
 * an inflated layout. Its title line is shown or hidden once, at construction. showUi clears and
 * rebuilds the rows on each call and hides the section when the list is null or empty. A tap
 * pushes the web screen on the root fragment's navigation stack with the product page address
 * followed by the product's id.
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
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The layout14 Lynx home's products (MianBean "productList"), two to a row: picture, name and
 * price (purpose 1) or showName (purpose 2); a tap opens the product page. With showTitle a
 * "商品推荐" title heads the block. Hidden when there is no product.
 */
public class LynxProductView extends LynxBaseView {

	/** The hybrid page a product opens in (pushed by name with its "url"). */
	public static final String WEB_FRAGMENT = "com.quamerio.base.VZHBWebView";
	public static final String PRODUCT_PAGE = "http://www.shop.example/HybridH5/productDetail.html?productId=";

	/**
	 * Fixed at construction; init reads it, so it is assigned before init is called.
	 */
	private final boolean showTitle;
	private TextView mTitle;
	private LinearLayout mGrid;

	public LynxProductView(Context context, AppsRootFragment mAppsRootFragment, boolean showTitle) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.showTitle = showTitle;
		init();
	}

	@Override
	public void init() {
		View view = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_home_page_base_lynx_product_view, null);
		mTitle = (TextView) view.findViewById(R.id.lynx_product_title);
		mGrid = (LinearLayout) view.findViewById(R.id.lynx_product_grid);
		mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void showUi() {
		mGrid.removeAllViews();
		if (mMianBean == null || mMianBean.getProductList() == null || mMianBean.getProductList().size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		LinearLayout row = null;
		int size = mMianBean.getProductList().size();
		for (int i = 0; i < size; i++) {
			// Even indexes open a new row: products 0 and 1 share the first row, and 2 and 3 the
			// second.
			if (i % 2 == 0) {
				row = new LinearLayout(mMainActivity);
				row.setOrientation(HORIZONTAL);
				mGrid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			final ProductList product = mMianBean.getProductList().get(i);
			View cell = LayoutInflater.from(mMainActivity).inflate(R.layout.product_item_layout17_adapter, row, false);
			// A null product still takes a blank cell with no tap handler, so the products after
			// it keep their columns.
			if (product != null) {
				ImageView image = (ImageView) cell.findViewById(R.id.product_imag);
				if (TextUtils.isEmpty(product.getThumbnail())) {
					image.setImageResource(R.drawable.defuilt_img);
				} else {
					AppsImageLoader.imageload(mMainActivity, image, product.getThumbnail());
				}
				((TextView) cell.findViewById(R.id.product_name)).setText(product.getProductName());
				TextView price = (TextView) cell.findViewById(R.id.product_price);
				// Any purpose other than 1 or 2 leaves the price text as the layout gives it.
				if (product.getPurpose() == 1) {
					price.setText("￥" + product.getPrice() + "元");
				} else if (product.getPurpose() == 2) {
					price.setText(product.getShowName());
				}
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// With id 42, the url becomes the product page address followed by 42.
						bundle.putSerializable("url", PRODUCT_PAGE + product.getId());
						mAppsRootFragment.navigationFragment.pushNext(WEB_FRAGMENT, true, bundle);
					}
				});
			}
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// An odd count leaves the last row with one cell, and a weight-1 filler keeps that cell
		// half wide; for example, 5 products give three rows, with the third half empty.
		if (size % 2 == 1) {
			row.addView(new View(mMainActivity), new LinearLayout.LayoutParams(0, 1, 1));
		}
	}
}
