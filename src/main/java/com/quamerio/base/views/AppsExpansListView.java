package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * A list shown at its full height inside a scroll view (all rows laid out, no scrolling of its
 * own), with a "more" row at its foot that asks the listener for the next page. On the last page
 * the "more" row is hidden.
 */
public class AppsExpansListView extends ListView {

	public interface AppsExpansListViewLoadMoreListenter {
		void onLoadMore();
	}

	private AppsExpansListViewLoadMoreListenter loadMoreListenter;
	private TextView footerView;
	private boolean isLastPage = false;

	public AppsExpansListView(Context context) {
		super(context);
		init(context);
	}

	public AppsExpansListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppsExpansListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footerView = new TextView(context);
		footerView.setText(R.string.app_list_footer_more);
		footerView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerView.setPadding(pad, pad, pad, pad);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLastPage && loadMoreListenter != null) {
					loadMoreListenter.onLoadMore();
				}
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setMAppsExpansListViewLoadMoreListenter(AppsExpansListViewLoadMoreListenter listenter) {
		this.loadMoreListenter = listenter;
	}

	/** On the last page the "more" row is hidden. */
	public void setIsLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
		footerView.setVisibility(isLastPage ? View.GONE : View.VISIBLE);
	}

	/** Off: the list has no "more" row. */
	public void setPullLoadEnable(boolean enable) {
		footerView.setVisibility(enable && !isLastPage ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// as tall as all its rows: the scroll view around it does the scrolling
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
