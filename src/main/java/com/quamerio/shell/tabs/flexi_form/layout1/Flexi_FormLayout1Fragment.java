/*
 * Builds a data-entry form from field definitions sent by the server, uploads photos picked for it
 * and submits the entered values. onCreateView draws any cached definitions for this tab, puts
 * intro_button entries first and turns each entry into an input view in DrawAutoView; initDataView
 * then asks the getFlexiForm endpoint for a fresh copy. Camera views start an upload through
 * PostPhotoTask as soon as a picture arrives, with the chosen view's index and the file paths
 * shared through static fields of Save. Pressing submit checks every view in order, gathers values
 * into lmap and DataList and posts them as comma-joined fieldKey and fieldValue strings. A success
 * reply stores a message record and empties the form.
 */
package com.quamerio.shell.tabs.flexi_form.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexFormNumeralView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCameraView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCheckBoxView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormDateView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntorTextView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroEmailView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroTextareaView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormRadioView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormSinEdit;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormTimeView;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseShowFlexiForm_Fragment;
import com.quamerio.shell.tabs.flexi_form.base.view.AppsFlexiFormIntroButtonView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance acts as loading-dialog listener, HTTP callback for both the form load and the
 * submit, click listener for the submit button and listener for the shared top button;
 * httpRequestDidFinish and httpRequestDidFail tell the load reply from the submit reply by
 * comparing the action with mUrl.
 */
public class Flexi_FormLayout1Fragment extends AppsRootFragment
		implements
			AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener, AppsFragmentActivity.ShareBtFlexiClicktListener {
	/**
	 * Host activity captured in onCreate; every view, dialog, request and resource lookup here
	 * uses it.
	 */
	private FragmentActivity mContext;
	/**
	 * One entry per drawn field, in mFlexiFormList order, skipping entries of unknown type;
	 * Save.CameraViewPosition is used as an index into this list and the entry there is cast to a
	 * camera view.
	 */
	private ArrayList<AppsFlexiFormBaseView> AppsFlexiFormBaseViewList;
	/**
	 * mLinearLayoutIntraContent receives intro_button views and their separator lines,
	 * mLayoutContent every other field view.
	 */
	private LinearLayout mLinearLayoutIntraContent, mLayoutContent;
	private ScrollView mScrollView;
	private LinearLayout mLinearLayoutGone;
	private LinearLayout mLinearLayoutBT;
	private Button mSubmitBt;
	private String customizeTabId;
	/**
	 * Server base read in onCreate; each endpoint is this base plus "/wc_mg/" plus an action name.
	 */
	private String ServerUrL;
	/**
	 * Load endpoint, rebuilt by initDataView just before it posts, so the action handed back with
	 * the reply is the string held here.
	 */
	private String mUrl;
	/**
	 * Match-parent layout params shared by every field view added in DrawAutoView.
	 */
	LinearLayout.LayoutParams params;
	private Resources resources;
	private AppsHttpRequest request;
	/**
	 * Field definitions from the cache or the server reply; onClick looks labels up in it and
	 * postData walks it to order the submitted keys and values.
	 */
	private ArrayList<FlexiForm> mFlexiFormList;
	/**
	 * Message code that mHandler reacts to.
	 */
	private final int REFLEASHVIEW = 1;
	/**
	 * Field id to value, filled by onClick; cleared at the start of each submit, when a field
	 * fails its check and after a success reply.
	 */
	HashMap<String, String> lmap = new HashMap<String, String>();
	/**
	 * Current loading dialog; a new one replaces it each time one is shown, and
	 * onCancelLoadingDialog dismisses whichever is current.
	 */
	private AppsLoadingDialog loginDialog;
	/**
	 * PostPhotoTask re-encodes any picture file longer than this many bytes before uploading it.
	 */
	private final int MAX_IMAGEDATA_LEN=500000;//500KB
	/**
	 * NONE equals Activity.RESULT_CANCELED, so onActivityResult returns early for a cancelled
	 * pick; PHOTOHRAPH and PHOTOGET are request codes it tells apart.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOGET = 2;

	/**
	 * File name handed to AppsImageFactory.renameBitmap for the re-encoded picture.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	/**
	 * Camera view values joined by "_" in onClick; reset after a successful submit.
	 */
	private String UpToServerImage=null;
	/**
	 * One-shot flag so the pre-draw listener added in onResume calls AdjustSumbitBtPosition once.
	 */
	private boolean isScrooto=false;
	private String jumptoList=null;
	/**
	 * Passed to initView of each field view and to AdjustSumbitBtPosition; no code in this class
	 * changes it.
	 */
	private int layouttype =1;
	/**
	 * Rows of {label, value} in gathering order; joined into the body of the stored message after
	 * a successful submit.
	 */
	private ArrayList<String[]> DataList =new ArrayList();
	/**
	 * Values saved by SavemDefaultlmap before the list screen opens; DrawAutoView puts each
	 * non-empty one back into the rebuilt view, then sets it to null so it is applied once.
	 */
	HashMap<String, String> mDefaultlmap=new HashMap<String, String>();
	/**
	 * Preview decoded from the last chosen picture; shown on the camera view once its upload
	 * succeeds.
	 */
	public Bitmap mSuccessShowBitmap;
	/**
	 * True when the cache supplied definitions; the server reply then only refreshes the cache and
	 * the form is not redrawn.
	 */
	private boolean hasCachedData=false;
	/**
	 * DrawAutoView prefills branchName into numeral fields only while this is true; text fields
	 * labelled with the flexi_form_shop string get branchName whatever this flag holds.
	 */
	private boolean IsFromBranch=false;
	private String branchName;

	/**
	 * Set on the background thread by postPhotofile when the server answers "image upload too
	 * many"; onPostExecute reads it to pick its message and resets it.
	 */
	private boolean isUPToMany=false;

	// Receives a picture path for the current camera view and uploads it
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries a local picture path; when it is empty the upload still starts,
			// using whatever Save.upImagePath already holds.
			if (msg.what == REFLEASHVIEW) {
				// The entry at this index must be a camera view, otherwise the cast throws
				// ClassCastException.
				int position=Save.CameraViewPosition;
				AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position);
				String myTempPath=(String) msg.obj;
				if(!TextUtils.isEmpty(myTempPath)){
					mAppsFlexiFormCameraView.UpToServerimage=myTempPath;
					Save.upImagePath=myTempPath;
				}
				// The upload runs off the main thread; its result is handled in
				// PostPhotoTask.onPostExecute.
				PostPhotoTask photoTask=new PostPhotoTask(mContext);
				photoTask.execute();
			}
		}
	};

	public boolean isIsFromBranch() {
		return IsFromBranch;
	}

	/**
	 * Must be set before the view is drawn, because DrawAutoView reads it while building numeral
	 * fields.
	 */
	public void setIsFromBranch(boolean isFromBranch) {
		IsFromBranch = isFromBranch;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public Flexi_FormLayout1Fragment() {
		super();
	}

	public Flexi_FormLayout1Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Builds the load URL before super.onCreate, so fragmentInfo must already be set when this
	 * runs; with server base "S" mUrl becomes "S/wc_mg/tabs_getFlexiForm.action".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		StringBuffer stringBuffer = new StringBuffer();
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		AppsFlexiFormBaseViewList = new ArrayList<AppsFlexiFormBaseView>();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFlexiForm.action");
		mUrl = stringBuffer.toString();
		customizeTabId = fragmentInfo.getCustomizeTabId();
		super.onCreate(savedInstanceState);
	}

	/**
	 * SendTodirect runs first so a pending jump to the list screen happens on resume; the pre-draw
	 * listener needs mLinearLayoutGone, which onCreateView sets.
	 */
	@Override
	public void onResume() {
		SendTodirect();
		ViewTreeObserver vto = mLinearLayoutGone.getViewTreeObserver();
		isScrooto=true;
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(isScrooto){
					AdjustSumbitBtPosition(layouttype);
					isScrooto=false;
				}
				// The listener removes itself on its first pre-draw whatever the flag holds, so
				// each onResume adds one listener that fires once.
				mLinearLayoutGone.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		super.onResume();
	}

	/**
	 * Order matters: the loading dialog is created before initDataView checks it, the cache is
	 * read before the server is asked, and hasCachedData is fixed before the reply can arrive.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog, this);
		View view = inflater.inflate(
				R.layout.fragment_tabs_flexi_form_base_view, container,
				false);
		mFlexiFormList = new ArrayList<FlexiForm>();
		// Field views are rebuilt each time the view is created, so the old registry is dropped
		// here.
		AppsFlexiFormBaseViewList.clear();
		resources = mContext.getResources();
		mLayoutContent = (LinearLayout) view
				.findViewById(R.id.flexi_form_layout1_content);
		mLinearLayoutIntraContent = (LinearLayout) view
				.findViewById(R.id.flexi_form_layout1_intr_content);
		mLinearLayoutIntraContent.setVisibility(View.GONE);
		mScrollView=(ScrollView) view.findViewById(R.id.flexi_form_level1_scrollview);
		mLinearLayoutGone=(LinearLayout) view.findViewById(R.id.flexi_form_gone);
		mLinearLayoutBT=(LinearLayout) view.findViewById(R.id.flexi_form_bT);
		mSubmitBt=(Button) view.findViewById(R.id.flexi_form_mysumbit);
		mSubmitBt.setOnClickListener(this);
		String s = AppsDataInfo.getInstance(mContext).getHomePageSkin();
		String bgimage = "assets/projectinfo/www/css/skin-" + s
				+ "/images/form-btn-bg-02.png";
		AdjustSumbitBtPosition(layouttype);
		// Cached reply is keyed by the load URL and the tab id; it may come back null or empty.
		mFlexiFormList = AppsCacheManager.defaultManager()
				.ReadFlexiFormInfoDetailfromDetailCache(mContext, mUrl,
						fragmentInfo.getCustomizeTabId());
		// Tag 1 here and tag 0 in onDestroyView mark whether the shared top button belongs to this
		// form.
		appsFragmentgetShareBt().setTag(1);
		appsFragmentsetShareBtVisiable();
		appsFragmentgetShareBt().setBackgroundResource(R.drawable.flexi_info_list);
		appsFragmentsetShareBtFlexiClicktListener(Flexi_FormLayout1Fragment.this);
		if(mFlexiFormList!=null&&mFlexiFormList.size()>0)
			hasCachedData=true;
		else 
			hasCachedData=false;
		// A cached form is drawn at once; initDataView below still asks the server so the cache is
		// refreshed.
		if (mFlexiFormList != null && mFlexiFormList.size() > 0) {
			AddAppsFlexiFormIntroButtonViewTogether();
			DrawAutoView();
		}
		initDataView();
		return view;
	}

	public void AdjustSumbitBtPosition(int layout) {

	}

	/**
	 * Reads the flexiformlist value from fragmentInfo once and clears it, so one request to jump
	 * leads to one jump. If the list screen is already current it sets MainTools.isRefreash and
	 * calls its onResume; otherwise it pushes a new list fragment carrying the title and tab id.
	 * The host activity must be an AppsFragmentContainerActivity or the cast throws.
	 */
	public void SendTodirect() {
		try {
			jumptoList=fragmentInfo.getFlexiformlist();
			fragmentInfo.setFlexiformlist(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(jumptoList)){
			jumptoList=null;
			fragmentInfo.setFlexiformlist(null);
			AppsFragmentContainerActivity activity = (AppsFragmentContainerActivity) mContext;
			AppsFragment currentFragment = activity.GetCurrentFragment();
			if (currentFragment instanceof Flexi_Form_BaseShowFlexiForm_Fragment) {
				MainTools.isRefreash=true;
				currentFragment.onResume();
			} else {
				MainTools.isRefreash=true;
				Bundle bundle = new Bundle();
				bundle.putString("title", fragmentInfo.getTitle());
				bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
				Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
				pushNext(mFlexi_FormLayout1_Show_Fragment, true);
				mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
			}
		}
	}

	/**
	 * Posts customizeTabId and jsoncallback to the load endpoint; the reply arrives in
	 * httpRequestDidFinish or httpRequestDidFail.
	 */
	public void initDataView() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFlexiForm.action");
		mUrl = stringBuffer.toString();

		// The loading dialog is shown only when nothing was cached, so a form drawn from the cache
		// stays usable while the refresh runs.
		if(!hasCachedData&&loginDialog!=null){
			loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog, this);
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
			}
		request.post(this, mUrl, params);
	}
	/**
	 * The camera view at Save.CameraViewPosition is looked up before resultCode is checked, so
	 * that index must name a camera view even for a cancelled result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String photoPhoto;
		int position=Save.CameraViewPosition;
		AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position);
		if (resultCode == NONE)
			return;
		// For a captured photo the local path comes from Save.photoPhoto; when it is empty a
		// failure dialog appears and no upload starts.
		if (requestCode ==PHOTOHRAPH) {
			if (resultCode ==Activity.RESULT_OK) {
				Save.upImagePath=null;
				mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.zhanweipic);
				if(mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()){
					mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
					mAppsFlexiFormCameraView.mShowBitmap=null;
				}
				if(TextUtils.isEmpty(Save.photoPhoto)){
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogRigtBTOnClick() {
						}
						@Override
						public void DialogOneButton() {
							appsDialogView.DialgCancel();
						}
						@Override
						public void DialogLeftBTOnClick() {
						}
						@Override
						public void callBack() {
						}
					});
					return;
				}
				// The local path goes into both the view and Save.upImagePath, a preview is
				// decoded and PostPhotoTask uploads the file, which may be re-encoded first.
				photoPhoto=Save.photoPhoto;
				mAppsFlexiFormCameraView.UpToServerimage=photoPhoto;
				Save.upImagePath=photoPhoto;
				mSuccessShowBitmap=AppsPhotoUtils.readPictureFroSDK(photoPhoto,10);
				mAppsFlexiFormCameraView.mShowBitmap=mSuccessShowBitmap;
				PostPhotoTask photoTask=new PostPhotoTask(mContext);
				photoTask.execute();
			}
		}else if (requestCode == PHOTOGET) {
			if (data == null) {
				Toast.makeText(mContext, "data null", Toast.LENGTH_LONG)
				.show();
				return;
			}
			mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.zhanweipic);
			if(mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()){
				mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
				mAppsFlexiFormCameraView.mShowBitmap=null;
			}
			Save.upImagePath=null;
			Uri uri = data.getData();
			// URI paths starting with /external or /storage are turned into a file path by
			// getRealFilePath; any other URI path is used as it stands.
			String fileName = uri.getPath();
			if (fileName.startsWith("/external")||fileName.startsWith("/storage"))
				Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
			else
				Save.photoPhoto = uri.getPath();
			// Only files whose names end in jpg, jpeg, png or webp (any case) are accepted.
			// Anything else shows a prompt and stops.
			if (!TextUtils.isEmpty(Save.photoPhoto)
					&& Save.photoPhoto.toLowerCase().matches(".*(jpg|jpeg|png|webp)")) {

				if(mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()){
					mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
					mAppsFlexiFormCameraView.mShowBitmap=null;
				}
				if(TextUtils.isEmpty(Save.photoPhoto)){
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogRigtBTOnClick() {
						}
						@Override
						public void DialogOneButton() {
							appsDialogView.DialgCancel();
						}
						@Override
						public void DialogLeftBTOnClick() {
						}
						@Override
						public void callBack() {
						}
					});
					return;
				}
				photoPhoto=Save.photoPhoto;
				mAppsFlexiFormCameraView.UpToServerimage=photoPhoto;
				Save.upImagePath=photoPhoto;
				mSuccessShowBitmap=AppsPhotoUtils.readPictureFroSDK(photoPhoto,10);
				mAppsFlexiFormCameraView.mShowBitmap=mSuccessShowBitmap;
				PostPhotoTask photoTask=new PostPhotoTask(mContext);
				photoTask.execute();
			} else {
				Toast.makeText(getActivity(), "请选择图片",
						Toast.LENGTH_LONG).show();
				return;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called on dialog cancel, by both HTTP callbacks and by PostPhotoTask.onPostExecute.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * An empty reply closes the dialog and changes nothing else.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String string) {
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(string)) {
			return;
		}
		if (mUrl == action) {
			if (string != null) {
				mSubmitBt.setVisibility(View.VISIBLE);
				// Every load reply is written to the cache for this tab, even when the form on
				// screen came from the cache.
				AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl, fragmentInfo.getCustomizeTabId(),string, 1);
				if(!hasCachedData){
					try {
						// A parse failure leaves mFlexiFormList as it was: the empty list set in
						// onCreateView or null from the cache read.
						JSONArray mJsonArray = MainTools
								.subStringToJSONArray(string);
						mFlexiFormList = FlexiForm.createFromJSON(mJsonArray);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mFlexiFormList != null && mFlexiFormList.size() > 0) {
						AddAppsFlexiFormIntroButtonViewTogether();
						DrawAutoView();
					} else {
						mScrollView.setVisibility(View.GONE);
					}
				} 
			}
		} else {
			// Submit reply. Example: "cb({\"isSuccess\":1,\"id\":\"7\"})" is cut from the first
			// "{" to just before the last character, giving "{\"isSuccess\":1,\"id\":\"7\"}",
			// which counts as success with id "7". Any parse error, or isSuccess other than 1,
			// counts as failure.
			boolean isSuccessfull=false;String mSaveid=null;
			if(!TextUtils.isEmpty(string)){
				try {
					string=string.substring(string.indexOf("{"),string.length()-1);
					JSONObject obj = new JSONObject(string);
					if(obj.getInt("isSuccess")==1) isSuccessfull=true;
					if(obj.has("id")) mSaveid=obj.getString("id");
				} catch (Exception e) {
					isSuccessfull=false;
				}
			}
			if (isSuccessfull) {
				final String mTempid=mSaveid;
				// Outgoing record of type 3 keyed by the returned id and the tab id; it is stored
				// only when DataList has rows.
				NotificationMessage m = new NotificationMessage();
				m.setmKey(mTempid);
				m.setTabID(fragmentInfo.getCustomizeTabId());
				m.setmType(3);
				m.setIncoming(false);
				
				if(DataList!=null&&DataList.size()>0 ){
					StringBuffer sb = new StringBuffer();
					Set<Map.Entry<String, String>> entries = lmap.entrySet();
					// Rows are written as "label:value" joined by "#^*+#"; rows Name/Ann and
					// Age/30 give "Name:Ann#^*+#Age:30".
					for(int i=0;i<DataList.size();i++){
						if(i!=DataList.size()-1){
							sb.append(DataList.get(i)[0]);
							sb.append(":");
							sb.append(DataList.get(i)[1]);
							sb.append("#^*+#");
						} else {
							sb.append(DataList.get(i)[0]);
							sb.append(":");
							sb.append(DataList.get(i)[1]);
						}
					}
					m.setmKey(mTempid);
					m.setSendDate(new Date().getTime());
					m.setBody(sb.toString());
					MessageDB.getInstance(mContext).putMessage(m);
				}
				// After success the gathered data is dropped, each view is emptied through
				// SetInputValueEmpty and the upload paths in Save are reset, so the next entry
				// starts blank.
				lmap.clear();
				DataList.clear();
				final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_sucess);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogRigtBTOnClick() {
					}
					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}
					@Override
					public void DialogLeftBTOnClick() {
					}
					@Override
					public void callBack() {
					}
				});
				for(int i=0;i<AppsFlexiFormBaseViewList.size();i++){
					AppsFlexiFormBaseView mAppsFlexiFormBaseView=AppsFlexiFormBaseViewList.get(i);
					mAppsFlexiFormBaseView.SetInputValueEmpty();
					}
				if(mSuccessShowBitmap!=null&&!mSuccessShowBitmap.isRecycled()){
					mSuccessShowBitmap.isRecycled();
					mSuccessShowBitmap=null;
				}
				Save.backToServer=null;
				Save.photoPhoto=null;
				Save.upImagePath=null;
				mSubmitBt.setEnabled(true);
				UpToServerImage=null;
			} else {
				// On failure the entered values stay in the views and the submit button is enabled
				// again.
				final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_faile);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogRigtBTOnClick() {
					}
					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}
					@Override
					public void DialogLeftBTOnClick() {
					}
					@Override
					public void callBack() {
					}
				});
				mSubmitBt.setEnabled(true);
			}
		}
		return;
	}

	/**
	 * Stable partition of mFlexiFormList: intro_button entries first in their own order, then
	 * every other entry in its own order. Example: [text A, intro_button B, radio C, intro_button
	 * D] becomes [B, D, A, C]. An entry with a null input type throws. It runs before
	 * DrawAutoView, whose separator test looks at the next entry.
	 */
	public void AddAppsFlexiFormIntroButtonViewTogether() {
		if (mFlexiFormList != null && mFlexiFormList.size() > 0) {
			ArrayList<FlexiForm> intro_buttonFlexiFormList = new ArrayList<FlexiForm>();
			ArrayList<FlexiForm> mtempFlexiFormList=new ArrayList<FlexiForm>();
			mtempFlexiFormList.addAll(mFlexiFormList);
			for (FlexiForm item : mFlexiFormList) {
				String inputType = item.getInputType();
				if (inputType.equals("intro_button")) {
					intro_buttonFlexiFormList.add(item);
				} 
			}
			mFlexiFormList.clear();
			if (intro_buttonFlexiFormList.size() > 0)
				mFlexiFormList.addAll(intro_buttonFlexiFormList);

			for (FlexiForm item : mtempFlexiFormList) {
				String inputType = item.getInputType();
				if (!inputType.equals("intro_button") )
					mFlexiFormList.add(item);
			}
		}
	}

	/**
	 * Records each view's SaveInputValue under its field id so DrawAutoView can restore the
	 * entries after the list screen is left; views with no mFlexiForm are skipped.
	 */
	public void SavemDefaultlmap(){
		if(AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0){
			for(int i=0;i<AppsFlexiFormBaseViewList.size();i++){
				AppsFlexiFormBaseView mAppsFlexiFormBaseView=AppsFlexiFormBaseViewList.get(i);
				if(mAppsFlexiFormBaseView.mFlexiForm!=null){
					String key =mAppsFlexiFormBaseView.mFlexiForm.getId();
					mDefaultlmap.put(key, mAppsFlexiFormBaseView.SaveInputValue());
				}
			}
		}
	}

	/**
	 * Each entry goes through initView, SetFlexiFormValue, restoring any saved value, adding to
	 * its container and joining AppsFlexiFormBaseViewList; entries whose type matches no branch
	 * get no view, so list indexes and field indexes can differ.
	 */
	public void DrawAutoView() {
		if (mFlexiFormList != null && mFlexiFormList.size() > 0) {
			mSubmitBt.setVisibility(View.VISIBLE);
			AppsFlexiFormBaseViewList.clear();
			for (int i = 0; i < mFlexiFormList.size(); i++) {
				FlexiForm item =mFlexiFormList.get(i);
				String inputType = item.getInputType();
				if (inputType.equals("intro_button")) {
					AppsFlexiFormIntroButtonView mAppsFlexiFormIntroButtonView = new AppsFlexiFormIntroButtonView(mContext);
					mLinearLayoutIntraContent.setVisibility(View.VISIBLE);
					mAppsFlexiFormIntroButtonView.initView(layouttype);
					mAppsFlexiFormIntroButtonView.SetFlexiFormValue(item);
					mLinearLayoutIntraContent.addView(mAppsFlexiFormIntroButtonView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroButtonView);
					// A 1-pixel light gray line follows an intro button when the next index is at
					// or past the last, or the next entry is also an intro_button. For [B, D, A,
					// C], B at index 0 gets a line because D follows, and D at index 1 gets none
					// because 2 < 3 and A is not an intro_button.
					if ((i + 1) >= (mFlexiFormList.size() - 1)
							|| mFlexiFormList.get(i + 1).getInputType().equals("intro_button")) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						LinearLayout mLinearLayout = new LinearLayout(mContext);
						mLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightGray));
						params.height = 1;
						mLinearLayoutIntraContent.addView(mLinearLayout, params);
					}
				} else if (inputType.equals("intro_form")) {	
					Log.v("gg", "intro_form-i:" + i);
					AppsFlexiFormIntorTextView mAppsFlexiFormIntorTextView = new AppsFlexiFormIntorTextView(mContext);				
					mAppsFlexiFormIntorTextView.initView(layouttype);
					mAppsFlexiFormIntorTextView.SetFlexiFormValue(item);
					mLayoutContent.addView(mAppsFlexiFormIntorTextView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntorTextView);
				} else if (inputType.equals("numeral")) {
					AppsFlexFormNumeralView mAppsFlexFormNumeralView = new AppsFlexFormNumeralView(mContext);
					mAppsFlexFormNumeralView.initView(layouttype);
					// branchName is set before SetFlexiFormValue and the saved value after it, so
					// a saved value wins.
					if(IsFromBranch){
						mAppsFlexFormNumeralView.SetSaveInputValue(branchName);
					}
					mAppsFlexFormNumeralView.SetFlexiFormValue(item);
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexFormNumeralView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexFormNumeralView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexFormNumeralView);
				} else if (inputType.equals("text")) {
					AppsFlexiFormSinEdit mAppsFlexiFormSinEdit = new AppsFlexiFormSinEdit(mContext);
					mAppsFlexiFormSinEdit.initView(layouttype);
					// Label match trims the label and ignores case against the flexi_form_shop
					// string.
					if (item.getInputLabel().trim().equalsIgnoreCase(getResources().getString(R.string.flexi_form_shop))) {
						mAppsFlexiFormSinEdit.SetSaveInputValue(branchName);
					}
					mAppsFlexiFormSinEdit.SetFlexiFormValue(item);
					String valuse =mDefaultlmap.get(item.getId());
					if (!TextUtils.isEmpty(valuse)) {
						mAppsFlexiFormSinEdit.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormSinEdit, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormSinEdit);
				} else if (inputType.equals("date")) {
					Log.v("gg", "date-i:" + i);
					AppsFlexiFormDateView mAppsFlexiFormDateView = new AppsFlexiFormDateView(mContext);
					mAppsFlexiFormDateView.initView(layouttype);
					mAppsFlexiFormDateView.SetFlexiFormValue(item);
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexiFormDateView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormDateView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormDateView);
				}else if (inputType.endsWith("time")){
					Log.v("gg", "time-i:" + i);
					AppsFlexiFormTimeView mAppsFlexiFormTimeView = new AppsFlexiFormTimeView(mContext);
					mAppsFlexiFormTimeView.initView(layouttype);
					mAppsFlexiFormTimeView.SetFlexiFormValue(item);
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexiFormTimeView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormTimeView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormTimeView);
				} else if (inputType.equals("checkbox")) {
					Log.v("gg", "cb-i:" + i);
					AppsFlexiFormCheckBoxView mAppsFlexiFormCheckBoxView = new AppsFlexiFormCheckBoxView(mContext);
					mAppsFlexiFormCheckBoxView.initView(layouttype);
					mAppsFlexiFormCheckBoxView.SetFlexiFormValue(item);
					// Option boxes are added after the definition is set and before any saved
					// value is applied.
					mAppsFlexiFormCheckBoxView.AddCheckBoxViews();
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexiFormCheckBoxView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormCheckBoxView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormCheckBoxView);
				} else if (inputType.equals("radio")) {
					Log.v("gg", "radio-i:" + i);
					AppsFlexiFormRadioView mAppsFlexiFormIntroView = new AppsFlexiFormRadioView(mContext);
					mAppsFlexiFormIntroView.initView(layouttype);
					mAppsFlexiFormIntroView.SetFlexiFormValue(item);
					mAppsFlexiFormIntroView.AddRadioView();
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexiFormIntroView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormIntroView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroView);
				} else if (inputType.equals("textarea")) {
					Log.v("gg", "textarea-i:" + i);
					AppsFlexiFormIntroTextareaView mAppsFlexiFormIntroTextareaView = new AppsFlexiFormIntroTextareaView(mContext);
					mAppsFlexiFormIntroTextareaView.initView(layouttype);
					mAppsFlexiFormIntroTextareaView.SetFlexiFormValue(item);
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexiFormIntroTextareaView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormIntroTextareaView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroTextareaView);
				} else if (inputType.equals("camera")) {
					Log.v("gg", "camera-i:" + i);
					AppsFlexiFormCameraView mAppsFlexiFormCameraView = new AppsFlexiFormCameraView(mContext);
					mAppsFlexiFormCameraView.initView(layouttype);
					mAppsFlexiFormCameraView.SetFlexiFormValue(item);
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexiFormCameraView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormCameraView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormCameraView);
					// Gives the camera view the fragment's unique tag and its own index in
					// AppsFlexiFormBaseViewList (size-1 right after the add); the handlers here
					// find the view again through Save.CameraViewPosition.
					mAppsFlexiFormCameraView.setUniqueTagAndViewAtPosition(getUniqueTag(), AppsFlexiFormBaseViewList.size()-1);
				} else if (inputType.equals("email")) {
					Log.v("gg", "eee:" + i);
					AppsFlexiFormIntroEmailView mAppsFlexiFormIntroEmailView = new AppsFlexiFormIntroEmailView(mContext);
					mAppsFlexiFormIntroEmailView.initView(layouttype);
					mAppsFlexiFormIntroEmailView.SetFlexiFormValue(item);
					String valuse=mDefaultlmap.get(item.getId());
					if(!TextUtils.isEmpty(valuse)){
						mAppsFlexiFormIntroEmailView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormIntroEmailView, params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroEmailView);
				}
			}
		}
	}

	/**
	 * A failed load hides the whole form; a failed submit shows the failure dialog.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (action == mUrl) {
			mScrollView.setVisibility(View.GONE);
		} else {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
				@Override
				public void DialogRigtBTOnClick() {
				}
				@Override
				public void DialogOneButton() {
					appsDialogView.DialgCancel();
				}
				@Override
				public void DialogLeftBTOnClick() {
				}
				@Override
				public void callBack() {
				}
			});
		}
	}

	/**
	 * Views are checked in list order and the first invalid one stops the submit, discards what
	 * was gathered so far and shows that view's GetisValidInputTitle text.
	 */
	@Override
	public void onClick(View v) {
		if (v == mSubmitBt) {
			if(AppsFlexiFormBaseViewList==null || AppsFlexiFormBaseViewList.size()<=0){
				return;
			}
			StringBuffer sb=new StringBuffer();
			lmap.clear();
			DataList.clear();
			for (int i = 0; i < AppsFlexiFormBaseViewList.size(); i++) {
				AppsFlexiFormBaseView appsFlexiFormBaseView = AppsFlexiFormBaseViewList.get(i);
				// Camera values are joined with "_": "u1" and "u2" give "u1_u2"; a camera view
				// with no value adds the text "null", as StringBuffer does for a null String.
				if(appsFlexiFormBaseView instanceof AppsFlexiFormCameraView){
					AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) appsFlexiFormBaseView;
					String imagURl=mAppsFlexiFormCameraView.UpToServerimage;
					if(TextUtils.isEmpty(sb.toString())){
						sb.append(imagURl);
					} else {
						sb.append("_"); sb.append(imagURl);
					}
				}
				if (appsFlexiFormBaseView.isValidInput()) {
					Map<String, String> tempMap = appsFlexiFormBaseView.GetUpLoadValues();
					if(tempMap!=null && tempMap.size()>0){
						Set<Map.Entry<String, String>> set = tempMap.entrySet();
						Iterator<Map.Entry<String, String>> iter = set.iterator();
						while(iter.hasNext()){
							Map.Entry<String, String> entry = iter.next();
							lmap.put(entry.getKey(),entry.getValue());
							String inputtile="";
							// Label lookup by field id; an id with no match gets the label "".
							for(int j=0;j<mFlexiFormList.size();j++){
								if(entry.getKey().equals(mFlexiFormList.get(j).getId())){
									inputtile=mFlexiFormList.get(j).getInputLabel();
									break;
								}
							}
							String[] row={inputtile,entry.getValue()};
							DataList.add(row);
						}
					}
				}else {
					lmap.clear();
					DataList.clear();
					mSubmitBt.setClickable(true);
					String title=appsFlexiFormBaseView.GetisValidInputTitle();
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
					appsDialogView.show();
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogMessage(title);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogRigtBTOnClick() {
						}
						@Override
						public void DialogOneButton() {
							appsDialogView.DialgCancel();
						}
						@Override
						public void DialogLeftBTOnClick() {
						}
						@Override
						public void callBack() {
						}
					});
					return;
				}
			}
			// postData reads lmap for the values.
			UpToServerImage=sb.toString();
			postData(UpToServerImage,lmap);
		}
	}

	/**
	 * Runs on PostPhotoTask's background thread. Sends appId, token and the file as multipart
	 * parts; a missing file is sent without a file part, and an empty path returns false before
	 * any request. The reply is read as JSON with a boolean status, optional url and msg:
	 * {"status":true,"url":"u","msg":"ok"} returns true and puts "u" in Save.backToServer. Any
	 * exception returns the result reached so far, false unless status was already read.
	 */
	private boolean postPhotofile(String imgeURL) {
		boolean isSumbit=false;
		String token = (String) AppsLocalConfig.readConfig(mContext,"tokenFile", "token", null,AppsLocalConfig.TYPE_STRING);
		StringBuffer sb=new StringBuffer();
		String destUrl=AppsDataInfo.getInstance(mContext).getServer()+"/"+"wc_mg"+"/"+"imageUpload_uploadImage.action";
		HttpClient httpClient = new DefaultHttpClient();
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
				if (TextUtils.isEmpty(imgeURL)) {
					return isSumbit;
				}
				File file = new File(imgeURL);
				if (file.exists()) {
					FileBody fileupload = new FileBody(file);
					entity.addPart("file", fileupload);
				}
				HttpPost post = new HttpPost(destUrl);
				post.setEntity(entity);
				HttpResponse httpResponse = httpClient.execute(post);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String string="";
				while ((string = br.readLine()) != null) {
					sb.append(string);
				}
				br.close();
				String BakToserver=sb.toString();
				if(!TextUtils.isEmpty(BakToserver)){
					JSONObject mJsonObject=new JSONObject(BakToserver);
					boolean isSuccess=mJsonObject.getBoolean("status");
					String URLupload=null;
					if(mJsonObject.has("url")){
						URLupload=mJsonObject.getString("url");
					}
					isSumbit=isSuccess;
					Save.backToServer=URLupload;
					String msg=mJsonObject.getString("msg");
					// Only this exact message on a failed upload switches the dialog to the
					// too-many text.
					if(!isSuccess &&(!TextUtils.isEmpty(msg)&&msg.equals("image upload too many")))
						isUPToMany=true;
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return for an empty path.
			httpClient.getConnectionManager().shutdown();
		}
		return isSumbit;
	}

	/**
	 * Posts customizeTabId, token, projectId and two comma-joined strings built over the input
	 * entries, leaving out intro_button and intro_form. Labels and values are URL-encoded in
	 * UTF-8, so "Full name" becomes "Full+name", and an empty value is sent as a single space.
	 * Example: [intro B, text A = "x", radio C empty] gives fieldKey "A,C" and fieldValue "x, ".
	 * The reply comes to httpRequestDidFinish with an action that differs from mUrl.
	 */
	private boolean postData(String imageURl, Map<String, String> uplmap) {
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer stringKey = new StringBuffer();
		StringBuffer stringValue = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_saveFlexiForm.action");
		String destUrl = stringBuffer.toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		String mToken = (String) AppsLocalConfig.readConfig(mContext,"tokenFile", "token", null,AppsLocalConfig.TYPE_STRING);
		params.put("token", mToken);
		params.put("projectId", AppsProjectInfo.getInstance(mContext).getAppID());
		// fieldKey and fieldValue are put again on every pass, so the map ends up holding the
		// final strings.
		for (int j = 0; j < mFlexiFormList.size(); j++) {
			if(!mFlexiFormList.get(j).getInputType().equals("intro_button")&&!mFlexiFormList.get(j).getInputType().equals("intro_form")){
			try {
				// The last index gets no trailing comma; every earlier input entry gets one after
				// its key.
				if(j==mFlexiFormList.size()-1){
					if(!mFlexiFormList.get(j).getInputType().equals("intro_button")&&!mFlexiFormList.get(j).getInputType().equals("intro_form")){
						String keys = URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(), "utf8");
						stringKey.append(keys);
						String values = lmap.get(mFlexiFormList.get(j).getId());
						if (TextUtils.isEmpty(values)) {
							stringValue.append(" ");
						} else {
							String values1 = URLEncoder.encode(values, "utf8");
							stringValue.append(values1);
						}
					}
				} else {
					String keys = URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(), "utf8");
					stringKey.append(keys);  stringKey.append(",");
					String values = lmap.get(mFlexiFormList.get(j).getId());
					// For an input entry isLastInputView returns true straight away, so the value
					// gets a comma wherever the key does.
					boolean islast=isLastInputView(j);
					if (TextUtils.isEmpty(values)) {
						if(islast){
							stringValue.append(" ");	stringValue.append(",");
						} else {
							stringValue.append(" ");	
						}
					} else {
						String values1 = URLEncoder.encode(values, "utf8");
						if(islast){
							stringValue.append(values1); stringValue.append(",");
						} else {
							stringValue.append(values1);
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			}
			params.put("fieldKey", stringKey.toString());
			params.put("fieldValue", stringValue.toString());
		}
		try {
			// A dialog already showing is kept; otherwise a new submitting dialog is shown.
			if(!loginDialog.isShowing()){
				loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog, Flexi_FormLayout1Fragment.this);
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
			}
			// A new request object per submit, separate from the one used for loading.
			AppsHttpRequest mAppsHttpRequest = new AppsHttpRequest(mContext);
			mAppsHttpRequest.post(Flexi_FormLayout1Fragment.this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true on every path; the real outcome arrives through the HTTP callbacks.
		return true;
	}

	/**
	 * Scans forward from j and returns true at the first entry that is not intro_button or
	 * intro_form, false when only intro entries remain, and true when j is at or past the end. For
	 * [A, intro B], j=0 gives true and j=1 gives false.
	 */
	public boolean isLastInputView(int j){
		boolean islast=true;
		for(int i=j;i<mFlexiFormList.size();i++){
			if(mFlexiFormList.get(i).getInputType().equals("intro_button")||mFlexiFormList.get(i).getInputType().equals("intro_form")){
				islast=false;
			} else {
				islast=true;
				break;
			}
		}
		return islast;
	}

	/**
	 * Asks every field view to hide its keyboard; called from onDestroyView.
	 */
	public void HideAllViewKeyboard() {
		if(AppsFlexiFormBaseViewList==null || AppsFlexiFormBaseViewList.size()<=0){
			return;
		}
		for (int i = 0; i < AppsFlexiFormBaseViewList.size(); i++) {
			AppsFlexiFormBaseView appsFlexiFormBaseView = AppsFlexiFormBaseViewList.get(i);
			appsFlexiFormBaseView.HideKeyboard();
		}
	}

	/**
	 * Clears any pending jump, hides the shared top button, resets its tag to 0 and restores its
	 * background from the assets image; if that image cannot be read the background stays as it
	 * is.
	 */
	@Override
	public void onDestroyView() {
		jumptoList=null;
		fragmentInfo.setFlexiformlist(null);
		appsFragmentsetShareBtINVISIBLE();
		appsFragmentgetShareBt().setTag(0);
		Bitmap	shareBackgroundBitmap=null;
		String shareBackground="assets/projectinfo/www/css/btn-layout-share.png";
		try {
			shareBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, shareBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(shareBackgroundBitmap!=null)
			appsFragmentgetShareBt().setBackgroundDrawable(new  BitmapDrawable(shareBackgroundBitmap));
		HideAllViewKeyboard();
		super.onDestroyView();
	}
	

	/**
	 * Uploads the file at Save.upImagePath for the camera view at Save.CameraViewPosition.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean>{
		public final Context context;
		public PostPhotoTask(Context ctx) {
			context = ctx;
		}
		
		/**
		 * Runs on the main thread before the upload: applies the language setting, then shows the
		 * photo-upload dialog.
		 */
		@Override
		protected void onPreExecute() {
			changelangugae();
			loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog, Flexi_FormLayout1Fragment.this);
			loginDialog.show(AppsCommonUtil.getString(context,R.string.sumbiting_photo));
			super.onPreExecute();
		}
		
		/**
		 * Any exception leaves the result false, so onPostExecute takes the failure path.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean isSumbit = false;
			Bitmap mtempBitmap=null;
			try{
			if(!TextUtils.isEmpty(Save.upImagePath)){
				File file=new File(Save.upImagePath); 
				// Files at or under MAX_IMAGEDATA_LEN are uploaded as they are.
				if(file.exists()&&file.length()>MAX_IMAGEDATA_LEN){
					float scale=(MAX_IMAGEDATA_LEN/(1f*file.length()));
					if(mtempBitmap!=null&&!mtempBitmap.isRecycled()){
						mtempBitmap.isRecycled();
						mtempBitmap=null;
					}
					// 2,000,000 bytes gives scale 0.25 and 2.5 < 5, so the picture is read with 5;
					// 800,000 bytes gives 0.625 and 6.25, so it is read with 1.
					if(scale*10<5){
					mtempBitmap=AppsPhotoUtils.readPictureFroSDK(Save.upImagePath,5);
					} else {
						mtempBitmap=AppsPhotoUtils.readPictureFroSDK(Save.upImagePath,1);
					}
					mSuccessShowBitmap=mtempBitmap;
					// The re-encoded file's path replaces Save.upImagePath, so it is the file that
					// gets uploaded.
					String imagePath=AppsImageFactory.renameBitmap(mtempBitmap, tempPath, scale);                   
					Save.upImagePath=imagePath;
					AppsLog.e("imagePath" , imagePath + " |");
				}
			}
			isSumbit=postPhotofile(Save.upImagePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
			return isSumbit;
		}
		
		/**
		 * Runs on the main thread, where views may be changed.
		 */
		@Override
		protected void onPostExecute(Boolean isSumbit) {
			onCancelLoadingDialog();
			Boolean isUpSucess=false;
			if(isSumbit!=null){
			isUpSucess=isSumbit;
			int position=Save.CameraViewPosition;
			// The view at Save.CameraViewPosition must still be a camera view when the upload
			// ends.
			AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position);
			if(isUpSucess){// 成功  复制给控件
				if (AppsFlexiFormBaseViewList != null && AppsFlexiFormBaseViewList.size() > 0) {
					// On success the view's value becomes the server URL from Save.backToServer
					// instead of the local path, and the preview is shown.
					mAppsFlexiFormCameraView.UpToServerimage=Save.backToServer;
					Save.upImagePath=null;
					mAppsFlexiFormCameraView.mShowImage.setBackgroundDrawable(new BitmapDrawable(mSuccessShowBitmap));
				}
			} else {// 失败
				// On failure the view's value and the shared paths are cleared and the placeholder
				// image comes back, so submitting sends no picture for this view.
				Save.upImagePath=null;Save.backToServer=null;
				mAppsFlexiFormCameraView.UpToServerimage=null;
				mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.zhanweipic);
				if(mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()){
					mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
					mAppsFlexiFormCameraView.mShowBitmap=null;
				}
				String msg="";
				// The too-many message is shown only when postPhotofile set the flag; the flag is
				// reset so a later failure gets the general text.
				if(isUPToMany){
					isUPToMany=false;
					msg=mContext.getResources().getString(R.string.upload_too_many);
				} else msg=mContext.getResources().getString(R.string.sumbit_faile);
				final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
				appsDialogView.show();
				appsDialogView.setDialogMessage(msg);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogRigtBTOnClick() {
					}
					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}
					@Override
					public void DialogLeftBTOnClick() {
					}
					@Override
					public void callBack() {
					}
				});
			}
			}
			super.onPostExecute(isSumbit);
		}
	}

	/**
	 * Maps the stored language to a type for MainTools.changelanguage: "zh_cn" gives 0 and any
	 * other value gives 1; a null language throws.
	 */
	private void changelangugae() {
		String language=AppsDataInfo.getInstance(mContext).getLanguage();
		int lType=0;
		if(!language.equals("zh_cn"))
			lType=1;
		Log.v("gg1", "lType:"+lType);
		MainTools.changelanguage(mContext, lType);
	}

	/**
	 * Handler for the shared top button: saves the current entries to mDefaultlmap first, so they
	 * can be restored when this form is drawn again, then pushes the list fragment with the title
	 * and tab id.
	 */
	@Override
	public void appsFlexFormBtClickt(Button mShareBt) {
		SavemDefaultlmap();
		Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		Log.v("111111customizeTabId",fragmentInfo.getCustomizeTabId());
		Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
		pushNext(mFlexi_FormLayout1_Show_Fragment, true);
		mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
	}
}
