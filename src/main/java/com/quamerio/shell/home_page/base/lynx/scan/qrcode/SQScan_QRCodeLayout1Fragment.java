package com.quamerio.shell.home_page.base.lynx.scan.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * The Lynx homes' QR scanner. "Scan" asks the device's camera for a picture; the QR code in the
 * picture is decoded with ZXing and a decoded link
 * opens as any link of the app does (CommUtils.sendToUrl); other text is shown.
 */
public class SQScan_QRCodeLayout1Fragment extends AppsNormalFragment {

	public static final int REQUEST_PICTURE = 1;

	private TextView mResult;

	public SQScan_QRCodeLayout1Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_sq_scan_qrcode_layout1, container, false);
		mResult = (TextView) view.findViewById(R.id.sq_scan_result);
		view.findViewById(R.id.sq_scan_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		super.showNavigationBar(true);
		setTitle(getResources().getString(R.string.lynx_scan));
	}

	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null
				|| data.getExtras() == null) {
			return;
		}
		Bitmap picture = (Bitmap) data.getExtras().get("data");
		if (picture != null) {
			onDecoded(decode(picture));
		}
	}

	/** A link opens; other text is shown; nothing found says so. */
	public void onDecoded(String text) {
		if (TextUtils.isEmpty(text)) {
			mResult.setText(R.string.sq_scan_nothing);
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			mResult.setText(text);
			CommUtils.sendToUrl(getActivity(), text);
		} else {
			mResult.setText(text);
		}
	}

	/** The text of the QR code in the picture, or null when it holds none. */
	public static String decode(Bitmap picture) {
		int width = picture.getWidth(), height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new MultiFormatReader().decode(bitmap).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
