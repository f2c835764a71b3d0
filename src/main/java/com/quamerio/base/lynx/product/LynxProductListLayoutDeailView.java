package com.quamerio.base.lynx.product;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsPxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of choice buttons, one for each value (a product's colours or sizes). The first is marked
 * chosen; a tap marks the tapped one and tells the listener its position.
 */
public class LynxProductListLayoutDeailView extends LinearLayout {

	/** Told the position of the tapped button. */
	public interface ButtonItemListener {
		void itemclik(View v, int position);
	}

	private final List<TextView> buttons = new ArrayList<TextView>();
	private ButtonItemListener listener;

	public LynxProductListLayoutDeailView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public LynxProductListLayoutDeailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** One button for each value, the first marked chosen. */
	public void setDatas(List<String> datas) {
		removeAllViews();
		buttons.clear();
		for (int i = 0; i < datas.size(); i++) {
			final int position = i;
			TextView button = new TextView(getContext());
			button.setText(datas.get(i));
			button.setGravity(Gravity.CENTER);
			int pad = AppsPxUtil.dip2px(getContext(), 6);
			button.setPadding(pad * 2, pad, pad * 2, pad);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.rightMargin = pad;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
					if (listener != null)
						listener.itemclik(v, position);
				}
			});
			buttons.add(button);
			addView(button, params);
		}
		select(0);
	}

	private void select(int position) {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setSelected(i == position);
			buttons.get(i).setTextColor(i == position ? Color.rgb(255, 48, 0) : Color.DKGRAY);
		}
	}

	public void setOnButtonItemOnClickListener(ButtonItemListener listener) {
		this.listener = listener;
	}
}
