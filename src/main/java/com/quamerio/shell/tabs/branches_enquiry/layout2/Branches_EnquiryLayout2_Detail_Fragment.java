/*
 * Shows one branch passed in the fragment arguments: a picture, name, phone, address, four amenity
 * icons and an HTML short description, plus a call button and a map button. onCreateView reads the
 * arguments, then init finds the views and loads every icon bitmap. Only after that does
 * setNdtContent fill the views, because it writes through fields that init sets. Each icon is
 * looked up under the skin path first, and under a bundled css folder when that gives no bitmap.
 * The call button dials the branch, and the map button pushes
 * Branches_EnquiryLayout2_LocationMapFragment with the same branch and title.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

/**
 * Branches_EnquiryLayout2_Detail_Fragment - 支行查询layout2详情
 */

public class Branches_EnquiryLayout2_Detail_Fragment extends AppsNormalFragment implements View.OnClickListener {

	/**
	 * Set in onCreate; onCreateView and init read it, so they depend on onCreate having run first.
	 */
	private FragmentActivity mContext;//上下文引用
	private String title;//页面标题
	private BranchesInfors mShowBranchesInfors;//显示的数据
    private AppsImageView mBranchseDescriptionImage;//图片
    private TextView mBranchseDescriptionTitle;//单标题
    private TextView mBranchsePhone;//电话
    private TextView mBranchseAddress;//地址
    private ImageView mBranchseWifi;//wi-fi 提供或否
    private ImageView mBranchseWc;// wc
    private ImageView mBranchseAtm;// atm
    private ImageView mBranchseP;// p
    private WebView mBranchseDescription;// 短描述
    private ImageView mImageViewTel;// 电话
    private ImageView mImageViewMap;// 定位地图
    private Resources mResources;//引用
    protected AppsImageLoader imageLoader; // 图片加载类
	  /**
	   * Passed with every picture load this fragment makes; each fragment instance has its own
	   * map.
	   */
	  HashMap<String, Object> lmap = new HashMap<String, Object>();
	/**
	 * Branches_EnquiryLayout2Fragment builds this fragment with its navigationFragment and
	 * R.id.fragment_content as the container.
	 */
	public Branches_EnquiryLayout2_Detail_Fragment(AppsRootFragment rootFragment,
			int fragmentContainerId) {
		super(rootFragment, fragmentContainerId);
	}
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Button mBtnShared =(Button)mContext.findViewById(R.id.sharedButton);
		View view = inflater
				.inflate(
						R.layout.fragment_tabs_branches_enquiry_layout2_detail_view,
						container, false);
		
		// getArguments() must be non-null, so the caller sets the bundle before the view is
		// created. If the branch is missing, the views are left unfilled; if the title is missing,
		// it stays null.
		mShowBranchesInfors = (BranchesInfors) this.getArguments().get("mShowBranchesInfors");
	title=(String) getArguments().get("title");
	
		mResources=mContext.getResources();

		imageLoader = new AppsImageLoader();
		
		init(view);
		
		// setNdtContent has to come after init, because it writes through the view fields that
		// init assigns.
		if (mShowBranchesInfors!=null) {
			setNdtContent(mShowBranchesInfors);
		}
	
		return view;
	}
	
	
	private void init(View view) {
		LayoutInflater inflater =(LayoutInflater) mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		mBranchseDescriptionImage = (AppsImageView) view.findViewById(R.id.branchse_layout2_description_image);// 图片
		// The height is set on the existing layout params before any picture loads, and the ratio
		// is passed to AppsCommonUtil.fitScreenWidth as it is.
		float ratio =  2.1333334F;    
		int fit = AppsCommonUtil.fitScreenWidth(mContext,ratio);
		mBranchseDescriptionImage.getLayoutParams().height = fit;
		
		mBranchseDescriptionTitle = (TextView) view.findViewById(R.id.branchse_layout2_description_title);// 标题
		mBranchsePhone = (TextView) view.findViewById(R.id.branchse_layout2_phone);// 电话
		mBranchseAddress = (TextView) view.findViewById(R.id.branchse_layout2_address);// 地址	
		mBranchseWifi = (ImageView) view.findViewById(R.id.branchse_layout2_wifi);// Wifi
		
		// The skin image is tried first. If that gives null or throws IOException, bitmapwifi
		// stays null and the bundled copy is tried. If both fail, the BitmapDrawable holds a null
		// bitmap and draws nothing.
		String skinwifi = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wifi.png";
		Bitmap bitmapwifi = null ;
		try {
			bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinwifi);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmapwifi==null) {
			String skinwifi2 = "assets/projectinfo/www/css/icon-wifi.png" ; 
			try {
				bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinwifi2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		mBranchseWifi.setBackgroundDrawable(new BitmapDrawable(bitmapwifi));
		
		mBranchseWc = (ImageView) view.findViewById(R.id.branchse_layout2_wc);// Wc

		// The WC icon uses the same two-step lookup as the Wi-Fi icon.
		String skinpatwc = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wc.png";
		Bitmap bitmapwc = null ;
		try {
			bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmapwc==null) {
			String skinpatwc2 = "assets/projectinfo/www/css/icon-wc.png" ; 
			try {
				bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpatwc2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		mBranchseWc.setBackgroundDrawable(new BitmapDrawable(bitmapwc));
		
		// The background has a single path and no fallback, so on failure its drawable is empty.
		String icon_bg = "assets/picture/branches_icon_bg.png" ; 

		Bitmap bitmap_bg = null ;
		try {
			bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, icon_bg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		view.findViewById(R.id.linbranches_bg).setBackgroundDrawable(new BitmapDrawable(bitmap_bg));
		
		mBranchseAtm = (ImageView) view.findViewById(R.id.branchse_layout2_atm);// Atm

		// The ATM icon uses the same lookup order; setNdtContent shows it only when
		// isAllowCreditcard is true.
		String skinpathatm = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-atm.png";
		Bitmap bitmapatm = null ;
		try {
			bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmapatm==null) {
			String skinpathatm2 = "assets/projectinfo/www/css/icon-atm.png" ; 
			try {
				bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpathatm2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		mBranchseAtm.setBackgroundDrawable(new BitmapDrawable(bitmapatm));
		
		mBranchseP = (ImageView) view.findViewById(R.id.branchse_layout2_p);// P

		// The parking icon uses the same lookup order; it is shown only when isHaveCarpark is
		// true.
		String skinpath = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-p.png";
		Bitmap bitmap = null ;
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap==null) {
			String skinpath2 = "assets/projectinfo/www/css/icon-p.png" ; 
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		mBranchseP.setBackgroundDrawable(new BitmapDrawable(bitmap));
		mBranchseDescription = (WebView) view.findViewById(R.id.branchse_layout2_description);// 内容
		
		mImageViewTel = (ImageView) view.findViewById(R.id.branchse_layout2_tel); 
		mImageViewMap = (ImageView) view.findViewById(R.id.branchse_layout2_map); 
		
		// Both buttons go to onClick, which tells them apart by comparing the view reference.
		mImageViewMap.setOnClickListener(this);
		mImageViewTel.setOnClickListener(this);

		// The call and map buttons use the same skin-then-css lookup as the amenity icons.
		String telpath = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/about-btn-tel-01.png";
		Bitmap telbitmap = null ;
	try {
		telbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, telpath);
	} catch (IOException e) {
		e.printStackTrace();
	}
	if (telbitmap==null) {
		String skinpath2 = "assets/projectinfo/www/css/about-btn-tel-01.png" ; 
		try {
			telbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	mImageViewTel.setBackgroundDrawable(new BitmapDrawable(telbitmap));

	String Locationpath = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-branches-location.png";
	Bitmap Locationbitmap = null ;
try {
	Locationbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, Locationpath);
} catch (IOException e) {
	e.printStackTrace();
}
if (Locationbitmap==null) {
	String skinpath2 = "assets/projectinfo/www/css/icon-branches-location.png" ; 
	try {
		Locationbitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, skinpath2);
	} catch (IOException e) {
		e.printStackTrace();
	}

}
mImageViewMap.setBackgroundDrawable(new BitmapDrawable(Locationbitmap));
	}


	@Override
	public void onResume() {
		super.onResume();
		// The title is set again on every resume, so coming back from the map screen restores this
		// screen's title.
		setTitle(title);
	}
	/**
	 * 设置显示的内容
	 */
	public void setNdtContent(  BranchesInfors mBranchesInfors) {
		if (mBranchesInfors != null) {
			mBranchseDescriptionImage.startReSizeLoadImage(mBranchesInfors.getPic1(), 0, true, lmap);
			mBranchseDescriptionTitle.setText(mBranchesInfors.getBranchName());// 标题
			// Phone and address appear after their localized labels, in the same way as the list
			// rows.
			mBranchsePhone.setText(mResources.getString(R.string.phone_title)+mBranchesInfors.getPhone());// 电话
			mBranchseAddress.setText(mResources.getString(R.string.adress_title)+mBranchesInfors.getAddress());// 地址
			
			// Wifi
			if (mBranchesInfors.getHaveWifi()) {
				// GONE rather than INVISIBLE, so a missing amenity takes no space in the layout.
				mBranchseWifi.setVisibility(View.VISIBLE);
			}else{
				mBranchseWifi.setVisibility(View.GONE);
			}
			
			// Wc
			if (mBranchesInfors.getHaveWC()) {
				mBranchseWc.setVisibility(View.VISIBLE);
			}else{
				mBranchseWc.setVisibility(View.GONE);
			}
			// Atm
			if (mBranchesInfors.isAllowCreditcard()) {
				// The ATM icon's visibility follows isAllowCreditcard.
				mBranchseAtm.setVisibility(View.VISIBLE);
			}else{
				mBranchseAtm.setVisibility(View.GONE);
			}
			// P
			if (mBranchesInfors.isHaveCarpark()) {
				mBranchseP.setVisibility(View.VISIBLE);
			}else{
				mBranchseP.setVisibility(View.GONE);
			}
			
			// The description is rendered as HTML in UTF-8 with a null base URL, which the WebView
			// treats as about:blank, so relative links in it do not resolve against any site.
			mBranchseDescription.loadDataWithBaseURL(null, mBranchesInfors.getShortDescription(), "text/html", "utf-8",
					null);
			
	}
	}


@Override
public void onClick(View v) {
	// ACTION_CALL dials at once and needs the CALL_PHONE permission. Any exception, such as a
	// SecurityException, is printed to the log, and the tap then does nothing. An empty phone number never
	// starts a call.
	if (v==mImageViewTel) {
		try {
			// 直接拨打支行电话
			if (mShowBranchesInfors!=null&&!TextUtils.isEmpty(mShowBranchesInfors.getPhone())) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mShowBranchesInfors.getPhone()));
				mContext.startActivity(intent);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}else if(v==mImageViewMap){
		// The map screen receives the same branch and title this screen was given, and it is
		// pushed on navigationFragment so it joins the same navigation stack.
		Bundle bundle = new Bundle();
		bundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
		bundle.putString("title",  title);
		 Branches_EnquiryLayout2_LocationMapFragment mLocationMapFragment = 
				 new Branches_EnquiryLayout2_LocationMapFragment(navigationFragment,0);
		navigationFragment.pushNext(mLocationMapFragment, true);
		mLocationMapFragment.setArguments(bundle);
	}
}

}
