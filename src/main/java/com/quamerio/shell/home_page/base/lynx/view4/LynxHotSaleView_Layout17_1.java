package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/**
 * The layout17 home's first hot sale block: the first five hot sale products in a row (picture,
 * name, price or showName); a tap opens the product's page.
 */
public class LynxHotSaleView_Layout17_1 extends LynxBaseViewLynx3 {

	/** The page of a product in the hybrid shop. */
	static final String PRODUCT_PAGE = "http://www.shop-site.example/HybridH5/productDetail.html?productId=";

	protected LinearLayout mContent;

	public LynxHotSaleView_Layout17_1(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		View view = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_home_page_base_lynx4_section, null);
		((TextView) view.findViewById(R.id.lynx4_section_title)).setText(R.string.lynx_hot_sale);
		mContent = (LinearLayout) view.findViewById(R.id.lynx4_section_content);
		mContent.setOrientation(HORIZONTAL);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The hot sale products this block shows: positions from (inclusive) to to (exclusive). */
	protected void showProducts(int from, int to) {
		mContent.removeAllViews();
		if (mHomeModel == null || mHomeModel.getHotSaleList() == null)
			return;
		List<ProductList> hot = mHomeModel.getHotSaleList();
		for (int i = from; i < Math.min(to, hot.size()); i++)
			mContent.addView(productCell(hot.get(i)), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void showUi() {
		showProducts(0, 5);
	}

	/** A product cell: picture, name, "￥price元" (purpose 1) or showName (purpose 2); a tap opens the product. */
	protected View productCell(final ProductList product) {
		View cell = LayoutInflater.from(mMainActivity).inflate(R.layout.product_item_layout17_adapter, null);
		ImageView image = (ImageView) cell.findViewById(R.id.product_imag);
		AppsImageLoader.imageload(mMainActivity, image, product.getThumbnail());
		((TextView) cell.findViewById(R.id.product_name)).setText(product.getProductName());
		TextView price = (TextView) cell.findViewById(R.id.product_price);
		if (product.getPurpose() == 1)
			price.setText("￥" + product.getPrice() + "元");
		else if (product.getPurpose() == 2)
			price.setText(product.getShowName());
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openProduct(mAppsRootFragment, product.getId());
			}
		});
		return cell;
	}

	/** Pushes the product's page (a hybrid web page) on the home's navigation stack. */
	static void openProduct(AppsRootFragment root, String productId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("url", PRODUCT_PAGE + productId);
		VZHBWebView page = new VZHBWebView();
		page.setArguments(bundle);
		root.navigationFragment.pushNext(page, true);
	}
}
