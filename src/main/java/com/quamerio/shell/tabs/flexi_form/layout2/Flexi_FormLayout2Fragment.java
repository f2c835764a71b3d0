/*
 * Shows a server-defined form, lets the user fill it in and attach photos, and submits it.
 * onCreateView draws the form from the cached definition when one exists, then initDataView
 * requests the definition from tabs_getFlexiForm.action; httpRequestDidFinish caches the reply and
 * builds views only when nothing was cached. DrawAutoView turns each FlexiForm entry into an input
 * view chosen by its input type, and AppsFlexiFormBaseViewList holds those views for validation,
 * saving and clearing. Photos come back through onActivityResult and are uploaded by
 * PostPhotoTask, with state shared through static Save fields, while the submit button runs
 * onClick, which gathers values into lmap and DataList for postData. The share button is borrowed
 * as a link to the submitted-list screen and restored in onDestroyView.
 */
package com.quamerio.shell.tabs.flexi_form.layout2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * 动态表单的主界面
 */

public class Flexi_FormLayout2Fragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener,AppsFragmentActivity.ShareBtFlexiClicktListener {
	private FragmentActivity mContext;
	private LinearLayout mLayoutContent;
	private ScrollView mScrollView;
	/**
	 * URL of tabs_getFlexiForm.action, built in onCreate and again in initDataView;
	 * httpRequestDidFinish and httpRequestDidFail compare the action against it to tell the
	 * form-definition request from a submit.
	 */
	private String mUrl;
	private String ServerUrL;
	/**
	 * Form definition in display order, with intro_button entries first once
	 * AddAppsFlexiFormIntroButtonViewTogether has run; postData walks it to build the field lists.
	 */
	private ArrayList<FlexiForm> mFlexiFormList;
	private AppsHttpRequest request;
	private AppsLoadingDialog loginDialog;
	LinearLayout.LayoutParams params;
	private Resources resources;
	/**
	 * Views built by DrawAutoView in list order; onClick, onActivityResult, the handler and
	 * PostPhotoTask read it, the camera views by index.
	 */
	private ArrayList<AppsFlexiFormBaseView> AppsFlexiFormBaseViewList;
	private Button mSubmitBt;
	private LinearLayout mLinearLayoutGone,mLinearLayoutIntraContent;
	private LinearLayout mLinearLayoutBT;
	public Bitmap mSuccessShowBitmap;
	/**
	 * Handler message code sent by the gallery thread once a picked image has been decoded.
	 */
	private final int REFLEASHVIEW = 1;
	/**
	 * Field id to value collected by onClick for the current submission; cleared before each
	 * collection, on invalid input and after a successful submit.
	 */
	HashMap<String, String> lmap = new HashMap<String, String>();
	private final int MAX_IMAGEDATA_LEN = 500 * 1000;// 可以上传的最大图片文件，500k
	private final String tempPath = "xinpu_temp.jpg";// 缩比例后可以上传的图片地址
	private String UpToServerImage = null;
	/**
	 * Set in onResume so the pre-draw listener adjusts the button position once.
	 */
	private boolean isScrooto=false;
	private String jumptoList=null;
    /**
     * Layout type passed to every input view's initView and to AdjustSumbitBtPosition from the
     * pre-draw listener.
     */
    private int layouttype=2;
    /**
     * Each row is {input label, value}; after a successful submit httpRequestDidFinish joins the
     * rows into the body of the stored message.
     */
    private ArrayList<String[]> DataList=new ArrayList<String[]>(); //保存提交的具体内容
    /**
     * Values saved by SavemDefaultlmap, keyed by form id; DrawAutoView applies each one once and
     * then nulls it.
     */
    HashMap<String, String> mDefaultlmap=new HashMap<String, String>(); 
    /**
     * True when onCreateView drew the form from cache, in which case the network reply only
     * refreshes the cache.
     */
    private boolean hasCachedData = false;
    private boolean isUPToMany=false;//用来标记上传照片是否超过多张
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the URL and shared containers are prepared here; the views themselves are created
		// in onCreateView.
		mContext = getActivity();
		final StringBuffer stringBuffer = new StringBuffer();
	    params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		AppsFlexiFormBaseViewList=new ArrayList<AppsFlexiFormBaseView>();
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getFlexiForm.action");
        mUrl =stringBuffer.toString();// 请求数据:规则
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Runs first so a pending request to jump to the list screen is handled on every resume.
		SendTodirect();
		ViewTreeObserver vto=mLinearLayoutGone.getViewTreeObserver();
		isScrooto=true;
		// The listener is added on every resume and removes itself on its first pre-draw.
		// isScrooto makes it adjust the button only on the first pre-draw after each resume, when
		// widths are known. Returning true lets drawing continue.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if (isScrooto) {
					AdjustSumbitBtPosition(layouttype);
					isScrooto=false;
				}
				mLinearLayoutGone.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A dialog exists from the start, so postData can call isShowing on it even when no
		// loading dialog was ever shown.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_view, container,false);
        mFlexiFormList=new ArrayList<FlexiForm>();
        // Drops views from a previous view hierarchy before DrawAutoView fills the list again.
        AppsFlexiFormBaseViewList.clear();
		resources = mContext.getResources();
		mLayoutContent = (LinearLayout) view.findViewById(R.id.flexi_form_layout1_content);
		mLinearLayoutIntraContent=(LinearLayout) view.findViewById(R.id.flexi_form_layout1_intr_content);    
		mLinearLayoutIntraContent.setVisibility(View.GONE);
		mScrollView= (ScrollView) view.findViewById(R.id.flexi_form_level1_scrollview);
		mLinearLayoutGone=(LinearLayout) view.findViewById(R.id.flexi_form_gone);   
		mLinearLayoutBT=(LinearLayout) view.findViewById(R.id.flexi_form_bT);
		mSubmitBt=(Button) view.findViewById(R.id.flexi_form_mysumbit);
		mSubmitBt.setOnClickListener(this);
		// The button background comes from the skin folder of the home-page skin; if loading fails
		// the bitmap stays null.
		String sumbitbg="assets/projectinfo/www/css/skin-" + AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/form-btn-bg-02.png";
	    Bitmap sumbitbgBitmap=null;
			try {
				sumbitbgBitmap=AppsImageFactory.getInstance().getBitmapFromAssets(mContext, sumbitbg);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		mSubmitBt.setBackgroundDrawable(new BitmapDrawable(sumbitbgBitmap));
		// Before layout the widths are 0, so this sets a left margin of 0; onResume centres the
		// button once sizes are known.
		AdjustSumbitBtPosition(1);
		// A cached definition lets the form appear at once, before the network reply arrives.
		mFlexiFormList = AppsCacheManager.defaultManager().ReadFlexiFormInfoDetailfromDetailCache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		// The share button is reused as the entry to the list of submissions: tag 1, list icon and
		// this fragment as its listener, all undone in onDestroyView.
		appsFragmentgetShareBt().setTag(1);
		appsFragmentsetShareBtVisiable();
		appsFragmentgetShareBt().setBackgroundResource(R.drawable.flexi_info_list);
		appsFragmentsetShareBtFlexiClicktListener(this);
		if (mFlexiFormList != null && mFlexiFormList.size() > 0) {
			hasCachedData = true;	
			AddAppsFlexiFormIntroButtonViewTogether();
			DrawAutoView();
		}else{
			hasCachedData = false;
		}
		// The request always goes out; when cached data was drawn, its reply only updates the
		// cache.
		initDataView();
		return view;
	}
	//调整提交按钮的位置，layoutype是显示的类型
	public void AdjustSumbitBtPosition(int layoutype){
		// Type 1 offsets the button by the width of mLinearLayoutBT; type 2 centres it in
		// mLinearLayoutGone, e.g. widths 720 and 200 give a margin of (720-200)/2 = 260. Any other
		// type keeps the current margin.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mSubmitBt.getLayoutParams();
		if (layoutype==1) {
			params.leftMargin =mLinearLayoutBT.getWidth();
		}else if(layoutype==2){
			params.leftMargin=(mLinearLayoutGone.getWidth()-mSubmitBt.getWidth())/2;	
		}
		mSubmitBt.setLayoutParams(params);		
	}
	//直接跳到列表展示列表
	public void SendTodirect(){
		// The flag is read and cleared together so the jump happens once; an exception here is
		// only printed.
		try {
			jumptoList=fragmentInfo.getFlexiformlist();
			fragmentInfo.setFlexiformlist(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any non-empty value triggers the jump. If the list screen is already current it is
		// resumed with MainTools.isRefreash set; otherwise a new list fragment is pushed with this
		// tab's title and customizeTabId.
		if (!TextUtils.isEmpty(jumptoList)) {
			jumptoList=null;
			fragmentInfo.setFlexiformlist(null);
			AppsFragmentContainerActivity activity= (AppsFragmentContainerActivity) mContext;
			AppsFragment appsFragment= activity.GetCurrentFragment();
			if (appsFragment instanceof Flexi_Form_BaseShowFlexiForm_Fragment) {
				MainTools.isRefreash=true;
				appsFragment.onResume();
			}else {
				MainTools.isRefreash=true;
				final Bundle bundle = new Bundle();
				bundle.putString("title", fragmentInfo.getTitle());
				bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
				Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment =new Flexi_Form_BaseShowFlexiForm_Fragment();
				pushNext(mFlexi_FormLayout1_Show_Fragment, true);
				mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
			}
		}
	}
	public void initDataView() {
		if (request == null)
			request = new AppsHttpRequest(mContext);
		final Map<String, String> params = new HashMap<String, String>();
		// The server gets the tab id and a JSONP callback name, so replies arrive wrapped in a
		// callback call.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		final StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getFlexiForm.action");
        mUrl =stringBuffer.toString();
		// The loading dialog appears only when nothing was drawn from cache, so a cached form is
		// not covered by it.
		if(!hasCachedData)
		{
			loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}	
		request.post(this,mUrl, params);
	}

	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOGET = 2;// 从相册中获取
	public static final int NONE = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// The camera view is found by the index in Save.CameraViewPosition and cast; this lookup
		// happens before the result code is checked.
		final int position=Save.CameraViewPosition;
		final AppsFlexiFormCameraView mAppsFlexiFormCameraView =(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position);
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		// Camera branch: Save.photoPhoto must hold the path of the taken photo; if it is empty a
		// failure dialog is shown and nothing is uploaded.
		if (requestCode == PHOTOHRAPH) {
			if (resultCode == Activity.RESULT_OK) {
				// The previous picture and pending upload path are dropped before the new photo is
				// handled.
				Save.upImagePath=null;
				mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.no_img);
				if (mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()) {
					mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
					mAppsFlexiFormCameraView.mShowBitmap=null;
				}
				if (TextUtils.isEmpty(Save.photoPhoto)) {
					final AppsDialogView appsDialogView=new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
					appsDialogView.show();
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						
						@Override
						public void DialogRigtBTOnClick() {//右边		
						}
						
						@Override
						public void DialogOneButton() {
							appsDialogView.DialgCancel();
						}

						@Override
						public void DialogLeftBTOnClick() {	//左边					
						}

						@Override
						public void callBack() {					
						}
					});
					return;
				}
				new File(Save.photoPhoto);
				// Until the upload finishes the view holds the local path; PostPhotoTask replaces
				// it with the server URL on success or null on failure.
				mAppsFlexiFormCameraView.UpToServerimage=Save.photoPhoto;
				Save.upImagePath=Save.photoPhoto;		
				 mSuccessShowBitmap= AppsPhotoUtils.readPictureFroSDK(Save.photoPhoto,10);
				 mAppsFlexiFormCameraView.mShowBitmap=mSuccessShowBitmap;

				// onActivityResult runs on the main thread, so the task can be started directly
				// here.
				PostPhotoTask photoTask = new PostPhotoTask(mContext);
				photoTask.execute();
			}
		}

		// Gallery branch: a null intent shows a toast and stops.
		if (requestCode == PHOTOGET) {
			if (data == null) {
				Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
				return;
			}
			    mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.no_img);
			    if (mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()) {
					mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
					mAppsFlexiFormCameraView.mShowBitmap=null;
				}
				Save.upImagePath=null;
				// The picked content URI is resolved to a file path in the background thread
				// below.
				final Uri uri = data.getData();      
					// The content query and decode run off the main thread. Any exception, a null
					// cursor, or a path not ending in jpg, jpeg, png or webp (any case) ends the
					// thread with no upload and no message.
					new Thread(){
						public void run(){
						try {							
							final String[] projection = {"_data"}; 
							final Cursor cursor =mContext.managedQuery(uri, projection, null, null, null);	
							if (cursor != null) {		
								final ContentResolver cr = mContext.getContentResolver(); 
								final int colunm_index = cursor.getColumnIndexOrThrow("_data"); 
								cursor.moveToFirst(); 
								final String path = cursor.getString(colunm_index); 								
								if (path.toLowerCase().matches(".*(jpg|jpeg|png|webp)")) {
									final BitmapFactory.Options options =new BitmapFactory.Options();
									 options.inJustDecodeBounds=false;
									 options.inPreferredConfig=Bitmap.Config.ARGB_8888;
									 options.inPurgeable=true;
									 options.inInputShareable=true;
									 // inSampleSize 10 decodes the preview at one tenth of each
									 // dimension.
									 options.inSampleSize=10;
									 final InputStream stream = cr.openInputStream(uri);
									 final Bitmap mTempShowBitmap=BitmapFactory.decodeStream(stream, null, options);
									 stream.close();
									 mSuccessShowBitmap=mTempShowBitmap;
									if (mTempShowBitmap!=null) {
										 mAppsFlexiFormCameraView.mShowBitmap=mTempShowBitmap;
										 // The upload must start from the main thread, so the path
										 // is handed to mHandler instead of starting PostPhotoTask
										 // from this thread.
										 Message message=new Message();
										 message.obj=path;
										 message.what=REFLEASHVIEW;
										 mHandler.sendMessage(message);
									}	
								}
							 }							
						} catch (Exception e) {	
							
						}
						
						
						};
					}.start();	
				
				super.onActivityResult(requestCode, resultCode, data);
		}
				
	}

	@Override
	public void onCancelLoadingDialog() {
		// Also called from both HTTP callbacks and from PostPhotoTask.onPostExecute to close
		// whichever loading dialog is current.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	private final Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {		
			switch (msg.what) {
			case REFLEASHVIEW:
				// Runs on the main thread for REFLEASHVIEW: stores the picked file path as both
				// the view's and Save's upload path, then starts PostPhotoTask, which reads
				// Save.upImagePath.
				final int position=Save.CameraViewPosition;
				final AppsFlexiFormCameraView mAppsFlexiFormCameraView =(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position);
				 final String mytempPath=(String) msg.obj;
				if (!TextUtils.isEmpty(mytempPath)) {

					mAppsFlexiFormCameraView.UpToServerimage = mytempPath;
					Save.upImagePath = mytempPath;
				}
				PostPhotoTask photoTask = new PostPhotoTask(mContext);
				photoTask.execute();
				
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,
			String action, String responseData) {
		// Any reply closes the loading dialog first; an empty reply is then ignored for both
		// request kinds.
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		 // Form-definition reply: the submit button is shown and the raw reply cached for this
		 // tab. Views are built only when onCreateView found no cache; otherwise the cached form
		 // stays and the new definition is used the next time the view is created.
		 if (mUrl==action) {
				if (responseData!= null) {
					mSubmitBt.setVisibility(View.VISIBLE);
					AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl,fragmentInfo.getCustomizeTabId(), responseData, 1);
					if (!hasCachedData) {
						// 创建对象
						try {

							// A parse failure leaves mFlexiFormList as the cache read left it,
							// with no entries, so the scroll view is hidden.
							final JSONArray jsonArray = MainTools
									.subStringToJSONArray(responseData);
							mFlexiFormList = FlexiForm
									.createFromJSON(jsonArray);
							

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
		}else {
			// Any other action is a submit reply; success needs isSuccess equal to 1, and the
			// optional id becomes the stored message key.
			int nsucess = 0;		
			String id=null;
			boolean isSuccessfull=false;
			if (!TextUtils.isEmpty(responseData)) {
				// Strips the JSONP wrapper by keeping the text from the first "{" and dropping the
				// last character. For example, vzmappcallback({"isSuccess":1,"id":"7"}) becomes
				// {"isSuccess":1,"id":"7"}. A response without a "{" counts as a failure.
				JSONObject result = null;
				try {
					responseData=responseData.substring(responseData.indexOf("{"), responseData.length()-1);
					result = new JSONObject(responseData);
					nsucess = result.getInt("isSuccess");
					if (nsucess == 1) {
						isSuccessfull=true;
					}
					if (result.has("id")) {
					 id=result.getString("id");
					}
				} catch (Exception e) {
					isSuccessfull=false;

				}
			}

			if (isSuccessfull) {
				// A successful submit is recorded as an outgoing message of type 3 for this tab,
				// keyed by the server id.
				final NotificationMessage m = new NotificationMessage();
				m.setmKey(id);
				m.setTabID(fragmentInfo.getCustomizeTabId());
				m.setmType(3);
				m.setIncoming(false);
				if (DataList!=null&&DataList.size()>0) {
					// Rows are joined as label:value with #^*+# between them, e.g. {Name,Tom} and
					// {Mail,a@b} give Name:Tom#^*+#Mail:a@b. With no rows no message is stored.
					final StringBuffer sb = new StringBuffer();
					lmap.entrySet().iterator();
					int i = 0;
					for (i = 0; i < DataList.size(); i++) {
						if (i != DataList.size() - 1) {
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
					m.setmKey(id);
					m.setSendDate(new Date().getTime());
					m.setBody(sb.toString());
					MessageDB.getInstance(mContext).putMessage(m);
				}
				// Collected data is cleared only after it has been written into the message.
				lmap.clear();
				DataList.clear();
				final AppsDialogView appsDialogView=new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
				appsDialogView.show();
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView.setDialogMessage(R.string.sumbit_sucess);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					
					@Override
					public void DialogRigtBTOnClick() {//右边	
						
					}
					
					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {	//左边					
					}

					@Override
					public void callBack() {					
					}
				});
				// Every input view is emptied and the shared photo state reset so the next
				// submission starts blank.
				for (int i = 0; i < AppsFlexiFormBaseViewList.size(); i++) {
					final AppsFlexiFormBaseView mAppsFlexiFormBaseView=AppsFlexiFormBaseViewList.get(i);
					mAppsFlexiFormBaseView.SetInputValueEmpty();
				}
				if (mSuccessShowBitmap!=null&&!mSuccessShowBitmap.isRecycled()) {
					mSuccessShowBitmap.isRecycled();
					mSuccessShowBitmap=null;
				}
				Save.backToServer=null;
				Save.photoPhoto=null;
				Save.upImagePath=null;
				mSubmitBt.setEnabled(true);
				UpToServerImage=null;
			}else {	
				// A failed submit shows a two-button dialog; no button text is set for it here.
				final AppsDialogView appsDialogView=new AppsDialogView(mContext, AppsDialogView.TYPE_TWO_BUTTONS);
				appsDialogView.show();				
				appsDialogView.setDialogMessage(R.string.sumbit_faile);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					
					@Override
					public void DialogRigtBTOnClick() {//右边		
					}
					
					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {	//左边					
					}

					@Override
					public void callBack() {					
					}
				});
				mSubmitBt.setEnabled(true);
			}	
		}	
	}

	//把表单中的所有相交类型聚合在一起显示
	public void AddAppsFlexiFormIntroButtonViewTogether(){
			// Stable reorder: all intro_button entries move to the front in their original order,
			// followed by the rest in theirs; e.g. [text A, intro_button B, date C, intro_button
			// D] becomes [B, D, A, C]. The copy in mtempFlexiFormList is needed because
			// mFlexiFormList is cleared and refilled in place.
			if (mFlexiFormList!=null&&mFlexiFormList.size()>0) {
			ArrayList<FlexiForm> intro_buttonFlexiFormList=new ArrayList<FlexiForm>();
			ArrayList<FlexiForm> mtempFlexiFormList=new ArrayList<FlexiForm>();
			mtempFlexiFormList.addAll(mFlexiFormList);
			for (FlexiForm mFlexiForm : mFlexiFormList) {
				String inputType = mFlexiForm.getInputType();
				if (inputType.equals("intro_button")) {
					intro_buttonFlexiFormList.add(mFlexiForm);
				}
			}
			mFlexiFormList.clear();
			if (intro_buttonFlexiFormList.size()>0) {					
				mFlexiFormList.addAll(intro_buttonFlexiFormList);
			}			
			for (FlexiForm mFlexiForm : mtempFlexiFormList) {
				String inputType = mFlexiForm.getInputType();
				if (!inputType.equals("intro_button")) {
					mFlexiFormList.add(mFlexiForm);
				}
			}
		 }
	}
//在离开表单界面的时候，应该把内容保存起来，以便用户再次使用的时候，还是原来的数据
	public void SavemDefaultlmap(){		
		// Stores each view's SaveInputValue under its form id, overwriting earlier saves; views
		// without a FlexiForm are skipped.
		if (AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0) {
			for (int i = 0; i < AppsFlexiFormBaseViewList.size(); i++) {
				AppsFlexiFormBaseView mAppsFlexiFormBaseView=AppsFlexiFormBaseViewList.get(i);
				if (mAppsFlexiFormBaseView.mFlexiForm!=null) {
					final String key= mAppsFlexiFormBaseView.mFlexiForm.getId();				
					mDefaultlmap.put(key, mAppsFlexiFormBaseView.SaveInputValue());
				}
			}
		}
	}
	public void DrawAutoView() {
		// Builds one view per entry by input type: intro_button views go into
		// mLinearLayoutIntraContent, all others into mLayoutContent, and each built view is also
		// appended to AppsFlexiFormBaseViewList. An entry whose type matches no branch gets no
		// view, so indices here can differ from those in mFlexiFormList.
		if (mFlexiFormList != null && mFlexiFormList.size() > 0) {
			mSubmitBt.setVisibility(View.VISIBLE);
			// Clearing keeps the list in step with the views added below.
			AppsFlexiFormBaseViewList.clear();
			for (int i = 0; i < mFlexiFormList.size(); i++) { 
			final FlexiForm mFlexiForm=mFlexiFormList.get(i);
			final String inputType=mFlexiForm.getInputType();
			if (inputType.equals("intro_button")) {
				Log.v("gg", "intro_button-i:"+i);	
				mLinearLayoutIntraContent.setVisibility(View.VISIBLE);				
				final AppsFlexiFormIntroButtonView mAppsFlexiFormIntroButtonView= new AppsFlexiFormIntroButtonView(mContext);
				mAppsFlexiFormIntroButtonView.initView(layouttype);
				mAppsFlexiFormIntroButtonView.SetFlexiFormValue(mFlexiForm);			
				mLinearLayoutIntraContent.addView(mAppsFlexiFormIntroButtonView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroButtonView);
				// A 1-pixel gray divider follows this intro button when the next entry is also an
				// intro button or when i+1 >= size-1; the first test short-circuits on the last
				// index so get(i+1) is not reached. For [intro B, intro D, text A, date C] only B
				// gets a divider.
				if (i + 1 >= mFlexiFormList.size() - 1 || mFlexiFormList.get(i + 1).getInputType().equals("intro_button")) {
					LinearLayout.LayoutParams  params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	                final LinearLayout mLinearLayout=new LinearLayout(mContext);	    
	                mLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightGray));
	                params1.height=1;
					mLinearLayoutIntraContent.addView(mLinearLayout,params1);
				}				
			}else if (inputType.equals("intro_form")) {
				final AppsFlexiFormIntorTextView mAppsFlexiFormIntorTextView= new AppsFlexiFormIntorTextView(mContext);
				mAppsFlexiFormIntorTextView.initView(layouttype);
				mAppsFlexiFormIntorTextView.SetFlexiFormValue(mFlexiForm);
				mLayoutContent.addView(mAppsFlexiFormIntorTextView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntorTextView);
			}else if (inputType.equals("numeral")) {
				AppsFlexFormNumeralView  mAppsFlexFormNumeralView =new AppsFlexFormNumeralView(mContext);
				mAppsFlexFormNumeralView.initView(layouttype);
				mAppsFlexFormNumeralView.SetFlexiFormValue(mFlexiForm);
				// A value saved by SavemDefaultlmap is applied once and then nulled, so a later
				// redraw does not reapply it; the branches below repeat this pattern.
				String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexFormNumeralView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}		
				mLayoutContent.addView(mAppsFlexFormNumeralView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexFormNumeralView);
			}else if (inputType.equals("text")) {
				final AppsFlexiFormSinEdit mAppsFlexiFormSinEdit=new AppsFlexiFormSinEdit(mContext);
				mAppsFlexiFormSinEdit.initView(layouttype);
				mAppsFlexiFormSinEdit.SetFlexiFormValue(mFlexiForm);
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormSinEdit.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormSinEdit, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormSinEdit);
			}else if (inputType.equals("date")) {
				Log.v("gg", "date-i:"+i);	
				final AppsFlexiFormDateView mAppsFlexiFormDateView=new AppsFlexiFormDateView(mContext);
				mAppsFlexiFormDateView.initView(layouttype);
				mAppsFlexiFormDateView.SetFlexiFormValue(mFlexiForm);
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormDateView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormDateView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormDateView);
			}else if (inputType.endsWith("time")) {				
				Log.v("gg", "time-i:"+i);	
				final AppsFlexiFormTimeView mAppsFlexiFormTimeView=new AppsFlexiFormTimeView(mContext);
				mAppsFlexiFormTimeView.initView(layouttype);
				mAppsFlexiFormTimeView.SetFlexiFormValue(mFlexiForm);
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormTimeView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormTimeView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormTimeView);
			}else if (inputType.equals("checkbox")) {
				Log.v("gg", "cb-i:"+i);	
				final AppsFlexiFormCheckBoxView mAppsFlexiFormCheckBoxView=new AppsFlexiFormCheckBoxView(mContext);
				mAppsFlexiFormCheckBoxView.initView(layouttype);
				mAppsFlexiFormCheckBoxView.SetFlexiFormValue(mFlexiForm);
				// Options are added before a saved value is applied; checkbox and radio views are
				// added without the shared layout params.
				mAppsFlexiFormCheckBoxView.AddCheckBoxViews();
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormCheckBoxView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormCheckBoxView);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormCheckBoxView);
			}else if (inputType.equals("radio")) {	
				Log.v("gg", "radio-i:"+i);	
				final AppsFlexiFormRadioView mAppsFlexiFormIntroView=new AppsFlexiFormRadioView(mContext);
				mAppsFlexiFormIntroView.initView(layouttype);
				mAppsFlexiFormIntroView.SetFlexiFormValue(mFlexiForm);
				mAppsFlexiFormIntroView.AddRadioView();
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormIntroView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormIntroView);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroView);
			}else if (inputType.equals("textarea")) {
				Log.v("gg", "textarea-i:"+i);	
				final AppsFlexiFormIntroTextareaView mAppsFlexiFormIntroTextareaView=new AppsFlexiFormIntroTextareaView(mContext);
				mAppsFlexiFormIntroTextareaView.initView(layouttype);
				mAppsFlexiFormIntroTextareaView.SetFlexiFormValue(mFlexiForm);	
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormIntroTextareaView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormIntroTextareaView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroTextareaView);
			}else if (inputType.equals("camera")) {
				Log.v("gg", "camera-i:"+i);	
				final AppsFlexiFormCameraView mAppsFlexiFormCameraView =new AppsFlexiFormCameraView(mContext);
				mAppsFlexiFormCameraView.initView(layouttype);
				mAppsFlexiFormCameraView.SetFlexiFormValue(mFlexiForm);
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormCameraView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormCameraView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormCameraView);
				// The camera view receives this fragment's unique tag and its own index in
				// AppsFlexiFormBaseViewList; the photo callbacks later cast the entry at
				// Save.CameraViewPosition back to AppsFlexiFormCameraView.
				mAppsFlexiFormCameraView.setUniqueTagAndViewAtPosition(getUniqueTag(),AppsFlexiFormBaseViewList.size()-1);
				
			}else if (inputType.equals("email")) {
				Log.v("gg", "eee:"+i);	
				final AppsFlexiFormIntroEmailView mAppsFlexiFormIntroEmailView=new AppsFlexiFormIntroEmailView(mContext);
				mAppsFlexiFormIntroEmailView.initView(layouttype);
				mAppsFlexiFormIntroEmailView.SetFlexiFormValue(mFlexiForm);
				final String valuse=mDefaultlmap.get(mFlexiForm.getId());
				if (!TextUtils.isEmpty(valuse)) {
					mAppsFlexiFormIntroEmailView.SetSaveInputValue(mDefaultlmap.get(mFlexiForm.getId()));
					mDefaultlmap.put(mFlexiForm.getId(), null);
				}
				mLayoutContent.addView(mAppsFlexiFormIntroEmailView, params);
				AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroEmailView);
			 }			
		  }			
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed form-definition request hides the form; a failed submit shows a one-button
		// failure dialog.
		if(action ==mUrl){
			mScrollView.setVisibility(View.GONE);
		}else {
			final AppsDialogView appsDialogView=new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
			appsDialogView.show();
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView.setDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
				
				@Override
				public void DialogRigtBTOnClick() {//右边		
				}
				
				@Override
				public void DialogOneButton() {
					appsDialogView.DialgCancel();
				}

				@Override
				public void DialogLeftBTOnClick() {	//左边					
				}

				@Override
				public void callBack() {					
				}
			});
		}
    }

	@Override
	public void onClick(View v) {
		// Only the submit button is handled. Views are walked in order: camera views contribute
		// their upload URLs joined by underscores, e.g. u1 and u2 give u1_u2, and every view must
		// pass isValidInput.
		if (v==mSubmitBt) {
			if (AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0) {	
				final StringBuffer sb=new StringBuffer();
				lmap.clear();
				DataList.clear();
				for (int i = 0; i < AppsFlexiFormBaseViewList.size(); i++) {
					final AppsFlexiFormBaseView appsFlexiFormBaseView= AppsFlexiFormBaseViewList.get(i);
					if (appsFlexiFormBaseView instanceof AppsFlexiFormCameraView) {
						AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) appsFlexiFormBaseView;
						 String imagURl=mAppsFlexiFormCameraView.UpToServerimage;
						 if (TextUtils.isEmpty(sb.toString())) {
							sb.append(imagURl);
						 }else {
							sb.append("_");
							sb.append(imagURl);
						}
					}
					if (appsFlexiFormBaseView.isValidInput()) {
						// Each key from GetUpLoadValues goes into lmap, and a {label, value} row
						// goes into DataList using the label of the entry whose id equals the key,
						// or an empty label when none matches.
						final Map<String, String> tempMap=appsFlexiFormBaseView.GetUpLoadValues();
						if (tempMap!=null&&tempMap.size()>0) {						
							final Iterator<Map.Entry<String, String>> iter = tempMap.entrySet().iterator();
							while (iter.hasNext()) {
								final Map.Entry<String, String> entry = iter.next();								
								lmap.put(entry.getKey(), entry.getValue());
								String inputtile="";
								for (int j = 0; j <mFlexiFormList.size() ; j++) {
									if (entry.getKey().equals(mFlexiFormList.get(j).getId())) {
										 inputtile=mFlexiFormList.get(j).getInputLabel();
										 break;
									}
								}
								String[] row = { inputtile,entry.getValue() };
								DataList.add(row);
							}
						}					
					}else {
						// The first invalid view aborts the submission: collected data is
						// discarded, its GetisValidInputTitle text is shown and nothing is posted.
						lmap.clear();						
						DataList.clear();
						mSubmitBt.setClickable(true);
                       final String title= appsFlexiFormBaseView.GetisValidInputTitle();
                       final AppsDialogView appsDialogView=new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
       				   appsDialogView.show();
       				   appsDialogView.setDialogLeftButText(R.string.sure);
       				   appsDialogView.setDialogMessage(title);
       				   appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
       				   	
       				   	@Override
       				   	public void DialogRigtBTOnClick() {//右边		
       				   		}
       				   	
       					@Override
       				    	public void DialogOneButton() {
       				    		appsDialogView.DialgCancel();
       				    	}

       				   	@Override
       				    	public void DialogLeftBTOnClick() {	//左边					
       				    	}

       					@Override
       				    	public void callBack() {					
       				    	}
       				   });
       				                     	
                      return;
					}					
				}
				// Reached only when every view was valid.
				UpToServerImage=sb.toString();
					postData(UpToServerImage,lmap);
			}			
		}
	}

	private boolean postPhotofile(String imgeURL) {
		// Synchronous multipart upload to imageUpload_uploadImage.action, run from
		// PostPhotoTask.doInBackground, since network calls may not run on the main thread.
		boolean isSumbit = false;
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile", "token", null, AppsLocalConfig.TYPE_STRING);
		StringBuffer sb = new StringBuffer();

		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity();
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			// appId and token are added first; a failure here is printed and the upload goes on.
			entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(
					mContext).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// An empty path returns false without sending; the finally block still shuts down the
			// client.
			if (TextUtils.isEmpty(imgeURL)) {
				return isSumbit;
			}
			File file = new File(imgeURL);
			// A missing file is not treated as an error: the request is sent without a file part.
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
			String line = null;

			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			String json = sb.toString();

			if (!TextUtils.isEmpty(json)) {
				JSONObject object = new JSONObject(json);
				// The reply needs a boolean status; its optional url goes to Save.backToServer,
				// null when absent. isSumbit is set before msg is read, so a missing msg, which
				// throws, still returns the status already read.
				boolean isSuccess = object.getBoolean("status");
				String URLupload = null;
				if (object.has("url")) {
					URLupload = object.getString("url");
				}
				Save.backToServer = URLupload;
				isSumbit = isSuccess;
				String msg=object.getString("msg");
				if (!isSuccess&&!TextUtils.isEmpty(msg)) {
					// This exact message sets isUPToMany so onPostExecute shows the
					// upload_too_many text instead of the generic failure.
					if (msg.equals("image upload too many")) {
						isUPToMany=true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return isSumbit;
	}

	private boolean postData(String imageURl,Map<String, String> uplmap ) {
		 // Builds the tabs_saveFlexiForm.action request: tab id, token, project id, and
		 // fieldKey/fieldValue lists made from every entry that is not intro_button or intro_form,
		 // with values read from lmap by entry id.
		 final StringBuffer stringBuffer= new StringBuffer();
		 final StringBuffer stringKey= new StringBuffer();
		 final StringBuffer stringValue=new StringBuffer();		 
	 	 stringBuffer.append(ServerUrL);
         stringBuffer.append("/");
         stringBuffer.append("wc_mg");
         stringBuffer.append("/");
         stringBuffer.append("tabs_saveFlexiForm.action");
		 final String destUrl =stringBuffer.toString();
		 Map<String, String> params = new HashMap<String, String>();	
		 params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		 final String mToken=(String) AppsLocalConfig.readConfig(mContext,"tokenFile", "token", null,AppsLocalConfig.TYPE_STRING);
		 params.put("token", mToken);
		 params.put("projectId",AppsProjectInfo.getInstance(mContext).getAppID());	
		 for (int j = 0; j < mFlexiFormList.size(); j++) {
			 if (mFlexiFormList.get(j).getInputType().equals("intro_button")||mFlexiFormList.get(j).getInputType().equals("intro_form")) {
			 }else {
			  try {
				// Labels and values are URL-encoded with the utf8 charset name and joined by
				// commas; an empty value becomes a single space. Example: [intro_button, text Name
				// id a, email Mail id b] with lmap {a:Tom} gives fieldKey Name,Mail and fieldValue
				// Tom, followed by a space.
				if (j==mFlexiFormList.size()-1) {
					if (mFlexiFormList.get(j).getInputType().equals("intro_button")||mFlexiFormList.get(j).getInputType().equals("intro_form")) {

					}else {
					    String keys = URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(),"utf8");
						stringKey.append(keys);
						String values=lmap.get(mFlexiFormList.get(j).getId());
						if (TextUtils.isEmpty(values)) {
							stringValue.append(" ");
						} else {
							values = URLEncoder.encode(values, "utf8");
							stringValue.append(values);
						}							
					}
				} else {
						String keys = URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(),"utf8");
						stringKey.append(keys);
						stringKey.append(",");
						String values=lmap.get(mFlexiFormList.get(j).getId());
						// isLastInputView(j) is true here because entry j itself is not an intro
						// type, so every value before the last entry's is followed by a comma.
						boolean islast=isLastInputView(j);
						if (TextUtils.isEmpty(values)) {
							if (islast) {
								stringValue.append(" ");
								stringValue.append(",");
							}else {
								stringValue.append(" ");
							}
						} else {
							values = URLEncoder.encode(values, "utf8");
							if (islast) {
								stringValue.append(values);
								stringValue.append(",");
							}else {
								stringValue.append(values);
							}
						}						
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
			 // Both params are overwritten on each pass, so after the loop they hold the complete
			 // lists; they are set even when every entry is an intro type, as empty strings, and
			 // an empty mFlexiFormList sends neither.
			 params.put("fieldKey", stringKey.toString());
			 params.put("fieldValue", stringValue.toString()); 	
		}	
		try {
			// A new submitting dialog is shown only if no loading dialog is already on screen.
			if (!loginDialog.isShowing()) {
				loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.sumbiting));
			}
			// The reply comes back through httpRequestDidFinish with destUrl as the action, which
			// differs from mUrl and so takes the submit path.
			AppsHttpRequest request = new AppsHttpRequest(mContext);
			request.post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true in every case; failure is reported through httpRequestDidFail or the reply.
		return true;
	}

	public boolean isLastInputView(int j){
		// Scans from j for the first entry that is not intro_button or intro_form: true if one
		// exists, false if every entry from j on is an intro type, and true when j is at or past
		// the end.
		boolean islast=true;
		for (int i = j; i < mFlexiFormList.size(); i++) {		
			if (mFlexiFormList.get(i).getInputType().equals("intro_button")||mFlexiFormList.get(i).getInputType().equals("intro_form")) {
				islast=false;
			}else {
				islast=true;
				break;
			}
		}		
		return islast;	
	}
	//隐藏所有View获得焦点的键盘
	public void HideAllViewKeyboard(){
		// Called from onDestroyView so no input view leaves the keyboard open.
		if (AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0) {
			for (int i = 0; i < AppsFlexiFormBaseViewList.size(); i++) {
				AppsFlexiFormBaseView appsFlexiFormBaseView=AppsFlexiFormBaseViewList.get(i);
				appsFlexiFormBaseView.HideKeyboard();
			}
		}
	}
	
	@Override
    public void onDestroyView() {	   
		// Clears any pending jump to the list and gives the share button back its hidden state,
		// tag 0 and share image; if that image fails to load the list icon stays.
		jumptoList=null;
		fragmentInfo.setFlexiformlist(null);
		appsFragmentsetShareBtINVISIBLE();
	    appsFragmentgetShareBt().setTag(0);
	    final String share="assets/projectinfo/www/css/btn-layout-share.png";
		Bitmap shareBitmap=null;
		try {
			shareBitmap=AppsImageFactory.getInstance().getBitmapFromAssets(mContext, share);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (shareBitmap!=null) {
			appsFragmentgetShareBt().setBackgroundDrawable(new BitmapDrawable(shareBitmap));
		}	
		HideAllViewKeyboard();
		super.onDestroyView();
    }
	@Override
	public void appsFlexFormBtClickt(Button mShareBt) {	   
		// Saving first lets DrawAutoView refill the inputs when this fragment's view is recreated
		// after returning from the pushed list screen.
		SavemDefaultlmap();
		final Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment =new Flexi_Form_BaseShowFlexiForm_Fragment();
		pushNext(mFlexi_FormLayout1_Show_Fragment, true);
		mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
	}
	
	
	
	/**
	 * Uploads Save.upImagePath off the main thread: a progress dialog in onPreExecute, scaling and
	 * upload in doInBackground, then onPostExecute on the main thread writes the server URL into,
	 * or clears, the camera view found by Save.CameraViewPosition.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
		public final Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The language is applied before the dialog text is read from resources.
			changelangugae();
			loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
					Flexi_FormLayout2Fragment.this);
			loginDialog.show(AppsCommonUtil.getString(context,
					R.string.sumbiting_photo));
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					File file = new File(Save.upImagePath);
					// Only files over MAX_IMAGEDATA_LEN are rescaled; scale is the allowed size
					// over the file size, e.g. 1,000,000 bytes gives 0.5 and 10*0.5 = 5, so
					// readPictureFroSDK gets 1, while 2,000,000 bytes gives 0.25, 2.5 < 5, so it
					// gets 5.
					if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {

						float scale = (MAX_IMAGEDATA_LEN / (file.length() * 1.0f));
						Bitmap mtempBitmap = null;
						if (mtempBitmap != null
								&& !mtempBitmap.isRecycled()) {
							mtempBitmap.isRecycled();
						}
						Bitmap mytestbitmap;
						if (10 * scale < 5) {
							mytestbitmap = AppsPhotoUtils
									.readPictureFroSDK(Save.upImagePath, 5);
						} else {
							mytestbitmap = AppsPhotoUtils
									.readPictureFroSDK(Save.upImagePath, 1);
						}

						mtempBitmap = mytestbitmap;
						// The decoded bitmap also becomes the preview shown after a successful
						// upload.
						mSuccessShowBitmap = mtempBitmap;

						// renameBitmap receives the bitmap, tempPath and scale, and the path it
						// returns replaces Save.upImagePath for the upload.
						String myRenametempath = AppsImageFactory
								.renameBitmap(mytestbitmap, tempPath, scale);
						Save.upImagePath = myRenametempath;
						AppsLog.e("imagePath", Save.upImagePath + " |");
					}
				}
				// Files at or under the limit, and missing files, go to postPhotofile unchanged;
				// any exception leaves the result false.
				result = postPhotofile(Save.upImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			onCancelLoadingDialog();
			Boolean isUpSucess = false;
			// doInBackground always returns a non-null Boolean, so this branch always runs.
			if (result != null) {
				isUpSucess = result;
				final int position = Save.CameraViewPosition;
				AppsFlexiFormCameraView mAppsFlexiFormCameraView = (AppsFlexiFormCameraView) AppsFlexiFormBaseViewList
						.get(position);
				if (isUpSucess) {

					if (null != AppsFlexiFormBaseViewList
							&& AppsFlexiFormBaseViewList.size() > 0) {

						// On success the view's upload value becomes the server URL saved by
						// postPhotofile, and the preview bitmap is shown.
						mAppsFlexiFormCameraView.UpToServerimage = Save.backToServer;
						Save.upImagePath = null;
						mAppsFlexiFormCameraView.mShowImage
								.setBackgroundDrawable(new BitmapDrawable(
										mSuccessShowBitmap));
					}

				} else {
					// On failure the photo state is cleared and the placeholder restored;
					// isUPToMany picks the message and is reset so the next failure uses the
					// generic text.
					Save.upImagePath = null;
					Save.backToServer = null;
					mAppsFlexiFormCameraView.UpToServerimage = null;
					mAppsFlexiFormCameraView.mShowImage
							.setBackgroundResource(R.drawable.no_img);
					if (mAppsFlexiFormCameraView.mShowBitmap != null
							&& !mAppsFlexiFormCameraView.mShowBitmap
									.isRecycled()) {
						mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
						mAppsFlexiFormCameraView.mShowBitmap = null;
					}
	
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, AppsDialogView.TYPE_ONE_BUTTON);
					appsDialogView.show();
					appsDialogView.setDialogLeftButText(R.string.sure);
					String msg=null;
					if (isUPToMany) {
						isUPToMany=false;
						msg=	mContext.getResources().getString(R.string.upload_too_many);
					}else {
						msg= mContext.getResources().getString(R.string.sumbit_faile);
					}
					appsDialogView.setDialogMessage(msg);
					
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

								@Override
								public void DialogRigtBTOnClick() {// 右边
								}

								@Override
								public void DialogOneButton() {
									appsDialogView.DialgCancel();
								}

								@Override
								public void DialogLeftBTOnClick() { // 左边
								}

								@Override
								public void callBack() {
								}
							});
				}

			}
			super.onPostExecute(result);
		}
	}
	
	private void changelangugae() {
		// zh_cn selects type 0 and any other language type 1 for MainTools.changelanguage.
		final String language = AppsDataInfo.getInstance(mContext).getLanguage();
		int lType =0;
		if (language.equals("zh_cn")) {
			lType=0;
		}else {
			lType=1;
		}
		Log.v("gg2", "lType:"+lType);
		MainTools.changelanguage(mContext, lType);
	}
}
