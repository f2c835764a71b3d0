package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.vo.MianAdTopBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the layout14 Lynx home's advertise blocks: the pictures of MianBean "advertiseList"
 * whose type is this block's type (1 to 3, setType), side by side; a tap opens the picture's
 * link. Hidden when the block has no picture.
 */
public class LynxAdvertiseView extends LynxBaseView {

	private LinearLayout mPictures;

	public LynxAdvertiseView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		mPictures = new LinearLayout(mMainActivity);
		mPictures.setOrientation(HORIZONTAL);
		addView(mPictures, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/** This block's pictures, in the order the server sent them. */
	public List<MianAdTopBean> getBlockAdvertisements() {
		List<MianAdTopBean> list = new ArrayList<MianAdTopBean>();
		if (mMianBean != null && mMianBean.getAdvertiseList() != null) {
			for (MianAdTopBean ad : mMianBean.getAdvertiseList()) {
				if (ad != null && String.valueOf(type).equals(ad.getType())) {
					list.add(ad);
				}
			}
		}
		return list;
	}

	@Override
	public void showUi() {
		mPictures.removeAllViews();
		List<MianAdTopBean> list = getBlockAdvertisements();
		setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
		int width = mMainActivity.getResources().getDisplayMetrics().widthPixels;
		for (final MianAdTopBean ad : list) {
			ImageView image = new ImageView(mMainActivity);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			if (TextUtils.isEmpty(ad.getImage())) {
				image.setImageResource(R.drawable.defuilt_img);
			} else {
				AppsImageLoader.imageload(mMainActivity, image, ad.getImage());
			}
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(ad.getUrl())) {
						CommUtils.sendToUrl(mMainActivity, ad.getUrl());
					}
				}
			});
			// Pictures share the width; a block is a third of the screen width high.
			mPictures.addView(image, new LinearLayout.LayoutParams(0, width / 3, 1));
		}
	}
}
