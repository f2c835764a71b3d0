package com.quamerio.base.lynx.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.vo.ProductConditionBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

/**
 * The filter of a product category (arguments bigCategory, customizeTabId, smallCategoryName, code,
 * fromPage, fromMore, isNoData): shows the category and, confirmed, tells the product list
 * (broadcast "productList" with categoryCode, customizeTabId and the conditions list_value) and goes
 * back to it. The category is the sub-category's code, or the big category when it has none
 * (isNoData). No attribute conditions are offered: list_value goes empty (all values).
 */
public class LynxProductListLayoutConditionFragment extends AppsNormalFragment {

	/** Set to 1 by the sub-category grid before it opens this page. */
	public static int isFromMore = 0;

	private Context mContext;
	private String categoryCode;
	private String customizeTabId;
	private String categoryName;
	private final ArrayList<ProductConditionBean> list_value = new ArrayList<ProductConditionBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		categoryCode = args.getBoolean("isNoData") || TextUtils.isEmpty(args.getString("code")) ? args.getString("bigCategory")
				: args.getString("code");
		customizeTabId = args.getString("customizeTabId");
		categoryName = args.getString("smallCategoryName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_product_condition, container, false);
		((TextView) view.findViewById(R.id.lynx_condition_category)).setText(categoryName);
		view.findViewById(R.id.lynx_condition_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		setTitle(categoryName);
	}

	/**
	 * Sends the category and conditions to the product list and goes back to it: the screen the
	 * More page opened, or else the tab's root.
	 */
	public void confirm() {
		Intent intent = new Intent("productList");
		intent.putExtra("categoryCode", categoryCode);
		intent.putExtra("customizeTabId", customizeTabId);
		intent.putExtra("list_value", list_value.toArray());
		mContext.sendBroadcast(intent);
		int more = navigationFragment.fragmentIsExist(AppsMoreFragment.class);
		if (more > 0)
			navigationFragment.pop(more - 1);
		else
			navigationFragment.popToRoot();
	}
}
