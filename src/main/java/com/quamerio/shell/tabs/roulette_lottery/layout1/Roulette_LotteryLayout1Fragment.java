/*
 * Runs a prize-wheel lottery screen with eight labelled segments that spins to a prize chosen by
 * the server. On resume, it either redraws from an activity it already holds or posts a request
 * for the activity. Every network reply arrives in httpRequestDidFinish, which tells the three
 * requests apart by comparing the action with the stored URL of the activity load, the draw and
 * the winner submission. A draw reply rotates the wheel to the segment whose name matches the
 * prize, and the animation's end opens either the winner form or a message with the draws left.
 * Draws used per activity are kept in local config, so the limit holds across visits.
 */
package com.quamerio.shell.tabs.roulette_lottery.layout1;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRouletteDialogView;
import com.quamerio.base.views.AppsRouletteTimesDialogView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.DrawActivity;
import com.quamerio.base.vo.nh.RouletteLotteryInfor;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Roulette_LotteryLayout1Fragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener,
		Animation.AnimationListener {

	/**
	 * Address of the activity-load request; httpRequestDidFinish and httpRequestDidFail compare
	 * the callback action against it to route the reply.
	 */
	protected String mUrl;
	protected String ServerUrL;
	private ImageView mStartBt;
	private FragmentActivity mContext;
	private AppsHttpRequest httpRequest;
	private RelativeLayout rotemot_relative;
	protected AppsLoadingDialog loginDialog;
	private TextView mTextView1, mTextView2, mTextView3, mTextView4,
			mTextView5, mTextView6, mTextView7, mTextView8;
	/**
	 * End angle of the previous spin. The next RotateAnimation starts here so the wheel carries on
	 * from where it stopped.
	 */
	private float preRaduis = 0f;
	/**
	 * Index in the prize list of the segment the wheel was sent to. onAnimationEnd and callDialog
	 * read it to name the prize.
	 */
	private int selectRaduis = 0;

	/**
	 * Address of the draw request, set by indrawData and used to recognise its reply.
	 */
	protected String drawmUrl;
	/**
	 * Number of draws the server allows for this activity. It comes from the activity info and may
	 * be replaced by a positive value from a draw reply.
	 */
	private int attendTimes;
	/**
	 * Result of the latest draw. onClick clears it before each request so an old result is never
	 * reused.
	 */
	private DrawActivity mDrawActivity;
	private WebView mWebViewSetting;
	private RouletteLotteryInfor mRouletteLotteryInfor;
	private LinearLayout mLinearLayoutContent;
	private AppsEmptyView mAppsEmptyView;
	protected AppsLoadingDialog mPostloginDialog;
	/**
	 * Address of the winner-submission request, set by postData and used to recognise its reply.
	 */
	String destUrl;
	private WebView mWebViewDesc;
	private boolean isSettingVisiable = true;

	public Roulette_LotteryLayout1Fragment(
			AppsFragmentActivity activity, int id) {
		super(activity, id);
	}

	public Roulette_LotteryLayout1Fragment() {

	}

	/**
	 * Keeps the host activity as mContext, because onCreate builds the HTTP helper and reads the
	 * server address from it before any view exists.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		mContext = (FragmentActivity) activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpRequest = new AppsHttpRequest(this.mContext);
		ServerUrL = AppsDataInfo.getInstance(this.mContext).getServer();
	}

	/**
	 * Draws already used for the current activity. It is loaded by getattendTimes, raised by one
	 * for each spin, and persisted by saveattendTimes.
	 */
	private int mTodayAttentionTimae = 0;

	/**
	 * Both loading dialogs are created here, so they exist before onResume triggers the first
	 * request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = this.mContext;
		View view = inflater.inflate(
				R.layout.fragment_tabs_roulette_lottery_layout1_view,
				container, false);
		loginDialog = new AppsLoadingDialog(this.mContext,
				R.style.LoadingDialog, this);
		mPostloginDialog = new AppsLoadingDialog(this.mContext,
				R.style.LoadingDialog, this);
		initView(view);
		return view;
	}

	/**
	 * Loads the used-draw count from the "Turntable" config under a key made of activation time
	 * and id. For example, time T and id 7 give "T_7", so a re-activated or different activity
	 * starts again from zero.
	 */
	public void getattendTimes() {
		if (this.mRouletteLotteryInfor != null) {
			// 这个逻辑需要设计一个ID来给每个项目区分,
			String key = new StringBuffer()
					.append(this.mRouletteLotteryInfor.getActivationTime())
					.append("_").append(this.mRouletteLotteryInfor.getId())
					.toString();
			// -1 is the read default and marks a key that was never saved. If the read throws, the
			// value also stays -1 and the count falls back to 0.
			Integer tempattendTimes = -1;
			try {
				tempattendTimes = (Integer) AppsLocalConfig.readConfig(
						this.mContext, "Turntable", key, -1, AppsLocalConfig.TYPE_INTEGER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tempattendTimes >= 0) {// 不等于 -1 说明存储过值了
				mTodayAttentionTimae = tempattendTimes;
			} else {
				mTodayAttentionTimae = 0;
			}

		}

	}

	/**
	 * Writes the used-draw count under the same "time_id" key that getattendTimes reads. It does
	 * nothing until the activity info has loaded.
	 */
	public void saveattendTimes() {

		if (this.mRouletteLotteryInfor != null) {
			// 这个逻辑需要设计一个ID来给每个项目区分,
			String key = new StringBuffer()
					.append(this.mRouletteLotteryInfor.getActivationTime())
					.append("_").append(this.mRouletteLotteryInfor.getId())
					.toString();
			AppsLocalConfig.saveConfig(this.mContext, "Turntable", key,
					mTodayAttentionTimae, AppsLocalConfig.TYPE_INTEGER, true);

		}
	}

	/**
	 * When a successful activity (reason 1) is already held, for example after returning from
	 * another screen, the wheel is redrawn without a network call. Otherwise the activity is
	 * fetched again.
	 */
	@Override
	public void onResume() {
		if (this.mRouletteLotteryInfor != null
				&& this.mRouletteLotteryInfor.getReason() == 1) {// 成功的
			this.attendTimes = mRouletteLotteryInfor.getAttendTimes();
			ReFreashView();
		} else {
			inData();
		}
		super.onResume();
	}

	/**
	 * Posts the tab's customize id to the draw-activity endpoint. The reply is handled in the mUrl
	 * branch of httpRequestDidFinish.
	 */
	public void inData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", this.fragmentInfo.getCustomizeTabId());
		// The reply is wrapped in this callback name, which is why replies go through
		// MainTools.subStringToJSONObject or a substring cut before being parsed.
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(this.ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_getDrawActivity.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(this.mContext,
					R.string.str_loading));
		httpRequest.post(this, this.mUrl, params);
	}

	/**
	 * Requests a draw for the loaded activity. It must only run after mRouletteLotteryInfor is
	 * set, because the activity id is read from it.
	 */
	public void indrawData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("drawActivityId", this.mRouletteLotteryInfor.getId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(this.ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_drawing.action");
		drawmUrl = stringBuffer.toString();
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(this.mContext,
					R.string.str_loading));
		httpRequest.post(this, this.drawmUrl, params);
	}

	/**
	 * Sends the winner's name and phone together with the prize id of the last draw. It uses its
	 * own HTTP helper, and the reply is matched through destUrl.
	 */
	private boolean postData(String name, String phone) {
		if (loginDialog != null && loginDialog.isShowing())
			loginDialog.dismiss();

		// destUrl is stored before the post so that the reply can be recognised when it arrives.
		destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/wechat_addDrawRecord.action";
		Map<String, String> params = new HashMap<String, String>();

		params.put("name", name);
		params.put("drawPrizeId", mDrawActivity.getId());
		params.put("phone", phone);
		try {
			mPostloginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.sumbiting));
			AppsHttpRequest httpRequest = new AppsHttpRequest(mContext);
			httpRequest.post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Copies the first eight prize names onto the eight segment labels in list order, so prize i
	 * sits on segment i. Any prizes past eight are not shown, and labels past the list size keep
	 * their layout text.
	 */
	public void ReFreashView() {
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 1)
			mTextView1.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(0).getName());
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 2)
			mTextView2.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(1).getName());
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 3)
			mTextView3.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(2).getName());
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 4)
			mTextView4.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(3).getName());
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 5)
			mTextView5.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(4).getName());
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 6)
			mTextView6.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(5).getName());
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 7)
			mTextView7.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(6).getName());
		if (this.mRouletteLotteryInfor.getDrawPrizes() != null
				&& this.mRouletteLotteryInfor.getDrawPrizes().size() >= 8)
			mTextView8.setText(this.mRouletteLotteryInfor.getDrawPrizes()
					.get(7).getName());

		
		// The settings web page is loaded only when the activity has a prize instruction. The page
		// is chosen by app id and tab id.
		if(!TextUtils.isEmpty(this.mRouletteLotteryInfor.getPrizeInstruction())){
			
			mWebViewSetting.setWebViewClient(new WebViewClient());
			WebSettings webSettings = mWebViewSetting.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
			webSettings.setDefaultTextEncodingName("UTF-8");
			String appId = AppsProjectInfo.getInstance(mContext).appID;
			String customId = this.fragmentInfo.getCustomizeTabId();
			String urlStr = "http://m.preview-host.example/mini/preview/app/choujianghuodong.html?appId="
					+ appId + "&customizetabId=" + customId;
			mWebViewSetting.loadUrl(urlStr);
		}

	}

	/**
	 * Binds the wheel, the eight labels, the web view, the empty view and the content container.
	 */
	public void initView(View view) {
		mStartBt = (ImageView) view.findViewById(R.id.start_bt);
		mStartBt.setOnClickListener(this);
		rotemot_relative = (RelativeLayout) view
				.findViewById(R.id.rotemot_relative);
		mTextView1 = (TextView) view.findViewById(R.id.text1);
		mTextView2 = (TextView) view.findViewById(R.id.text2);
		mTextView3 = (TextView) view.findViewById(R.id.text3);
		mTextView4 = (TextView) view.findViewById(R.id.text4);
		mTextView5 = (TextView) view.findViewById(R.id.text5);
		mTextView6 = (TextView) view.findViewById(R.id.text6);
		mTextView7 = (TextView) view.findViewById(R.id.text7);
		mTextView8 = (TextView) view.findViewById(R.id.text8);
		mWebViewSetting = (WebView) view.findViewById(R.id.lottery_setting);
		mWebViewSetting.getSettings().setJavaScriptEnabled(true);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.lottery_empty);
		mLinearLayoutContent = (LinearLayout) view
				.findViewById(R.id.lottery_content);
		// The content stays invisible until an activity reply arrives. The empty view is stretched
		// to the full screen in the meantime.
		mLinearLayoutContent.setVisibility(View.INVISIBLE);
		mAppsEmptyView.getLayoutParams().width = AppsSplashActivity.screenWidth;
		mAppsEmptyView.getLayoutParams().height = AppsSplashActivity.screenHeight;
	}

	/**
	 * Called for every request. Both loading dialogs are closed first, and then the branch is
	 * chosen by comparing action with each stored URL.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		if (mPostloginDialog.isShowing())
			mPostloginDialog.dismiss();
		if (action.equals(this.mUrl)) {// 表示从服务器上请求数据
			if (responseData != null) {
				JSONObject object;
				try {

					object = MainTools.subStringToJSONObject(responseData);
					// Reason 2 means there is no activity. The content is hidden and the
					// previously held info is kept, because the method returns before it is
					// replaced.
					if (object.has("reason")
							&& object.getInt("reason") == 2) {// 表示没有活动
						showUnableLottetyDialog(this.mContext.getResources()
								.getString(R.string.No_activity));
						mLinearLayoutContent.setVisibility(View.GONE);
						return;
					} else {
						this.mRouletteLotteryInfor = RouletteLotteryInfor
								.createFromJSON(object);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// When parsing fails, mRouletteLotteryInfor keeps its earlier value, so content
				// shows only if some activity has been loaded.
				if (this.mRouletteLotteryInfor != null) {
					mStartBt.setEnabled(true);
					// The stored count is read only after the new info is set, because the config
					// key depends on the info's activation time and id.
					getattendTimes();
					this.attendTimes = this.mRouletteLotteryInfor
							.getAttendTimes();
					mAppsEmptyView.setVisibility(View.GONE);
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					ReFreashView();
					// An expired activity (reason 3) is still drawn on the wheel, and the message
					// is shown over it.
					if (this.mRouletteLotteryInfor.getReason() == 3) {// 表示活动已经过期了
						showUnableLottetyDialog(this.mContext.getResources()
								.getString(R.string.expired));
					}

				} else {
					mLinearLayoutContent.setVisibility(View.GONE);
				}
			}

		} else if (action.equals(drawmUrl)) {// 抽奖的请求
			if (responseData != null) {
				Log.i("gdc", "drawmUrl--responseData" + responseData);
				JSONObject object;
				try {
					object = MainTools.subStringToJSONObject(responseData);
					// A reply that cannot be cut and parsed into an object is treated as a network
					// problem, and that dialog re-enables the start button.
					if (object == null) {
						NetworkNotSmoothDialog();// 网络不流畅
						return;
					}
					// A status field means no prize data came back. Status 1 and status 2 each
					// show their own dialog. Any other status falls through with mDrawActivity
					// still null, because onClick cleared it, so only the start button is
					// re-enabled.
					if (object.has("status")) {
						if (object.getInt("status") == 1) {
							showPrizeSmokedDialog();// 中奖的奖品已被领取
							return;
						} else if (object.getInt("status") == 2) {
							showUnableLottetyDialog(this.mContext
									.getResources().getString(R.string.expired));
							return;
						}

					} else {
						this.mDrawActivity = DrawActivity
								.createFromJSON(object);
					}

					// A positive draw limit from the reply overrides the one from the activity
					// info. The spin is refused once the used count reaches that limit.
					if (this.mDrawActivity != null) {
						if (this.mDrawActivity.getDrawActivity()
								.getAttendTimes() > 0) {
							this.attendTimes = this.mDrawActivity
									.getDrawActivity().getAttendTimes();
						}

						if (attendTimes <= mTodayAttentionTimae) {
							finishLottery();
							return;
						} else {

							if (!TextUtils.isEmpty(this.mDrawActivity.getName())) {

								if (this.mRouletteLotteryInfor != null&& this.mRouletteLotteryInfor
											.getDrawPrizes() != null
										&& this.mRouletteLotteryInfor
												.getDrawPrizes().size() > 0) {
									int position = -1;
									Random mRandom = new Random();
									// Finds the segment whose label matches the prize name. When
									// names repeat, the last match wins, and when nothing matches,
									// the button is simply re-enabled without a spin.
									for (int i = 0; i < this.mRouletteLotteryInfor
											.getDrawPrizes().size(); i++) {
										if (this.mDrawActivity.getName()
												.equals(this.mRouletteLotteryInfor
																.getDrawPrizes().get(i).getName())){
											position = i;
										}
									}
									if (position >= 0) {
										// The target is the start of the prize's 45° slice minus a
										// random 0–44° offset, so the wheel stops somewhere inside
										// that slice. For example, position 2 with offset 10 gives
										// 360 − 90 − 10 = 260°.
										int temRadomRaduis = mRandom
												.nextInt(45);
										this.selectRaduis = position;
										float raduis = 360
												- position * 45
												- temRadomRaduis;
										// Twenty extra turns are added for effect: 260° becomes
										// 260 + 7200 = 7460°, which still stops at 260° because
										// 7200 is a multiple of 360. The wheel pivots around its
										// own centre.
										RotateAnimation ra = new RotateAnimation(
												this.preRaduis, raduis + 360
														* 20, Animation.RELATIVE_TO_SELF,
												0.5f, Animation.RELATIVE_TO_SELF,
												0.5f);
										ra.setAnimationListener(this);
										// FillAfter keeps the wheel at its final angle, so storing
										// the target in preRaduis makes the next spin start from
										// what is on screen.
										ra.setFillAfter(true);
										ra.setDuration(4000);
										this.preRaduis = raduis;
										LinearInterpolator lir = new LinearInterpolator();// 匀速动
										ra.setInterpolator(lir);
										AnimationSet as = new AnimationSet(true);
										rotemot_relative.startAnimation(ra);
										// The draw is counted and saved as soon as the spin
										// starts, so leaving during the animation still uses it
										// up.
										mTodayAttentionTimae = mTodayAttentionTimae + 1;
										saveattendTimes();
									} else {
										mStartBt.setEnabled(true);
									}
								} else {
									this.mStartBt.setEnabled(true);
								}
							} else {
								mStartBt.setEnabled(true);
							}
						}
					} else {
						mStartBt.setEnabled(true);
					}

				} catch (Exception e1) {
					// Any parsing or lookup error re-enables the start button so the user can try
					// again.
					this.mStartBt.setEnabled(true);
					e1.printStackTrace();
				}

			} else {
				this.mStartBt.setEnabled(true);
			}

		} else if (action.equals(destUrl)) {
			if (responseData != null) {

				boolean success = false;
				JSONObject json = null;
				String temp = responseData;
				String myreason = null;
				if (!TextUtils.isEmpty(temp)) {
					try {
						// Keeps everything from the first "{" and drops the final character, which
						// strips a callback wrapper such as vzmappcallback({...}). When the cut or
						// the parse throws, success stays false.
						temp = temp.substring(temp.indexOf("{"), temp.length() - 1);
						json = new JSONObject(temp);
						if (json.has("result"))
							myreason = json.getString("result");
						success = json.getInt("status") == 1;
					} catch (Exception e) {
					}
				} else
					success = false;

				if (success) {

					// Even with status 1, an "over" field means the prize has run out, and that is
					// shown in place of the success message.
					if (json.has("over")) {
						this.DilogMessage(R.string.prize_is_over);
						return;
					}
					final AppsRouletteTimesDialogView mDialogView = new AppsRouletteTimesDialogView(
							mContext);
					mDialogView.show();
					mDialogView
							.setTimesDialogMessage(R.string.sumbit_sucess);
					mDialogView.setDialogTimesSumitButText(R.string.sure);
					mDialogView
							.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

								@Override
								public void DialogLeftBTOnClick() {
								}

								@Override
								public void DialogRigtBTOnClick() {
								}

								@Override
								public void DialogOneButton() {
									mDialogView.DialgCancel();
								}

								@Override
								public void callBack() {
								}
							});

				} else {

					// A failed submission shows the server's result text. When that text is
					// missing, a generic failure string is used, and the value "over" maps to the
					// prize-over message.
					if (TextUtils.isEmpty(myreason)) {// 失败的提示信息为空的话
						myreason = this.mContext.getResources().getString(
								R.string.sumbit_faile);
					}

					if (!TextUtils.isEmpty(myreason)
							&& myreason.equals("over")) {
						DilogMessage(R.string.prize_is_over);
						return;
					}

					final AppsRouletteTimesDialogView mDialogView = new AppsRouletteTimesDialogView(
							mContext);
					mDialogView.show();
					mDialogView.setTimesDialogMessage(myreason);
					mDialogView.setDialogTimesSumitButText(R.string.sure);
					mDialogView
							.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

								@Override
								public void DialogLeftBTOnClick() {
								}

								@Override
								public void DialogRigtBTOnClick() {
								}

								@Override
								public void DialogOneButton() {
									mDialogView.DialgCancel();
								}

								@Override
								public void callBack() {
								}
							});

				}

			}
		}

	}

	/**
	 * Shows a one-button dialog with the given string resource, which closes on confirm.
	 */
	public void DilogMessage(int prizeIsOver) {
		final AppsRouletteTimesDialogView mDialogView = new AppsRouletteTimesDialogView(
				mContext);
		mDialogView.show();
		mDialogView
				.setTimesDialogMessage(prizeIsOver);
		mDialogView.setDialogTimesSumitButText(R.string.sure);
		mDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

					@Override
					public void DialogLeftBTOnClick() {
					}

					@Override
					public void DialogRigtBTOnClick() {
					}

					@Override
					public void DialogOneButton() {
						mDialogView.DialgCancel();
					}

					@Override
					public void callBack() {
					}
				});
	}

	/**
	 * Saves the used count before the view goes away. It then resets the rotation state, so a
	 * recreated view spins from 0°, which matches a freshly inflated wheel.
	 */
	@Override
	public void onDestroyView() {
		saveattendTimes();
		rotemot_relative.clearAnimation();
		rotemot_relative.setEnabled(true);
		selectRaduis = 0;
		attendTimes = 0;
		preRaduis = 0;
		super.onDestroyView();
	}

	/**
	 * Closes both loading dialogs, then reacts to whichever request failed.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (mPostloginDialog.isShowing())
			mPostloginDialog.dismiss();
		if (action.equals(this.mUrl)) {// 表示从服务器上请求数据
			// A failed activity load disables the start button and hides the content, which leaves
			// no way to draw until inData runs again.
			mStartBt.setEnabled(false);

			mLinearLayoutContent.setVisibility(View.GONE);
		} else if (action.equals(this.drawmUrl)) {// 抽奖的请求

			NetworkNotSmoothDialog();
		} else if (action.equals(this.destUrl)) {// 提交数据的网络失败
			final AppsDialogView mDialogView = new AppsDialogView(mContext,
					AppsDialogView.TYPE_ONE_BUTTON);
			mDialogView.show();
			mDialogView.setDialogMessage(R.string.sumbit_faile);
			mDialogView.setDialogSumitButText(R.string.sure);
			mDialogView
					.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

						@Override
						public void DialogLeftBTOnClick() {

						}

						@Override
						public void DialogRigtBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							mDialogView.DialgCancel();
						}

						@Override
						public void callBack() {
							mDialogView.DialgCancel();
						}
					});
		}
	}

	/**
	 * Tells the user that all draws are used. Confirming or going back re-enables the start
	 * button, but later taps reach this dialog again as long as the count is unchanged.
	 */
	public void finishLottery() {
		final AppsRouletteTimesDialogView mDialogView = new AppsRouletteTimesDialogView(
				mContext);
		String mTitle = this.mContext.getResources().getString(
				R.string.lottery_finish);
		mDialogView.show();
		mDialogView.setTimesDialogMessage(mTitle);
		mDialogView.setDialogTimesSumitButText(R.string.sure);
		mDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						mStartBt.setEnabled(true);
						mDialogView.DialgCancel();
					}

					@Override
					public void callBack() {
						mStartBt.setEnabled(true);
						mDialogView.DialgCancel();
					}
				});
	}

	/**
	 * Shows a one-button dialog with the given text. It does not touch the start button.
	 */
	public void showUnableLottetyDialog(String desc) {
		final AppsRouletteTimesDialogView mDialogView = new AppsRouletteTimesDialogView(
				mContext);
		mDialogView.show();
		mDialogView.setTimesDialogMessage(desc);
		mDialogView.setDialogTimesSumitButText(R.string.sure);
		mDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {

						mDialogView.DialgCancel();
					}

					@Override
					public void callBack() {

					}
				});
	}

	/**
	 * The button is disabled at once so repeated taps cannot send overlapping draws. Dialogs, a
	 * failed reply or the end of the animation turn it back on.
	 */
	@Override
	public void onClick(View v) {
		if (v == mStartBt) {
			mStartBt.setEnabled(false);
			if (mRouletteLotteryInfor != null) {
				// A draw is requested only while allowed draws exceed used draws. For example, 3
				// allowed and 3 used leads to the finish dialog.
				if ((attendTimes - this.mTodayAttentionTimae) > 0) {
					this.mDrawActivity = null;
					indrawData();
				} else {
					mStartBt.setEnabled(false);
					finishLottery();
				}
			} else {
				// Without activity info, the button stays disabled.
				this.mStartBt.setEnabled(false);
			}
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (this.loginDialog != null)
			this.loginDialog.dismiss();
	}

	/**
	 * Shown for draw status 1. Closing the dialog turns the start button back on.
	 */
	public void showPrizeSmokedDialog() {// 奖品已被领取
		final AppsRouletteTimesDialogView mDialogView = new AppsRouletteTimesDialogView(
				mContext);
		mDialogView.show();
		mDialogView.setTimesDialogMessage(R.string.PrizeSmoked_turntable);
		mDialogView.setDialogTimesSumitButText(R.string.sure);
		mDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						mDialogView.DialgCancel();
						mStartBt.setEnabled(true);
					}

					@Override
					public void callBack() {
						mStartBt.setEnabled(true);
					}
				});
	}

	/**
	 * The start button comes back first. The index check guards the prize lookup, so the dialog
	 * only runs when the spin was aimed at a listed prize.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		mStartBt.setEnabled(true);

		if ((this.mRouletteLotteryInfor != null)
				&& (this.mRouletteLotteryInfor.getDrawPrizes() != null)) {
			if ((selectRaduis < this.mRouletteLotteryInfor.getDrawPrizes()
					.size())
					&& (this.mDrawActivity != null)) {
				// A win opens the winner form, titled with the prize name in 【】. Its body is the
				// activity prompt, or a default request for contact details.
				if (this.mDrawActivity.isWin()) {
					if (!TextUtils
							.isEmpty(this.mRouletteLotteryInfor.getPrompt())) {
						createDialog(
								this.mContext.getResources().getString(
										R.string.lottery_hit)
										+ "【"
										+ this.mRouletteLotteryInfor
												.getDrawPrizes()
												.get(selectRaduis).getName()
										+ "】",
								this.mRouletteLotteryInfor.getPrompt());
					} else {
						createDialog(
								this.mContext.getResources().getString(
										R.string.lottery_hit)
										+ "【"
										+ this.mRouletteLotteryInfor
												.getDrawPrizes()
												.get(selectRaduis).getName()
										+ "】",
								this.mContext.getResources().getString(
										R.string.lottery_userinformation));
					}
				} else {

					// A loss shows the draws left. For example, 3 allowed and 1 used shows 2. When
					// none are left, the finish dialog appears.
					if (attendTimes - mTodayAttentionTimae > 0) {
						mStartBt.setEnabled(true);
						final AppsRouletteTimesDialogView mDialogView = new AppsRouletteTimesDialogView(
								mContext);
						String faile = this.mContext.getResources().getString(
								R.string.lottery_faile_hit_before)
								+ (this.attendTimes - this.mTodayAttentionTimae)
								+ this.mContext.getResources().getString(
										R.string.lottery_faile_hit_after);
						mDialogView.show();
						mDialogView.setTimesDialogMessage(faile);
						mDialogView.setDialogTimesSumitButText(R.string.sure);
						mDialogView
								.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

									@Override
									public void DialogLeftBTOnClick() {

									}

									@Override
									public void DialogRigtBTOnClick() {

									}

									@Override
									public void DialogOneButton() {

										mDialogView.DialgCancel();
									}

									@Override
									public void callBack() {

									}
								});
					} else if ((attendTimes - mTodayAttentionTimae) == 0) {// 表示已经全部放完了
						finishLottery();
					}
				}

			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Winner form. The left button submits only when the dialog's own check passes. The right
	 * button or going back leads to a confirmation that can reopen this form for the same prize.
	 */
	private void createDialog(String title, String message) {
		final AppsRouletteDialogView mDialogView = new AppsRouletteDialogView(
				mContext);
		mDialogView.show();
		mDialogView.setDialogMessage(message);
		mDialogView.setDialogTitle(title);
		mDialogView.setDialogLeftButText(R.string.sure);
		mDialogView.setDialogRightButText(R.string.quit);

		mDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

					@Override
					public void DialogLeftBTOnClick() {

						if (mDialogView.isValid()) {
							mDialogView.DialgCancel();
							postData(mDialogView.getUserName(),
									mDialogView.getPhoneNumber());
						}
					}

					@Override
					public void DialogRigtBTOnClick() {
						mDialogView.DialgCancel();
						callDialog();// 显示二次确认的dialog
					}

					@Override
					public void DialogOneButton() {
						mDialogView.DialgCancel();
						callDialog();// 显示二次确认的dialog
					}

					@Override
					public void callBack() {
						mDialogView.DialgCancel();
						callDialog();
					}
				});
	}

	/**
	 * Confirmation after the winner form is left. The right button rebuilds the form with the same
	 * prize index and message, and the left button just closes it.
	 */
	public void callDialog() {
		final AppsDialogView mDialogView = new AppsDialogView(mContext,
				AppsDialogView.TYPE_TWO_BUTTONS);
		mDialogView.show();
		mDialogView.setDialogMessage(R.string.diaog_call);
		mDialogView.setDialogLeftButText(R.string.sure);
		mDialogView.setDialogRightButText(R.string.quit);
		mDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

					@Override
					public void callBack() {

					}

					@Override
					public void DialogRigtBTOnClick() {
						mDialogView.DialgCancel();
						if (!TextUtils.isEmpty(mRouletteLotteryInfor
								.getPrompt())) {
							createDialog(
									mContext.getResources().getString(
											R.string.lottery_hit)
											+ "【"
											+ mRouletteLotteryInfor
													.getDrawPrizes()
													.get(selectRaduis)
													.getName() + "】",
									mRouletteLotteryInfor.getPrompt());
						} else {
							createDialog(
									mContext.getResources().getString(
											R.string.lottery_hit)
											+ "【"
											+ mRouletteLotteryInfor
													.getDrawPrizes()
													.get(selectRaduis)
													.getName() + "】",
									mContext.getResources().getString(
											R.string.lottery_userinformation));
						}

					}

					@Override
					public void DialogOneButton() {

						mDialogView.DialgCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {

						mDialogView.DialgCancel();

					}
				});
	}

	/**
	 * Shown when a draw reply is empty of data or the draw request fails. Its left, right and back
	 * actions re-enable the start button, while the single-button action only closes the dialog.
	 */
	public void NetworkNotSmoothDialog() {

		final AppsDialogView mDialogView = new AppsDialogView(mContext,
				AppsDialogView.TYPE_TWO_BUTTONS);
		mDialogView.show();
		mDialogView.setDialogMessage(R.string.network_is_not_smooth_turntable);
		mDialogView.setDialogLeftButText(R.string.sure);
		mDialogView.setDialogRightButText(R.string.quit);
		mDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

					@Override
					public void callBack() {
						mStartBt.setEnabled(true);

					}

					@Override
					public void DialogRigtBTOnClick() {
						mDialogView.DialgCancel();
						mStartBt.setEnabled(true);

					}

					@Override
					public void DialogOneButton() {

						mDialogView.DialgCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {

						mDialogView.DialgCancel();
						mStartBt.setEnabled(true);
					}
				});
	}

}
