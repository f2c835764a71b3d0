/*
 * Shows a points panel as a dialog anchored near the top of the screen, and drives the daily
 * sign-in flow from it. The dialog and its views live in static fields, so every static method
 * here works on the most recently built dialog. showDialog(Context, AppsRootFragment) must run
 * first: it inflates the layout, binds the views, fills them through setScoreData and attaches the
 * click handlers; the no-argument showDialog then displays that dialog. A sign-in tap by a
 * logged-in user starts a chain of requests: initMpointData posts a signed request, a status of
 * "1" leads to initScorePanelData, that calls initScoreData, and initScoreData ends by calling
 * setScoreData to redraw the balances. The rule and "more" taps close the dialog and push a web
 * page onto the stored navigation fragment.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.ScoreRuleWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MD5Util;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsScoreDialogView {
	
	/**
	 * Rebuilt on every showDialog(Context, AppsRootFragment) call; click handlers read this field
	 * when clicked, so they act on the newest dialog.
	 */
	public static Dialog dialog ;
	
	public static View view ;
	
	public static TextView mMpoint;
	
	public static TextView mBpoint ;
	
	//签到
	public static TextView mDaySigned ;
	
	public static TextView mDaySign;
	
	// M积分 名字
	public static TextView mMpointName;
	// B积分 名字
	public static TextView mBpointName;
	
	//mpoint Icon
	public static ImageView mMpointIcon ;
	
	public static ImageView bg;
	// bpoint Icon
	public static ImageView mBpointIcon ;
	
	public static TextView mScoreRule ;
	
	/**
	 * Set by showDialog and used by the rule and "more" click handlers to push the next page.
	 */
	public static AppsRootFragment mNavigationFragment;

	public static RelativeLayout mScoreMore;
	
	
	
	
	/**
	 * Created on the first sign-in and reused afterwards, so it keeps the Context it was first
	 * built with; scoreRequest and scorePanelRequest follow the same pattern.
	 */
	public static AppsHttpRequest mpiontRequest;
	
	public static AppsHttpRequest scoreRequest;
	
	private static AppsHttpRequest scorePanelRequest;
	
	/**
	 * Builds the dialog but does not show it; call showDialog() afterwards. A second call rebinds
	 * every static view field to the new layout.
	 */
	public static void showDialog(Context context,AppsRootFragment navigationFragment){
		mNavigationFragment = navigationFragment ;
		dialog = new Dialog(context, R.style.DialogStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.score_dialog_view, null);//定义布局
     
        //成员变量
        mMpoint = (TextView) view.findViewById(R.id.mpoint);
        mBpoint = (TextView) view.findViewById(R.id.bpoint);
        mMpointIcon = (ImageView) view.findViewById(R.id.mpoint_icon);
        mBpointIcon = (ImageView) view.findViewById(R.id.bpoint_icon);
        bg = (ImageView) view.findViewById(R.id.bg);
        mMpointName = (TextView) view.findViewById(R.id.mpoint_name);
        mBpointName = (TextView) view.findViewById(R.id.bpoint_name);
        mScoreRule = (TextView) view.findViewById(R.id.score_rule);
        mDaySign = (TextView) view.findViewById(R.id.day_sign);
        mDaySigned = (TextView) view.findViewById(R.id.day_signed);
        mScoreMore = (RelativeLayout) view.findViewById(R.id.score_more);
        
        // Must come after every findViewById above, because setScoreData writes to all of the
        // bound views.
        setScoreData(context);
        initLisenter(context);
        
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Window attributes are changed after setContentView, on the window of the dialog that was
        // just built.
        Window dialogWindow = dialog.getWindow();
        //设置Window显示的位置，默认居中，
    	WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    	// With TOP gravity, lp.y counts down from the top edge instead of offsetting from the
    	// centre.
    	lp.gravity = Gravity.TOP;
    	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //如果为样式是透明，那么就需要经下方的信息栏用一个占位栏占用起来，否则设置的top值会偏移
    	lp.y = dip2px(context, 62) - getStatusBarHeight(context);//设置Dialog距离顶部的距离
        dialogWindow.setAttributes(lp);
	}
	
	 /**
	  * Scales by display density and truncates toward zero: 62 dp at density 1.5 gives 93, while
	  * 0.5 dp at density 3 gives 1 (from 1.5).
	  */
	 public static int dip2px(Context context, float dpValue) {
		 final float scale = context.getResources().getDisplayMetrics().density;
	     return (int) (dpValue * scale);
	    }
	 
	 /**
	  * 设置积分数据
	  */
	 public static void setScoreData(Context context){
		 // Skips all work until showDialog has bound the views; only mMpoint is checked, the
		 // others are assumed to have been bound together with it.
		 if(mMpoint != null){
			 mMpoint.setText(MainTools.getMPoints());
			 mBpoint.setText(MainTools.getBPoints());
			 mMpointName.setText(MainTools.getPointsName("MPOINTNAME", "M Point"));
			 mBpointName.setText(MainTools.getPointsName("BPOINTNAME", "B Point"));
			 // Each image gets a half-size thumbnail request, shows its placeholder until loading
			 // finishes, skips the fade animation, and caches both the source and the resized
			 // result on disk.
			 Glide.with(context).load(MainTools.getPointsIcon(context,"MPOINTICON"))
				.thumbnail(0.5f)
				.placeholder(R.drawable.mpoint)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(mMpointIcon);
			 Glide.with(context).load(MainTools.getPointsIcon(context,"BPOINTICON"))
					.thumbnail(0.5f)
					.placeholder(R.drawable.bpoint)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(mBpointIcon);
			 Glide.with(context).load(MainTools.getPointsIcon(context,"BG"))
					.thumbnail(0.5f)
					.placeholder(R.drawable.score_bg)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(bg);
		 }
	 }
	 
	 /**
	  * All three handlers read the static dialog and mNavigationFragment when clicked, not when
	  * they are attached.
	  */
	 public static void initLisenter(final Context contex){
		 mScoreRule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed first so that it does not stay on top of the pushed
				// page.
				dialog.dismiss();
				ScoreRuleWebView scoreRule = new ScoreRuleWebView();
				mNavigationFragment.pushNext(scoreRule, true);
			}
		});
		 
		 mDaySign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to login instead, and must tap sign-in again
				// afterwards.
				if (MainTools.isLogin(contex)) {
					Log.e("AppsScoreDialogView", "onClick: ");
					initMpointData(contex);
				}else{
					
					MainTools.LoginMember(contex);
				}
			}
		});
		 
		 mScoreMore.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					if (dialog != null) {
					    dialog.dismiss();
					}

					String url = "http://www.points-portal.example/HybridH5/integralPrefecture.html";
					Bundle bundle = new Bundle();
					// The page address reaches the pushed fragment only through its arguments
					// Bundle, under the key "url".
					bundle.putSerializable("url", url);
					VZHBWebView webView = new VZHBWebView();
					webView.setArguments(bundle);
					mNavigationFragment.pushNext(webView, true);
				}
			});
	 }
	 
	 /**
	  * 签到获得积分
	  * @param mContext
	  */
	 private static void initMpointData(final Context mContext) {
			if (mpiontRequest == null) {
			    mpiontRequest = new AppsHttpRequest(
						mContext);
			}

			String memberId = (String) AppsLocalConfig
					.readConfig(mContext, "MicroMallloginFile",
							"memberId", null,
							AppsLocalConfig.TYPE_STRING);

			// A single timestamp is used both in the signed map and in the sent parameters, so the
			// two values match.
			Long time = System.currentTimeMillis();

			// The TreeMap keeps the signed fields in key order (action, appId, memberId, time), so
			// the signature input has a fixed order; jsoncallback is sent but not signed.
			SortedMap<String, String> packageParams = new TreeMap<String, String>();
			packageParams.put("action", "Sign");
			packageParams.put("appId", AppsProjectInfo.getInstance(
					mContext).getAppID());
			packageParams.put("memberId", memberId);
			packageParams.put("time", time.toString());

			Map<String, String> params = new HashMap<String, String>();

			params.put("appId", AppsProjectInfo.getInstance(mContext)
					.getAppID());
			params.put("jsoncallback", "vzmappcallback");
			params.put("memberId", memberId);
			// The signature is computed over packageParams only and then trimmed before it is
			// sent.
			params.put("sign",
					MD5Util.createSign(packageParams).trim());
			params.put("time", time.toString());
			params.put("action", "Sign");

			// The endpoint is the configured server base followed by a fixed wc_mg action path.
			StringBuffer stringBuffer = new StringBuffer();
			String ServerUrL = AppsDataInfo.getInstance(mContext)
					.getServer();
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("wallet_addMemberMPointRecord.action");
			String url = stringBuffer.toString();


			mpiontRequest.post(
					new AppsHttpRequest.AppsHttpRequestListener() {

						@Override
						public void httpRequestDidFail(
								AppsHttpRequest httpRequest,
								String errorType) {

						}

						@Override
						public void httpRequestDidFinish(
								AppsHttpRequest httpRequest,
								String requestTag, String result) {
							
							Log.v("----initMpointData-----", result);

							JSONObject jSONObject;
							try {
								jSONObject = MainTools
										.subStringToJSONObject(result);
								String status = jSONObject
										.getString("status");
								
								// Only status "1" continues the chain; "0", "2", "3" and "4" each
								// show their own toast, and any other value shows a generic one.
								if (status.equals("0")) {
									Toast.makeText(mContext, "签名错误，请联系客服!", Toast.LENGTH_SHORT).show();
								} else if(status.equals("1")){
									//签到成功，进行数据的获取赋值操作
									initScorePanelData(mContext);
			
								}else if(status.equals("2")){
									Toast.makeText(mContext, "操作过于频繁，请稍后再试!", Toast.LENGTH_SHORT).show();
								}else if(status.equals("3")){
									Toast.makeText(mContext, "您今日签到已到达上限，请明日再来!", Toast.LENGTH_SHORT).show();
								}else if(status.equals("4")){
									Toast.makeText(mContext, "您刚刚已签到，请稍后再来!", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(mContext, "未知错误，请联系客服!",
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, url, params);
		}
	 
	 /**
	  * Fetches the member's balances and stores any bPoints and mPoints it finds in MainTools,
	  * then redraws the dialog.
	  */
	 private static void initScoreData(final Context mContext) {
			if (scoreRequest == null) {
				scoreRequest = new AppsHttpRequest(mContext);
			}

			Map<String, String> params = new HashMap<String, String>();

			// Falls back to an empty string when no merchant info exists; the lookup is performed
			// twice when it does exist.
			String customizetabId = "";
			if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
				customizetabId = MainTools
						.getAboutMerchantFragmentInfo(mContext)
						.getCustomizeTabId();
			}
			params.put("customizetabId", customizetabId);
			params.put("jsoncallback", "vzmappcallback");
			String memberId = (String) AppsLocalConfig
					.readConfig(mContext, "MicroMallloginFile",
							"memberId", null,
							AppsLocalConfig.TYPE_STRING);
			params.put("memberId", memberId);

			// 拼接URl
			StringBuffer stringBuffer = new StringBuffer();
			String ServerUrL = AppsDataInfo.getInstance(mContext)
					.getServer();
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_getMember.action");
			String score_url = stringBuffer.toString();

			scoreRequest.post(
					new AppsHttpRequest.AppsHttpRequestListener() {

						@Override
						public void httpRequestDidFail(
								AppsHttpRequest httpRequest,
								String errorType) {
						}

						@Override
						public void httpRequestDidFinish(
								AppsHttpRequest httpRequest,
								String requestTag, String result) {
							Log.v("----score_url-----", result);

							
							try {
								JSONObject json = MainTools.subStringToJSONObject(result);
								 // Each balance is updated only if its key is present, so a
								 // missing key keeps the previously stored value.
								 if (json!=null&&json.has("bPoints")) {
									String bPoints = json.getString("bPoints");
									MainTools.setBPoints(bPoints);
								}
								 
								if (json!=null&&json.has("mPoints")) {
									String mPoints = json.getString("mPoints");
									MainTools.setMPoints(mPoints);
								}
								
								// Runs even when neither key was present, so the dialog simply
								// shows the stored values again.
								setScoreData(mContext);
								
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							
						}
					}, score_url, params);
		}
	 
	 /**
	  * Needs showDialog(Context, AppsRootFragment) to have run first; until then dialog is null.
	  */
	 public static void showDialog(){
			dialog.show();
	 }
	 
	 
	 
	/**
	 * 获取积分数据
	 * @param mContext
	 */
	private static void initScorePanelData(final Context mContext) {
		if (scorePanelRequest == null) {
		    scorePanelRequest = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
		String ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPointsSet.action");
		String score_panel_url = stringBuffer.toString();

		scorePanelRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFail(AppsHttpRequest httpRequest, String errorType) {

			}

			@Override
			public void httpRequestDidFinish(
					AppsHttpRequest httpRequest, String requestTag,
					String result) {
				
				// The balance refresh starts before parsing, so it still happens even if this
				// response fails to parse below.
				initScoreData(mContext);

				Log.v("----sign----score_panel_url-----", result);

				try {
					// This response is parsed directly with the JSONObject constructor, whereas
					// the other two responses go through subStringToJSONObject.
					JSONObject jSONObject = new JSONObject(result);
					
					// "content" is a JSON text held inside a string: it is stored raw through
					// setPointSet and then parsed a second time.
					String content = jSONObject.getString("content");
					MainTools.setPointSet(mContext, content);
					
					JSONObject contentObj = new JSONObject(content);
					
					// These defaults apply when the keys are missing. For example, motivutySign
					// "5" with mPointsName "M Point" is joined directly into "…5M Point!".
					String motivutySign = "0" ;
					String mPointsName = "" ;
					if (contentObj.has("motivutySign")) {
						motivutySign = contentObj.getString("motivutySign");
					}
					
					if (contentObj.has("mPointsName")) {
						mPointsName = contentObj.getString("mPointsName");
						// The stored name changes only when the server sends one; setScoreData
						// reads it on its next run.
						MainTools.setPointsName("MPOINTNAME", mPointsName);
					}
					
					Toast.makeText(mContext,
							"签到成功,获得"
									+ motivutySign
									+ mPointsName + "!",
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, score_panel_url, params);
	}
	 
	/**
	 * Looks up the platform dimension by name. An id of 0 means it was not found, so the method
	 * returns 0 and lp.y keeps the full dp offset.
	 */
	public static  int getStatusBarHeight(Context context) {
	    int result = 0;
	    int resourceId = context.getResources().getIdentifier(
	        "status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
}
