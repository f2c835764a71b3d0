/*
 * Shows one branch record passed in the arguments under "mShowBranchesInfors", with a screen title
 * under "title". onCreateView reads both arguments and calls init, which finds the views, sizes
 * the picture and loads the background and four facility icons from assets. setNdtContent then
 * fills in the picture, name, phone, address, icon visibility and HTML description. onResume
 * reapplies the title each time the fragment is shown.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.HashMap;

public class BranchesDetailFragment extends AppsNormalFragment {
	private FragmentActivity mContext;
	private BranchesInfors mShowBranchesInfors;
	private WebView mBranchseDescription;
	private TextView mBranchseDescriptionTitle;
	private TextView mBranchsePhone;
	private TextView mBranchseAddress;
	private AppsImageView mBranchseDescriptionImage;
	private ImageView mBranchseWc;
	private ImageView mBranchseWifi;
	private ImageView mBranchseAtm;
	private ImageView mBranchseP;
	private String title;
	private Resources mResources;
	protected AppsImageLoader imageLoader;
	/**
	 * Handed to the image view on each load in setNdtContent; the fragment itself never reads it.
	 */
	HashMap<String, Object> lmap=new HashMap<String, Object>();

	public BranchesDetailFragment(
			AppsRootFragment rootFragment, int index) {
		super(rootFragment, index);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView depends on this activity reference, so onCreate has to run first.
		mContext=getActivity();
		
		

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Button button = (Button) mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_layout1_detail_view,
				container, false);
		
		// The arguments bundle must be present. If a key is missing, the value is null,
		// setNdtContent is skipped and the layout keeps its defaults.
		mShowBranchesInfors=(BranchesInfors) getArguments().get("mShowBranchesInfors");
		title=(String) getArguments().get("title");
		mResources =mContext.getResources();
		imageLoader=new AppsImageLoader();
		init(view);
		if (mShowBranchesInfors!=null) {
			setNdtContent(mShowBranchesInfors);
		}
		return view;
	}
	private void init(View view) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBranchseDescriptionImage = (AppsImageView) view.findViewById(R.id.branchse_layout1_description_image);
		// The picture height is derived from the screen width using the 32/15 factor, so it keeps
		// the same proportion on every screen.
		int height =AppsCommonUtil
  .fitScreenWidth(mContext, 32/15.0f);
		mBranchseDescriptionImage.getLayoutParams().height = height;
		mBranchseDescriptionTitle = (TextView) view.findViewById(R.id.branchse_layout1_description_title);
		mBranchsePhone = (TextView) view.findViewById(R.id.branchse_layout1_phone);
		mBranchseAddress =(TextView) view.findViewById(R.id.branchse_layout1_address);
		String icon_bg="assets/picture/branches_icon_bg.png";
		Bitmap icon_bgd=null;
		try {
			// If loading fails, icon_bgd stays null and the background is set from a
			// BitmapDrawable with no bitmap.
			icon_bgd=AppsImageFactory.getInstance().getBitmapFromAssets(mContext, icon_bg);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		view.findViewById(R.id.linbranches_bg).setBackgroundDrawable(new BitmapDrawable(icon_bgd));
		// Each facility icon comes from the skin first, falling back to the default css icon
		mBranchseWifi = (ImageView) view.findViewById(R.id.branchse_layout1_wifi);
		String skinpatwifi =  AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wifi.png";
		Bitmap skinwifibitmap=null;
		try {
			skinwifibitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwifi);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The default is used both when the skin image throws and when it returns null, because an
		// exception leaves the bitmap null.
		if (skinwifibitmap == null) {
			String skinwifi1= "assets/projectinfo/www/css/icon-wifi.png";
				try {
					skinwifibitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinwifi1);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		mBranchseWifi.setBackgroundDrawable( new BitmapDrawable(skinwifibitmap));
		
		
		// The toilet, card and parking icons below repeat the same skin-then-default lookup with
		// their own file names.
		mBranchseWc = (ImageView) view.findViewById(R.id.branchse_layout1_wc);
		String skinpatwc =  AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wc.png";
		Bitmap skinwcbitmap=null;
		try {
			skinwcbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (skinwcbitmap == null) {
			String skinpatwc1 = "assets/projectinfo/www/css/icon-wc.png";
				try {
					skinwcbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwc1);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		mBranchseWc.setBackgroundDrawable( new BitmapDrawable(skinwcbitmap));
		
		
		mBranchseAtm = (ImageView) view.findViewById(R.id.branchse_layout1_atm);
		String skinpathatm =  AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-atm.png";
		Bitmap skinatmbitmap=null;
		try {
			skinatmbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (skinatmbitmap == null) {
			String skinpathatm1 = "assets/projectinfo/www/css/icon-atm.png";
				try {
					skinatmbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm1);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		mBranchseAtm.setBackgroundDrawable( new BitmapDrawable(skinatmbitmap));
		
		
		
		mBranchseP = (ImageView) view.findViewById(R.id.branchse_layout1_p);
		String skinpath =  AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-p.png";
		Bitmap skinbitmap=null;
		try {
			skinbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (skinbitmap == null) {
			String skinpath1 = "assets/projectinfo/www/css/icon-p.png";
				try {
					skinbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath1);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		mBranchseP.setBackgroundDrawable( new BitmapDrawable(skinbitmap));
		mBranchseDescription = (WebView) view.findViewById(R.id.branchse_layout1_description);
        
		
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(title);
	}
	
	/**
	 * Each facility flag controls one icon: wifi from getHaveWifi, toilet from getHaveWC, card
	 * from isAllowCreditcard and parking from isHaveCarpark. Hidden icons use GONE, so the
	 * remaining icons close up.
	 */
	public void setNdtContent(
			BranchesInfors mBranchesInfors) {
		if (mBranchesInfors!=null) {
			mBranchseDescriptionImage.startReSizeLoadImage(mBranchesInfors.getPic1(), 0, true,lmap);
			mBranchseDescriptionTitle.setText(mBranchesInfors.getBranchName());
			// The localized label strings are placed in front of the raw phone and address values.
			mBranchsePhone.setText(mResources.getString(R.string.phone_title)+mBranchesInfors.getPhone());
			mBranchseAddress.setText(mResources.getString(R.string.adress_title)+mBranchesInfors.getAddress());
			if (mBranchesInfors.getHaveWifi()) {
				mBranchseWifi.setVisibility(View.VISIBLE);
			} else {
				mBranchseWifi.setVisibility(View.GONE);
			}
			if (mBranchesInfors.getHaveWC()) {
				mBranchseWc.setVisibility(View.VISIBLE);
			} else {
				mBranchseWc.setVisibility(View.GONE);
			}	
			if (mBranchesInfors.isAllowCreditcard()) {
				mBranchseAtm.setVisibility(View.VISIBLE);
			} else {
				mBranchseAtm.setVisibility(View.GONE);
			}
            if (mBranchesInfors.isHaveCarpark()) {
            	mBranchseP.setVisibility(View.VISIBLE);
            } else {
            	mBranchseP.setVisibility(View.GONE);
            }
			// The description is loaded as UTF-8 HTML. No base URL is given, so relative links in
			// it have no site to resolve against.
			mBranchseDescription.loadDataWithBaseURL(null,
					
					mBranchesInfors.getShortDescription(), "text/html", "utf-8", null);
		}
		
	}

	
	
	

	
}
