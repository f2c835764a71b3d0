package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Page dots under a pager: one dot per page, the current one highlighted.
 */
public class AppsPageControl extends LinearLayout {

	private int pageSize;
	private int currentPage;

	public AppsPageControl(Context context) {
		super(context);
		init();
	}

	public AppsPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Rebuilds the dots for the given number of pages; the first page becomes current.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		removeAllViews();
		int margin = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < pageSize; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
		currentPage = 0;
		updateDots();
	}

	/**
	 * Highlights the dot of the given page; positions outside the pages are ignored.
	 */
	public void setCurrentPage(int currentPage) {
		if (currentPage < 0 || currentPage >= pageSize) {
			return;
		}
		this.currentPage = currentPage;
		updateDots();
	}

	private void updateDots() {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i))
					.setImageResource(i == currentPage ? R.drawable.apps_page_dot_selected
							: R.drawable.apps_page_dot_normal);
		}
	}
}
