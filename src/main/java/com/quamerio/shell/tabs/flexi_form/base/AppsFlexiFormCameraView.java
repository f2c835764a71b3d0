/*
 * A picture field whose value is a url the form fills in from outside. A tap opens a two-choice
 * dialog. The camera path makes a new file under photosShow on external storage; the album path
 * opens the picker. Each path stores this field's index in Save before starting an activity whose
 * request code is built from the form's tag. The check, the saved value and the upload all read
 * UpToServerimage, so the field stays empty until a url has been set.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.File;
import java.util.Map;

/**
 * Picture field ("camera"): a tap on the picture offers the camera or the album. The picture comes
 * back to the form fragment (onActivityResult, request code = the form's unique tag * 10 + 1 for
 * the camera or + 2 for the album, Save.CameraViewPosition = this field's index), which uploads it
 * and puts the server's url in UpToServerimage: that url is the field's value.
 */
public class AppsFlexiFormCameraView extends AppsFlexiFormBaseView implements View.OnClickListener {

	/** Same codes as the form fragments' PHOTOHRAPH / PHOTOGET. */
	private static final int PHOTOHRAPH = 1;
	private static final int PHOTOGET = 2;

	/**
	 * Url of the uploaded picture. It is null until the form sets it or SetSaveInputValue restores
	 * one.
	 */
	public String UpToServerimage;
	public ImageView mShowImage;
	public Bitmap mShowBitmap;

	private Context mContext;
	private String mUniqueTag;
	private int mPosition;
	/**
	 * Kept so that emptying restores the same placeholder that initView chose.
	 */
	private int mLayout;

	public AppsFlexiFormCameraView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView(int layout) {
		mLayout = layout;
		LinearLayout content = inflateField(layout);
		mShowImage = new ImageView(mContext);
		mShowImage.setId(R.id.flexi_form_camera_image);
		mShowImage.setBackgroundResource(layout == 1 ? R.drawable.zhanweipic : R.drawable.no_img);
		mShowImage.setOnClickListener(this);
		// 80 dp converted to pixels: a density of 2.0 gives a 160 by 160 square, and 1.5 gives
		// 120.
		int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
		content.addView(mShowImage, new LinearLayout.LayoutParams(size, size));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		showField(myFlexiForm);
	}

	/** The form's tag (which routes the picture back to it) and this field's index in its list. */
	public void setUniqueTagAndViewAtPosition(String uniqueTag, int position) {
		// Should be called before the first tap. Otherwise the tag does not parse, so the request
		// code falls back to tag 0, and the stored index is 0.
		mUniqueTag = uniqueTag;
		mPosition = position;
	}

	@Override
	public void onClick(View v) {
		final AppsItemsDialogView dialog = new AppsItemsDialogView(mContext);
		dialog.show();
		dialog.setDialogItems1Message(mContext.getResources().getString(R.string.camera));
		dialog.setDialogItems2Message(mContext.getResources().getString(R.string.albums));
		dialog.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {
			@Override
			public void callBack() {
				dialog.dismiss();
			}

			@Override
			public void DialogItems1OnClick() {
				dialog.dismiss();
				takePhoto();
			}

			@Override
			public void DialogItems2OnClick() {
				dialog.dismiss();
				pickPhoto();
			}
		});
	}

	/**
	 * Examples: tag "7" gives 71 for the camera and 72 for the album. A tag that does not parse,
	 * including null, gives 1 or 2.
	 */
	private int requestCode(int what) {
		int tag = 0;
		try {
			tag = Integer.parseInt(mUniqueTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag * 10 + what;
	}

	private void takePhoto() {
		// The camera is not started without mounted external storage; the album path makes no such
		// check.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "photosShow");
		dir.mkdirs();
		// Named by the current time in milliseconds, so each capture gets its own file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// Static values for the form fragment to read when the result arrives. The path matters
		// because with EXTRA_OUTPUT the camera writes the picture to that file instead of
		// returning it in the result.
		Save.CameraViewPosition = mPosition;
		Save.photoPhoto = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) mContext).startActivityForResult(intent, requestCode(PHOTOHRAPH));
	}

	private void pickPhoto() {
		Save.CameraViewPosition = mPosition;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) mContext).startActivityForResult(intent, requestCode(PHOTOGET));
	}

	@Override
	public void SetSaveInputValue(String value) {
		// An empty value is ignored, so restoring with nothing saved keeps any url already set.
		// The shown picture is not touched either way.
		if (!TextUtils.isEmpty(value)) {
			UpToServerimage = value;
		}
	}

	@Override
	public String SaveInputValue() {
		return savedValue(UpToServerimage);
	}

	@Override
	public boolean isValidInput() {
		// Only the url counts: a picture that has been taken but not uploaded still leaves the
		// field empty.
		return checkRequired(UpToServerimage);
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		return upLoadValue(UpToServerimage);
	}

	@Override
	public void SetInputValueEmpty() {
		// Clears the url, the placeholder and the bitmap together, then clears the last check
		// message.
		UpToServerimage = null;
		mShowImage.setBackgroundResource(mLayout == 1 ? R.drawable.zhanweipic : R.drawable.no_img);
		mShowBitmap = null;
		SetisValidInputEmpty();
	}
}
