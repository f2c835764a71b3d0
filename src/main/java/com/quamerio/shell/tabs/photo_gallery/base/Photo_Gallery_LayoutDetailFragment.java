/*
 * Full-screen photo viewer that pages through a list of gallery items, starting at a given index,
 * with back, previous, next and play buttons. GalleryAdapter builds one ImageView per page on
 * demand and removes it when the pager releases it. The play button toggles a Timer-driven
 * slideshow that moves to the next page every three seconds on the UI thread. onDestroyView stops
 * the slideshow.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Photo_Gallery_LayoutDetailFragment extends AppsRootFragment
		implements View.OnClickListener {

	/**
	 * Reads the outer fragment's m_pGalleryList and mContext, so the list must not change size
	 * while the pager shows it.
	 */
	public class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return m_pGalleryList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page's view itself as its key, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View layout = (View) object;
			container.removeView(layout);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView view = new ImageView(mContext);
			PhotoGalleryDetailVO vo = m_pGalleryList.get(position);
			// Loads the picture without scaling, unlike the 200x200 thumbnails in the list.
			AppsBitmapUtils.setBitmapWithURLNoScale(view, vo.getPictureURL());
			container.addView(view);
			return view;
		}
	}

	private List<PhotoGalleryDetailVO> m_pGalleryList;
	/**
	 * The start page only. It is applied once in onCreateView and not updated while the user
	 * pages.
	 */
	private int m_iCurrentPage;
	private ViewPager m_pViewPager;
	private FragmentActivity mContext;
	private boolean m_bPlaying;
	private Timer m_pTimer;

	public Photo_Gallery_LayoutDetailFragment(List<PhotoGalleryDetailVO> list,
			int index) {
		super();
		m_pGalleryList = list;
		m_iCurrentPage = index;
		m_bPlaying = false;
		m_pTimer = new Timer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_base_detail, container,
				false);
		// Set here, so the pager pages and the slideshow's UI-thread posts depend on the view
		// having been created.
		mContext = this.getActivity();

		m_pViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		m_pViewPager.setAdapter(new GalleryAdapter());
		m_pViewPager.setCurrentItem(m_iCurrentPage);

		view.findViewById(com.apps.qr_codescan.R.id.button_back).setOnClickListener(this);
		view.findViewById(R.id.button_prePage).setOnClickListener(this);
		view.findViewById(R.id.button_nextPge).setOnClickListener(this);
		view.findViewById(R.id.button_play).setOnClickListener(this);

		return view;
	}

	protected void onBack(View view) {
		pop();
	}

	protected void onPrePage(View view) {
		int item = m_pViewPager.getCurrentItem();
		item--;
		// Clamps at the first page; pressing previous on page 0 stays on 0.
		if (item < 0) {
			item = 0;
		}
		m_pViewPager.setCurrentItem(item);
	}

	protected void onNextPage(View view) {
		int item = m_pViewPager.getCurrentItem();
		item++;
		// Clamps at the last page. With 5 items, next on page 4 computes 5 and goes back to 4, so
		// a running slideshow keeps landing on the last page until paused.
		if (item >= m_pGalleryList.size()) {
			item = m_pGalleryList.size() - 1;
		}
		m_pViewPager.setCurrentItem(item);
	}

	protected void onPlay(final View view) {
		m_bPlaying = !m_bPlaying;
		((Button) view)
				.setText(m_bPlaying==true ? mContext.getResources().getString(R.string.pause)
						: mContext.getResources().getString(R.string.play));

		if (!m_bPlaying) {
			m_pTimer.cancel();
			// a cancelled Timer cannot schedule again, so keep a fresh one for the next play
			m_pTimer = new Timer();
			return;
		}

		// Advances a page every 3000 ms until pause. The Timer runs tasks on its own thread, so
		// the page change is posted to the UI thread.
		m_pTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						onNextPage(view);
					}
				});
			}

		}, 3000, 3000);
	}

	@Override
	public void onClick(View v) {
		// The back button's id comes from a different package's R class and is checked before the
		// switch.
		if (v.getId() == com.apps.qr_codescan.R.id.button_back) {
			onBack(v);
			return;
		}
		switch (v.getId()) {
		case R.id.button_nextPge:
			onNextPage(v);
			break;
		case R.id.button_prePage:
			onPrePage(v);
			break;
		case R.id.button_play:
			onPlay(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stop the slideshow with the view; a fresh Timer is kept for a later play.
		m_pTimer.cancel();
		m_pTimer = new Timer();
		m_bPlaying = false;
		super.onDestroyView();
	}

}
