/*
 * Lists QR codes. onCreate takes a serialized ArrayList of MianDownLoafListBean from the "list"
 * argument, and onCreateView inflates one item per entry with its name and QR picture. onResume
 * shows the navigation bar and the QR title. Without the argument, the list stays empty and the
 * screen shows no items.
 */
package com.quamerio.shell.home_page.base.lynx2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.nh.MianDownLoafListBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

/**
 * The shop's QR codes: for each link of the download view (arguments "list", the entries html5 /
 * 微网站 / 企业官网), its name and its QR code picture.
 */
public class Home_PageLayoutBaseLynxQrcodeFragment extends AppsNormalFragment {

	/**
	 * Starts empty, so onCreateView can iterate it even when no argument was given.
	 */
	private ArrayList<MianDownLoafListBean> list = new ArrayList<MianDownLoafListBean>();

	public Home_PageLayoutBaseLynxQrcodeFragment() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both checks are needed: getArguments() is null when no bundle was set, and a missing key
		// gives null.
		if (getArguments() != null && getArguments().getSerializable("list") != null) {
			list = (ArrayList<MianDownLoafListBean>) getArguments().getSerializable("list");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynx_qrcode, container, false);
		LinearLayout codes = (LinearLayout) view.findViewById(R.id.lynx_qrcode_list);
		for (MianDownLoafListBean entry : list) {
			// Inflating with codes as the parent but with attachToRoot false gives the item that
			// parent's layout params; the item is added explicitly below.
			View item = inflater.inflate(R.layout.fragment_home_page_base_lynx_qrcode_item, codes, false);
			((TextView) item.findViewById(R.id.lynx_qrcode_name)).setText(entry.getName());
			ImageView image = (ImageView) item.findViewById(R.id.lynx_qrcode_image);
			// A null or empty QR URL gets the default picture instead of an image load.
			if (TextUtils.isEmpty(entry.getQRcode())) {
				image.setImageResource(R.drawable.defuilt_img);
			} else {
				AppsImageLoader.imageload(getActivity(), image, entry.getQRcode());
			}
			codes.addView(item);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the bar and the title come back when the user returns here from
		// a fragment pushed on top.
		super.showNavigationBar(true);
		setTitle(getResources().getString(R.string.lynx_qrcode));
	}
}
