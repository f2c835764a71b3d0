/*
 * Shows up to five recommended shops from the home model as a horizontal row of tappable
 * thumbnails, and opens the merchant list from a "more" button. The constructors build the
 * image-loading options and then call init, which inflates the layout into this view. showUi must
 * run after init, because it fills the row container that init found. showUi copies the model's
 * shops into arrayList and rebuilds one image cell and one separator per shop. Each image's click
 * looks up its shop in that same list by its index tag and opens the shop detail page.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.home_page.base.lynx3.adapter.Home_PageLayoutLynxShopListAdapter;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.RecommendBranchInfoList;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

public class LynxShopListView4 extends LynxBaseViewLynx3 implements
		View.OnClickListener {


	/**
	 * Used to create each cell's views. On a thumbnail click it is cast to AppsFragmentActivity to
	 * reach its navigation stack, so it must be such an activity for those clicks to work.
	 */
	private Context context;
	private View view;
	private AppsExpansListView listview;
	private Button btn_more;
	private Home_PageLayoutLynxShopListAdapter adapter;
	/**
	 * Shops in the current row. Every showUi call refills it, and click handlers read it again at
	 * tap time through each image's index tag.
	 */
	private ArrayList<RecommendBranchInfoList> arrayList;
	/**
	 * Row container from the inflated layout; its children are rebuilt on every showUi call.
	 */
	private LinearLayout myShop;
	public static int screenWidth;
	private DisplayImageOptions options;
	public LynxShopListView4(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context = context;
		// Thumbnails are cached in memory and on disk, rotated according to their EXIF data, and
		// decoded as RGB_565, which uses two bytes per pixel and has no alpha channel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		init();
	}

	public LynxShopListView4(Context context, AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context = context;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		init();
	}

	@Override
	public void init() {
		// The inflater comes from the inherited mMainActivity, not from the context passed in, so
		// that field must already hold an activity when a constructor reaches init.
		LayoutInflater inflater = (LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(
				R.layout.fragment_home_page_base_shop_list_view4, null);
		myShop = (LinearLayout) view.findViewById(R.id.myshop);
		view.findViewById(R.id.home_shop_btn_more).setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		arrayList = new ArrayList<RecommendBranchInfoList>();
		// The layout was inflated without a parent, so its size comes only from these MATCH_PARENT
		// params.
		addView(view, params);
	}

	

	@Override
	public void showUi() {
		// Starting from an empty list means a null model, or one with no usable shops, leaves the
		// row empty.
		arrayList.clear();
		if(mHomeModel!=null){
			List<RecommendBranchInfoList> recommendBranchInfoList = mHomeModel.getRecommendBranchInfoList();
			// The list is used only when its first entry exists and has a non-empty id. Otherwise
			// no shop is shown, even if later entries are valid.
			if (recommendBranchInfoList!=null&&recommendBranchInfoList.size()>0&&recommendBranchInfoList.get(0)!=null&&!TextUtils.isEmpty(recommendBranchInfoList.get(0).getId())) {
				int size;
				// At most the first five entries are taken, and null ones among them are skipped.
				// For example, seven entries with index 2 null give four shops (indices 0, 1, 3
				// and 4).
				if (recommendBranchInfoList.size()>5) {
					size=5;
				}else {
					size=recommendBranchInfoList.size();
				}
				for (int i = 0; i < size; i++) {
					if (recommendBranchInfoList.get(i) != null) {
						arrayList.add(recommendBranchInfoList.get(i));
					}
				}
			}
		}
		myShop.removeAllViews();
		// Any exception while building cells ends the loop quietly and leaves the cells added so
		// far.
		try {
			for (int i = 0; i < arrayList.size(); i++) {
				LinearLayout layout = new LinearLayout(context);
				// Sizes here are raw pixels, not dp: each cell is 360 by 260 and holds a 300 by
				// 200 centre-cropped image.
				layout.setLayoutParams(new ViewGroup.LayoutParams(360, 260));
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The tag stores the shop's index in arrayList so the click handler can find the
				// shop.
				imageView.setTag(i);
				 // The placeholder shows until the loader delivers the picture, and stays when the
				 // shop has no picture URL.
				 imageView.setImageResource(R.drawable.aboutmerchant_thumbg);
				if(!TextUtils.isEmpty(arrayList.get(i).getPic1())){
					ImageLoader.getInstance().displayImage(arrayList.get(i).getPic1(), imageView, options);
				}else{
					imageView.setImageResource(R.drawable.aboutmerchant_thumbg);
				}
				
				imageView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Home_PageLayaoutBaseLynxFragmentShopDetail fragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
						Bundle bundle = new Bundle();
						// The id and title are read from arrayList when the image is tapped, not
						// when the cell is built.
						bundle.putSerializable("Id",
								arrayList.get((Integer) imageView.getTag()).getId());
						bundle.putString("title",
								arrayList.get((Integer) imageView.getTag())
										.getBranchName());
						fragmentShopDetail.setArguments(bundle);
						((AppsFragmentActivity) context).rootFragment.navigationFragment
								.pushNext(fragmentShopDetail, true);
					}
				});
				// An 8-pixel-wide column with a centred 5 by 120 coloured bar follows every cell,
				// including the last one.
				LinearLayout layoutline = new LinearLayout(context);
				layoutline.setLayoutParams(new ViewGroup.LayoutParams(
						8, 260));
				View line = new View(context);
				line.setLayoutParams(new ViewGroup.LayoutParams(5, 120));
				line.setBackgroundColor(context.getResources().getColor(
						R.color.car_bg));
				layoutline.addView(line);
				layoutline.setGravity(Gravity.CENTER);
				layout.addView(imageView);

				layout.setGravity(Gravity.CENTER);
				myShop.addView(layout);
				myShop.addView(layoutline);

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_shop_btn_more:
			// Navigation happens only when the model has a product-class list whose first entry
			// exists and has a non-null code; otherwise the tap does nothing.
			if (mHomeModel != null && mHomeModel.getProductClass()!=null && mHomeModel.getProductClass().size() > 0 && mHomeModel.getProductClass().get(0)!=null && mHomeModel.getProductClass().get(0).getCode()!=null) {
				// The merchant-list fragment is pushed on mAppsRootFragment's stack, whereas shop
				// details use the activity's root fragment. Its fragmentInfo is assigned only
				// after the push.
				LynxAbout_MerchantLayout1Fragment mFragment_product = new LynxAbout_MerchantLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product, true);
				mFragment_product.fragmentInfo= MainTools.getLynxShopNameListFragmentInfo(context);
			}
			break;

		default:
			break;
		}
	}
}
