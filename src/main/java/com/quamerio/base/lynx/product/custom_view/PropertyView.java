package com.quamerio.base.lynx.product.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetail;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.vo.mode.AttributeKeyListBean;
import com.quamerio.base.vo.mode.ProductMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The model choice of the product detail: a line for each property of the product (name, then a
 * button for each value). Once a value of every property is chosen, the model whose originalAttr is
 * those values in order ("特级,250g") becomes the detail's target model (its price, stock and
 * freight show); with a value missing or no such model the target model is cleared.
 */
public class PropertyView extends LinearLayout {

	private LynxProductListLayout1FragmentDetail detailFragment;
	private List<AttributeKeyListBean> attrs;
	private List<ProductMode> modeList;
	/** The chosen value of each property, null while none is chosen. */
	private String[] chosen = new String[0];
	private final List<List<TextView>> buttons = new ArrayList<List<TextView>>();

	public PropertyView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PropertyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setDetailFragment(LynxProductListLayout1FragmentDetail detailFragment) {
		this.detailFragment = detailFragment;
	}

	/** Draws the properties anew, nothing chosen. */
	public void initData(List<AttributeKeyListBean> attrs) {
		this.attrs = attrs;
		removeAllViews();
		buttons.clear();
		if (attrs == null) {
			chosen = new String[0];
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		chosen = new String[attrs.size()];
		int pad = AppsPxUtil.dip2px(getContext(), 6);
		for (int k = 0; k < attrs.size(); k++) {
			final int key = k;
			AttributeKeyListBean attr = attrs.get(k);
			TextView name = new TextView(getContext());
			name.setText(attr.getAttributeKey());
			name.setPadding(0, pad, 0, pad);
			addView(name);
			LinearLayout line = new LinearLayout(getContext());
			line.setOrientation(HORIZONTAL);
			List<TextView> lineButtons = new ArrayList<TextView>();
			List<String> values = attr.getAttributeValueList() == null ? new ArrayList<String>() : attr.getAttributeValueList();
			for (int v = 0; v < values.size(); v++) {
				final String value = values.get(v);
				TextView button = new TextView(getContext());
				button.setText(value);
				button.setGravity(Gravity.CENTER);
				button.setPadding(pad * 2, pad, pad * 2, pad);
				button.setTextColor(Color.DKGRAY);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						choose(key, value);
					}
				});
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.rightMargin = pad;
				line.addView(button, params);
				lineButtons.add(button);
			}
			buttons.add(lineButtons);
			addView(line);
		}
	}

	public void setModeList(List<ProductMode> modeList) {
		this.modeList = modeList;
	}

	/** Chooses the value of the property (a second tap on it unchooses it) and looks up the model. */
	public void choose(int key, String value) {
		chosen[key] = value.equals(chosen[key]) ? null : value;
		for (TextView b : buttons.get(key)) {
			boolean on = b.getText().toString().equals(chosen[key]);
			b.setSelected(on);
			b.setTextColor(on ? Color.rgb(255, 48, 0) : Color.DKGRAY);
		}
		ProductMode mode = findMode();
		if (detailFragment != null) {
			detailFragment.setTargetMode(mode);
			if (mode != null) {
				detailFragment.setPrice();
				detailFragment.initShoppingCosts(mode);
			}
		}
	}

	/** The model of the chosen values; null while a value is missing or no model has them. */
	public ProductMode findMode() {
		if (modeList == null)
			return null;
		for (String c : chosen)
			if (c == null)
				return null;
		String attr = TextUtils.join(",", chosen);
		for (ProductMode mode : modeList)
			if (attr.equals(mode.getOriginalAttr()))
				return mode;
		return null;
	}
}
