package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the shop list: a shop row (picture, name, address, phone) for each shop, and at
 * index 0 the advert header (a row flagged isFirst) whose advertised shops page by in a ViewPager;
 * tapping one tells the listener its index among the header's shops. The pager is kept across
 * redraws: removeViewPager takes it out of the list when the screen's view goes,
 * AddViewInCustomViewAbove puts it back; selectPostion is its page.
 */
public class LynxAbout_MerchantLayout1ListViewAdapter extends AppsMyBaseAdapter<SQPageInfo> {

	/** Told which advertised shop of the header was tapped. */
	public interface SQAbout_MerchantLayout1ListViewAdapterListener {
		void sqAbout_MerchantLayout1ListViewAdapterDidClick(LynxAbout_MerchantLayout1ListViewAdapter adapter, int index);
	}

	private HashMap<String, Object> imageMap;
	private SQAbout_MerchantLayout1ListViewAdapterListener listener;
	/** The page of the advert pager. */
	public int selectPostion = 0;
	private FrameLayout headerHolder;
	private ViewPager viewPager;
	private final ArrayList<SQPageInfo> adverts = new ArrayList<SQPageInfo>();
	private AdvertAdapter advertAdapter;

	public LynxAbout_MerchantLayout1ListViewAdapter(ArrayList<SQPageInfo> list, Context context) {
		super(list, context);
	}

	/** Where the loaded pictures are kept (url -> bitmap), so Release can free them. */
	public void setImageMap(HashMap<String, Object> imageMap) {
		this.imageMap = imageMap;
	}

	public void setListener(SQAbout_MerchantLayout1ListViewAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return listObject.get(position).isFirst() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SQPageInfo info = listObject.get(position);
		if (info.isFirst())
			return header(info);
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_lynxinabout_merchant_layout1_item, parent, false);
		((TextView) convertView.findViewById(R.id.merchant_item_name)).setText(info.getBranchName());
		((TextView) convertView.findViewById(R.id.merchant_item_address)).setText(info.getAddress());
		((TextView) convertView.findViewById(R.id.merchant_item_tel)).setText(info.getTel());
		((AppsImageView) convertView.findViewById(R.id.merchant_item_img)).startLoadImage(info.getPic1(), R.drawable.defuilt_img,
				false, imageMap);
		return convertView;
	}

	/** The advert header: the kept pager, showing the header row's shops. */
	private View header(SQPageInfo info) {
		if (headerHolder == null) {
			headerHolder = new FrameLayout(mContext);
			headerHolder.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					AppsPxUtil.dip2px(mContext, 160)));
			viewPager = new ViewPager(mContext);
			viewPager.setId(R.id.merchant_advert_pager);
			advertAdapter = new AdvertAdapter();
			viewPager.setAdapter(advertAdapter);
			viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					selectPostion = position;
				}
			});
		}
		adverts.clear();
		adverts.addAll(info.getChildSQBranchesInfors());
		AddViewInCustomViewAbove();
		advertAdapter.notifyDataSetChanged();
		if (selectPostion < adverts.size())
			viewPager.setCurrentItem(selectPostion);
		return headerHolder;
	}

	/** Puts the advert pager back into the header when it was taken out. */
	public void AddViewInCustomViewAbove() {
		if (viewPager != null && viewPager.getParent() == null)
			headerHolder.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Takes the advert pager out of the header (the list's view is going). */
	public void removeViewPager() {
		if (viewPager != null && viewPager.getParent() != null)
			((ViewGroup) viewPager.getParent()).removeView(viewPager);
	}

	/** Frees the loaded pictures. */
	public void Release() {
		if (imageMap == null)
			return;
		for (Object o : imageMap.values())
			if (o instanceof Bitmap && !((Bitmap) o).isRecycled())
				((Bitmap) o).recycle();
		imageMap.clear();
	}

	private class AdvertAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return adverts.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View page = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_lynxinabout_merchant_layout1_advert, container, false);
			SQPageInfo shop = adverts.get(position);
			AppsImageView image = (AppsImageView) page.findViewById(R.id.merchant_advert_img);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.startLoadImage(shop.getPic1(), R.drawable.defuilt_img, false, imageMap);
			((TextView) page.findViewById(R.id.merchant_advert_name)).setText(shop.getBranchName());
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.sqAbout_MerchantLayout1ListViewAdapterDidClick(LynxAbout_MerchantLayout1ListViewAdapter.this, position);
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
