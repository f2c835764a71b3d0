/*
 * Builds a home-page strip of up to four tiles that lists up to three link entries and adds a
 * QR-code tile after them. setDwonLoadBean turns the show flags of a download bean into list_data.
 * showUi then fills one tile per entry and turns the tile right after the last entry into the
 * QR-code tile. onClick reads the same list_data to either open an entry's URL or push a QR-code
 * fragment carrying the whole list. setDwonLoadBean must run before showUi and before any click,
 * or the tiles and clicks work from an empty list.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.nh.MianDownLoafListBean;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxQrcodeFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 下载二维码逻辑
 */
public class LynxDownLoadView2 extends LynxBaseView implements
		View.OnClickListener {
	/**
	 * Root of the inflated layout; every widget below is looked up inside it, and it is added to
	 * this view at the end of init.
	 */
	private View view;
	private Context mContext;

	/**
	 * Tile labels; tiles fill in order c, d, e, f, so entry i of list_data shows in the i-th tile
	 * and the next tile gets the QR-code label.
	 */
	private TextView tv_c;
	private TextView tv_d;
	private TextView tv_e;
	private TextView tv_f;

	/**
	 * Click targets of the four tiles; all share this view as listener, and onClick tells them
	 * apart by id.
	 */
	private Button product_liner_c;
	private Button product_liner_d;
	private Button product_liner_e;
	private Button product_liner_f;

	private ImageView img_product_c;
	private ImageView img_product_d;
	private ImageView img_product_e;
	private ImageView img_product_f;

	/**
	 * Tile containers whose visibility showUi switches to match the number of entries.
	 */
	private RelativeLayout liner_c;
	private RelativeLayout liner_d;
	private RelativeLayout liner_e;
	private RelativeLayout liner_f;

	/**
	 * Divider views, hidden only when there are no entries.
	 */
	private View line_2;
	private View line_3;

	/**
	 * Bean last passed to setDwonLoadBean; it stays null until then, and the QR-code tiles ignore
	 * taps while it is null.
	 */
	private MianDownLoafListBean mMianDownLoafListBean;

	/**
	 * Entries built by setDwonLoadBean in the fixed order html5, 微网站, 企业官网, so it holds zero to
	 * three items; both constructors create it through init, so showUi and onClick never see it
	 * null.
	 */
	private ArrayList<MianDownLoafListBean> list_data;

	public LynxDownLoadView2(final Context context,
			AppsRootFragment mAppsRootFragment) {
		super(context);
		mContext = context;
		// Kept for onClick, which pushes the QR-code fragment through its navigationFragment.
		this.mAppsRootFragment = mAppsRootFragment;
		init(context);
	}

	public LynxDownLoadView2(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		init(context);
	}
	
	public void init(final Context context) {
		// Inflating with a null parent drops the layout root's own layout params, so the
		// FILL_PARENT params built next are the ones applied when the view is added.
		view = ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_home_page_base_six_download_view2, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		line_2 = view.findViewById(R.id.line_2);
		line_3 = view.findViewById(R.id.line_3);
		tv_c = (TextView) view.findViewById(R.id.homepage15_product_tv_c);
		tv_d = (TextView) view.findViewById(R.id.homepage15_product_tv_d);
		tv_e = (TextView) view.findViewById(R.id.homepage15_product_tv_e);
		tv_f = (TextView) view.findViewById(R.id.homepage15_product_tv_f);

		liner_c = (RelativeLayout) view
				.findViewById(R.id.homepage15_product_liner_c);
		liner_d = (RelativeLayout) view
				.findViewById(R.id.homepage15_product_liner_d);
		liner_e = (RelativeLayout) view
				.findViewById(R.id.homepage15_product_liner_e);
		liner_f = (RelativeLayout) view
				.findViewById(R.id.homepage15_product_liner_f);		
	
		img_product_c = (ImageView) view
				.findViewById(R.id.homepage15_product_img_c);
		img_product_d = (ImageView) view
				.findViewById(R.id.homepage15_product_img_d);
		img_product_e = (ImageView) view
				.findViewById(R.id.homepage15_product_img_e);
		img_product_f = (ImageView) view
				.findViewById(R.id.homepage15_product_img_f);
		
		product_liner_c = (Button) view
				.findViewById(R.id.homepage15_product_btn_c);
		product_liner_d = (Button) view
				.findViewById(R.id.homepage15_product_btn_d);
		product_liner_e = (Button) view
				.findViewById(R.id.homepage15_product_btn_e);
		product_liner_f = (Button) view
				.findViewById(R.id.homepage15_product_btn_f);
		
		product_liner_c.setOnClickListener(this);
		product_liner_d.setOnClickListener(this);
		product_liner_e.setOnClickListener(this);
		product_liner_f.setOnClickListener(this);		
		/**	设置按钮布局规则*/
		int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
		liner_c.setLayoutParams(new LinearLayout.LayoutParams(displayWidth/2,
				AppsPxUtil.dip2px(context, 70)));	
		liner_d.setLayoutParams(new LinearLayout.LayoutParams(displayWidth/2,
				AppsPxUtil.dip2px(context, 70)));	
		liner_e.setLayoutParams(new LinearLayout.LayoutParams(displayWidth/2,
				AppsPxUtil.dip2px(context, 70)));	
		liner_f.setLayoutParams(new LinearLayout.LayoutParams(displayWidth/2,
				AppsPxUtil.dip2px(context, 70)));	
		list_data = new ArrayList<MianDownLoafListBean>();
		addView(view, params);
	}

	@Override
	public void showUi() {
		
		for (int i = 0; i < list_data.size(); i++) {
			if (i == 0) {				
				showImg(img_product_c, "en3.png");
			}
			else if (i == 1) {
			
				showImg(img_product_d, "en4.png");
			}
			else if (i == 2) {
				showImg(img_product_e, "en5.png");
			}
		}
		// With no entries, every tile and both dividers are hidden.
		if (list_data.size() == 0) {
			liner_c.setVisibility(View.GONE);
			liner_d.setVisibility(View.GONE);
			liner_e.setVisibility(View.GONE);
			liner_f.setVisibility(View.GONE);
			line_2.setVisibility(View.GONE);
			line_3.setVisibility(View.GONE);

		} else if (list_data.size() == 1) {			
			// With one entry, tile c shows it and tile d becomes the QR-code tile with en6.png.
			showImg(img_product_d, "en6.png");
			showImg(img_product_c, list_data.get(0).getIcon());
			tv_d.setText("二维码");		
			tv_c.setText(list_data.get(0).getName());	
			liner_c.setVisibility(View.VISIBLE);
			liner_d.setVisibility(View.VISIBLE);
			liner_e.setVisibility(View.GONE);
			liner_f.setVisibility(View.GONE);
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
		} else if (list_data.size() == 2) {
			// With two entries, tiles c and d show them, tile e becomes the QR-code tile and tile
			// f is hidden.
			tv_e.setText("二维码");
			tv_c.setText(list_data.get(0).getName());		
			tv_d.setText(list_data.get(1).getName());
			showImg(img_product_e, "en6.png");
			showImg(img_product_c, list_data.get(0).getIcon());
			showImg(img_product_d, list_data.get(1).getIcon());
			liner_c.setVisibility(View.VISIBLE);
			liner_d.setVisibility(View.VISIBLE);
			liner_e.setVisibility(View.VISIBLE);
			liner_f.setVisibility(View.GONE);
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
		} else if (list_data.size() == 3) {
			// With three entries, tiles c to e show them and tile f is the QR-code tile, so all
			// four tiles are visible.
			tv_f.setText("二维码");
			tv_c.setText(list_data.get(0).getName());
			tv_d.setText(list_data.get(1).getName());
			tv_e.setText(list_data.get(2).getName());
			showImg(img_product_f, "en6.png");
			showImg(img_product_c, list_data.get(0).getIcon());	
			showImg(img_product_d, list_data.get(1).getIcon());	
			showImg(img_product_e, list_data.get(2).getIcon());	
			liner_c.setVisibility(View.VISIBLE);
			liner_d.setVisibility(View.VISIBLE);
			liner_e.setVisibility(View.VISIBLE);
			liner_f.setVisibility(View.VISIBLE);
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads an image from the assets/projectinfo/www/css/ folder by file name; the name is either
	 * a fixed icon such as en6.png or an entry's icon, which setDwonLoadBean also sets to a fixed
	 * name.
	 */
	private void showImg(ImageView img, String url) {

		String homepage_logo = "assets/projectinfo/www/css/" + url;
		if (AppsCommonUtil.stringIsEmpty(homepage_logo)) {
			return;
		}
		Bitmap bitmap = null;
		// On IOException the error is printed and the bitmap stays null, and that null is still
		// passed to setImageBitmap.
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, homepage_logo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		img.setImageBitmap(bitmap);

	}

	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}

	/**
	 * Rebuilds list_data from the bean; each of the three parts is added only when its show flag
	 * parses as true, which Boolean.parseBoolean accepts in any letter case and rejects for null
	 * or any other text.
	 */
	public void setDwonLoadBean(MianDownLoafListBean mMianBean) {
		this.mMianDownLoafListBean = mMianBean;
		// Cleared first, so repeated calls replace the entries instead of appending; if an
		// exception is thrown midway, the entries added before it stay and the error is only
		// printed.
		list_data.clear();
		try {
			// Each entry copies the QR code and URL of its part and gets a fixed icon and label;
			// for example, flags true, false, true yield html5 at index 0 and 企业官网 at index 1.
			if (Boolean.parseBoolean(mMianBean.getHtmlLinkShow())) {
				MianDownLoafListBean listDataBean = new MianDownLoafListBean();
				listDataBean.setQRcode(mMianBean.getHtmlQRcode());
				listDataBean.setUrl(mMianBean.getHtmlUrl());
				listDataBean.setIcon("en3.png");
				listDataBean.setName("html5");
				list_data.add(listDataBean);				
			}
			if (Boolean.parseBoolean(mMianBean.getWechatLinkShow())) {
				MianDownLoafListBean listDataBean = new MianDownLoafListBean();
				listDataBean.setQRcode(mMianBean.getWechatQRcode());
				listDataBean.setUrl(mMianBean.getWechatUrl());
				listDataBean.setIcon("en4.png");
				listDataBean.setName("微网站");
				list_data.add(listDataBean);				
			}
			if (Boolean.parseBoolean(mMianBean.getWebsiteLinkShow())) {
				MianDownLoafListBean listDataBean = new MianDownLoafListBean();
				listDataBean.setQRcode(mMianBean.getWebsiteQRcode());
				listDataBean.setUrl(mMianBean.getWebsite());
				listDataBean.setIcon("en5.png");
				listDataBean.setName("企业官网");
				list_data.add(listDataBean);				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// What a button does depends on the size of list_data: a button opens the URL of the entry
		// at its index when that entry exists, and the button right after the last entry opens the
		// QR-code fragment.
		switch (v.getId()) {		
		case R.id.homepage15_product_btn_c:
			// Opens the first entry's URL only when it is non-empty; an empty URL makes the tap do
			// nothing.
			if (list_data != null && list_data.size() > 0 && list_data.get(0) != null && !TextUtils.isEmpty(list_data.get(0).getUrl())) {
				CommUtils.sendToUrl(mContext, list_data.get(0).getUrl());
			}
			break;
		case R.id.homepage15_product_btn_d:

			// With one entry, tile d is the QR-code tile, so it pushes the fragment with list_data
			// under the key list, provided mMianDownLoafListBean is set.
			if (list_data.size() == 1) {
				if (mMianDownLoafListBean != null) {
					Home_PageLayoutBaseLynxQrcodeFragment fragment = new Home_PageLayoutBaseLynxQrcodeFragment();
					Bundle budle = new Bundle();
					budle.putSerializable("list", list_data);
					fragment.setArguments(budle);
					mAppsRootFragment.navigationFragment.pushNext(fragment, true);
				}
			}

			// With two or more entries, tile d shows the second entry and opens its URL.
			if (list_data.size() > 1) {
				if (list_data != null && list_data.size() > 1 && list_data.get(1) != null && !TextUtils.isEmpty(list_data.get(1).getUrl())) {
					CommUtils.sendToUrl(mContext, list_data.get(1).getUrl());
				}
			}

			break;
		case R.id.homepage15_product_btn_e:
			// Tile e is the QR-code tile only with exactly two entries; with three, it opens the
			// third entry's URL instead.
			if (list_data.size() == 2) {
				if (mMianDownLoafListBean != null) {
					Home_PageLayoutBaseLynxQrcodeFragment fragment = new Home_PageLayoutBaseLynxQrcodeFragment();
					Bundle budle = new Bundle();
					budle.putSerializable("list", list_data);
					fragment.setArguments(budle);
					mAppsRootFragment.navigationFragment.pushNext(fragment, true);
				}
			}

			if (list_data.size() > 2) {
				if (list_data != null && list_data.size() > 2 && list_data.get(2) != null && !TextUtils.isEmpty(list_data.get(2).getUrl())) {
					CommUtils.sendToUrl(mContext, list_data.get(2).getUrl());
				}
			}
			
			break;
		case R.id.homepage15_product_btn_f:

			// Tile f is visible only with three entries and is then always the QR-code tile, so no
			// size check is made here.
			if (mMianDownLoafListBean != null) {
				Home_PageLayoutBaseLynxQrcodeFragment fragment = new Home_PageLayoutBaseLynxQrcodeFragment();
				Bundle budle = new Bundle();
				budle.putSerializable("list", list_data);
				fragment.setArguments(budle);
				mAppsRootFragment.navigationFragment.pushNext(fragment, true);
			}

			break;
		default:
			break;
		}

	}
}
