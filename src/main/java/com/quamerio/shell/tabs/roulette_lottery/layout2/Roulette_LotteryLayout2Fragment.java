/*
 * Drives a scratch-card lottery tab: it fetches a draw activity from the server, lets the user
 * scratch a card that reveals a prize name, and then reports a win or a loss. On first resume
 * initData requests the activity, and its reply fills mRouletteLotteryInfor and attendTimes. While
 * attempts remain, indrawData then requests one draw, whose prize name is placed under the erase
 * view. ShowResult counts and saves the attempt, then opens either a winner form (createDialog,
 * then postData) or a loss dialog, and both paths end in StartNextErase. Replies are told apart by
 * comparing the request URL with mUrl, drawmUrl and destUrl, and the used-attempt count is kept in
 * local config between visits.
 */
package com.quamerio.shell.tabs.roulette_lottery.layout2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRouletteDialogView;
import com.quamerio.base.views.AppsRouletteTimesDialogView;
import com.quamerio.base.views.EraseScrollView;
import com.quamerio.base.views.EraseView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.DrawActivity;
import com.quamerio.base.vo.nh.RouletteLotteryInfor;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives its own HTTP replies, tab clicks, loading-dialog cancels and erase-view callbacks; all
 * of them share the attempt counters and the current draw held in the fields below.
 */
public class Roulette_LotteryLayout2Fragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener, EraseView.showTextHitListen {
	private FragmentActivity mContext;
	private EraseView mEraseView;
	private TextView mTextView;
	private WebView mWebViewleft;
	private WebView mWebViewRight;
	/**
	 * Handed to each startReSizeLoadImage call in ReFreashView; this fragment does not read it
	 * itself.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	private RelativeLayout mRelativeLayout, mEraseRelative;
	private AppsImageView mAppsImageView;
	/**
	 * Shown while the activity or a draw is loading, and closed by onCancelLoadingDialog at the
	 * start of each reply or failure.
	 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * Shown while winner details are being submitted; both the finish and fail handlers close it
	 * if it is still showing.
	 */
	protected AppsLoadingDialog mPostloginDialog;
	private TextView mHitTextView;
	/**
	 * True while the left (prize instruction) tab is selected; ReFreashView uses it to decide
	 * which instruction WebView stays visible after loading both.
	 */
	private boolean isSettingVisiable = true;
	private LinearLayout mLinearLayoutLeft;
	private LinearLayout mLinearLayoutRight;
	private LinearLayout mLinearLayout;
	private EraseScrollView mEraseScrollView;
	private LinearLayout mLinearLayoutContent;
	private RouletteLotteryInfor mRouletteLotteryInfor;
	private AppsHttpRequest httpRequest;
	private DrawActivity mDrawActivity;
	/**
	 * Index in the activity's prize list whose name matches the current draw, or -1 when none
	 * matched; callDialog reuses it to rebuild the winner title.
	 */
	private int position = -1;
	protected AppsEmptyView mAppsEmptyView;
	private Bitmap defaultBitmap;
	/**
	 * Scratches already used for this activity. getattendTimes restores it, ShowResult increments
	 * it and saveattendTimes writes it back. Remaining attempts are attendTimes minus this value.
	 */
	private int mTodayAttentionTimae = 0;
	/**
	 * Attempts allowed for the activity; set from the activity reply and replaced by a draw
	 * reply's value when that value is positive.
	 */
	private int attendTimes;

	/**
	 * Request URL of the activity fetch. Both reply handlers compare the action with it, and it
	 * stays null until initData runs, so the comparison is false before then.
	 */
	protected String mUrl;

	/**
	 * URL of the draw request, matched against the action the same way as mUrl.
	 */
	protected String drawmUrl;
	/**
	 * Server base address, read once in onCreate and used to build the activity and draw URLs.
	 */
	protected String ServerUrL;
	/**
	 * URL of the winner submission, built in postData and matched like the others.
	 */
	String destUrl;

	/**
	 * Public no-argument constructor, which Android needs in order to re-create the fragment from
	 * saved state.
	 */
	public Roulette_LotteryLayout2Fragment() {
	}

	public Roulette_LotteryLayout2Fragment(AppsFragmentActivity activity,
			int containerId) {
		super(activity, containerId);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws; onCreate and onCreateView rely
		// on mContext being set here first.
		mContext = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.mContext;
		// This one request object is reused for the activity and draw requests; postData creates
		// its own.
		httpRequest = new AppsHttpRequest(mContext);
        ServerUrL =AppsDataInfo.getInstance(mContext).getServer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = this.mContext;
		View view = inflater.inflate(
				R.layout.fragment_tabs_roulette_lottery_layout2_view,
				container, false);
		// Both dialogs take this fragment as their listener, so cancelling one reaches
		// onCancelLoadingDialog. They must exist before any request, because the reply handlers
		// call mPostloginDialog.isShowing() without a null check.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		mPostloginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		initView(view);

		return view;
	}

	/**
	 * Loads the used-attempt count for the current activity from the "Scratch" local config. The
	 * key joins the activation time and the id with an underscore, so activation time T and id 7
	 * give "T_7". A missing entry returns the default -1, and a failed read also leaves -1; both
	 * become 0. Does nothing when no activity info is loaded.
	 */
	public void getattendTimes() {
		if (mRouletteLotteryInfor != null) {
			Integer tempattendTimes = -1;
			StringBuffer sb = new StringBuffer();
			sb.append(mRouletteLotteryInfor.getActivationTime());
			sb.append("_");
			sb.append(mRouletteLotteryInfor.getId());
			String key = sb.toString();
			try {
				tempattendTimes = (Integer) AppsLocalConfig.readConfig(
						mContext, "Scratch", key, -1, AppsLocalConfig.TYPE_INTEGER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any negative stored value is treated as no attempts used.
			if (tempattendTimes >= 0) {
				mTodayAttentionTimae = tempattendTimes;
			} else {
				mTodayAttentionTimae = 0;
			}
		}

	}

	/**
	 * Writes mTodayAttentionTimae under the same key that getattendTimes reads. The two key
	 * builders must stay identical, or saved counts are lost. Skipped when no activity is loaded.
	 */
	public void saveattendTimes() {

		if (mRouletteLotteryInfor != null) {

			StringBuffer sb = new StringBuffer();
			sb.append(mRouletteLotteryInfor.getActivationTime());
			sb.append("_");
			sb.append(mRouletteLotteryInfor.getId());
			String key = sb.toString();
			AppsLocalConfig.saveConfig(mContext, "Scratch", key,
					mTodayAttentionTimae, AppsLocalConfig.TYPE_INTEGER, true);
		}
	}

	/**
	 * Rebuilds the screen each time the tab returns. With an active activity (reason 1) it either
	 * starts a new draw or shows the card disabled. Otherwise it fetches the activity again, which
	 * covers both the first visit and an ended activity.
	 */
	@Override
	public void onResume() {

		if (mRouletteLotteryInfor != null
				&& mRouletteLotteryInfor.getReason() == 1)// 1表示活动正常
		{
			// For example, attendTimes 3 with 1 used leaves 2, so a fresh draw is requested; with
			// 3 used, the card is hidden and cannot be scratched.
			if (attendTimes - mTodayAttentionTimae > 0) {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				ReFreashView();
				indrawData();
			} else {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				mEraseView.mAbleErase = false;
				mEraseView.setVisibility(View.INVISIBLE);
				mHitTextView.setVisibility(View.INVISIBLE);
				ReFreashView();
			}
		} else {
			//首次加载Fragment数据源为空
			initData();
		}
		super.onResume();
	}

	/**
	 * Binds the views, wires the tab clicks and the erase listener, sizes the header and fills the
	 * wave strip. The content and erase layers start hidden until the server answers.
	 */
	public void initView(View view) {
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.relative_layout);
		mEraseView = (EraseView) view.findViewById(R.id.eraseview);
		mEraseView.mAbleErase = false;
		mTextView = (TextView) view.findViewById(R.id.textView1);
		mEraseRelative = (RelativeLayout) view.findViewById(R.id.earse_content);

		mLinearLayoutLeft = (LinearLayout) view
				.findViewById(R.id.linearLayout2_button1);
		mLinearLayoutRight = (LinearLayout) view
				.findViewById(R.id.linearLayout2_button2);
		mLinearLayoutLeft.setOnClickListener(this);
		mLinearLayoutRight.setOnClickListener(this);

		mLinearLayoutContent = (LinearLayout) view
				.findViewById(R.id.lottery_layout2_content);
		// Hidden until the activity reply decides whether there is anything to show.
		mLinearLayoutContent.setVisibility(View.INVISIBLE);

		mWebViewleft = (WebView) view
				.findViewById(R.id.lottery_layout2_setting);
		mWebViewRight = (WebView) view.findViewById(R.id.lottery_layout2_desc);

		// Both instruction views stay gone until ReFreashView has HTML for them.
		mWebViewleft.setVisibility(View.GONE);
		mWebViewRight.setVisibility(View.GONE);

		mHitTextView = (TextView) view.findViewById(R.id.hit_erase);

		// Registers this fragment as the erase view's listener.
		mEraseView.setshowTextHitListen(this);

		mAppsImageView = (AppsImageView) view.findViewById(R.id.bg_image);

		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.lottery_empty);
		// The empty view covers the full screen size recorded by the splash activity.
		mAppsEmptyView.getLayoutParams().width = AppsSplashActivity.screenWidth;
		mAppsEmptyView.getLayoutParams().height = AppsSplashActivity.screenHeight;

		// The header's height is this fraction of the screen width; a 1080 px wide screen gives
		// (int) 624.375 = 624 px for both the header layout and its image.
		float ratio = 0.578125f;
		mLinearLayout = (LinearLayout) view.findViewById(R.id.wave_linearout);
		int height = (int) (AppsFragmentContainerActivity.screenWidth * ratio);
		mRelativeLayout.getLayoutParams().height = height;
		mAppsImageView.getLayoutParams().height = height;

		Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.draw_wave_bg);
		// Each wave tile is laid out at half the bitmap's size.
		int width = mBitmap.getWidth() / 2;
		int Height = mBitmap.getHeight() / 2;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				width, Height);
		// Rounds up: a 1080 px screen with 100 px tiles needs 10.8, so 11 tiles, while a 1000 px
		// screen needs exactly 10.
		int ImageCount = 0;
		// number of wave tiles needed to cover the screen width
		if ((AppsFragmentContainerActivity.screenWidth % width) == 0) {
			ImageCount = AppsFragmentContainerActivity.screenWidth / width;
		} else {
			ImageCount = (AppsFragmentContainerActivity.screenWidth / width) + 1;
		}

		for (int j = 0; j < ImageCount; j++) {
			ImageView mImage = new ImageView(mContext);
			mImage.setBackgroundResource(R.drawable.draw_wave_bg);
			// All tiles share one LayoutParams object carrying the half-size width and height.
			mLinearLayout.addView(mImage, params1);
		}

		mEraseScrollView = (EraseScrollView) view.findViewById(R.id.mscrollview);
		mEraseScrollView.setIgnoreView(mAppsImageView);

		// The erase card and its container appear only once a draw reply carries a prize name.
		mEraseView.setVisibility(View.INVISIBLE);
		mEraseRelative.setVisibility(View.INVISIBLE);

	}

	/**
	 * Requests the activity for this tab, sending the tab id and a jsoncallback name. The URL is
	 * stored in mUrl so the reply can be matched, and the loading dialog stays up until the reply
	 * or a failure arrives.
	 */
	public void initData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId",fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_getDrawActivity.action");
		mUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		httpRequest.post(this, mUrl, params);

	}

	/**
	 * Requests one draw for the loaded activity and stores the URL in drawmUrl for matching. It
	 * reads mRouletteLotteryInfor without a check, so callers reach it only after an activity
	 * reply has been parsed.
	 */
	public void indrawData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("drawActivityId", mRouletteLotteryInfor.getId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("wechat_drawing.action");
		drawmUrl = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		httpRequest.post(this, drawmUrl, params);
	}

	/**
	 * Handles all three request kinds by comparing the action with the stored URLs; a null
	 * response only closes the dialogs.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String response) {
		// Both dialogs are closed before dispatch, whichever request finished.
		onCancelLoadingDialog();

		if (mPostloginDialog.isShowing()) {
			mPostloginDialog.dismiss();
		}

		if (action.equals(mUrl)) {

			if (response != null) {
				try {

					JSONObject jsonObject = MainTools
							.subStringToJSONObject(response);
					// Reason 2 means there is no activity: the user is told, the content is hidden
					// and parsing is skipped, so mRouletteLotteryInfor keeps its previous value.
					if (jsonObject.has("reason")) {
						int reason = jsonObject.getInt("reason");
						if (reason == 2) {
							showUnableLottetyDialog(mContext.getResources()
									.getString(R.string.No_activity));
							mLinearLayoutContent.setVisibility(View.GONE);
							return;
						}
					}
					// A parse exception is caught below, which leaves the previous activity info
					// (null on first load) in place.
					mRouletteLotteryInfor = RouletteLotteryInfor
							.createFromJSON(jsonObject);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Once the activity is parsed, the empty view gives way to the content. A reason
				// other than 1 or 3 shows the content without loading the header, the instructions
				// or a draw.
				if (mRouletteLotteryInfor != null) {
					mAppsEmptyView.setVisibility(View.GONE);
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					// attendTimes must be set before getattendTimes, so that the remaining-count
					// checks below use this activity's limit and the count stored for it.
					attendTimes = mRouletteLotteryInfor.getAttendTimes();
					getattendTimes();

					// The card, hint and label are hidden and a notice is shown, but the header
					// and instructions are still loaded.
					if (mRouletteLotteryInfor.getReason() == 3) {// 表示活动已经结束
						mHitTextView.setVisibility(View.INVISIBLE);
						mEraseView.setVisibility(View.INVISIBLE);
						mTextView.setVisibility(View.INVISIBLE);
						showUnableLottetyDialog(mContext.getResources()
								.getString(R.string.activityed));
						mEraseRelative.setVisibility(View.INVISIBLE);
						ReFreashView();
					} else if (mRouletteLotteryInfor.getReason() == 1)// 表示活动中
					{
						if (attendTimes - mTodayAttentionTimae > 0) {// 次数未用完

							ReFreashView();

							indrawData();

						} else {
							// With no attempts left, StartNextErase(false) hides and disables the
							// card and shows the finished dialog.
							ReFreashView();
							StartNextErase(false);
						}
					}

				} else {
					// Parsing failed on the first load, so there is nothing to show.
					mLinearLayoutContent.setVisibility(View.GONE);
				}
			}
		} else if (action.equals(drawmUrl)) {
			if (response != null) {
				try {
					JSONObject jsonObject = MainTools
							.subStringToJSONObject(response);
					// A null object means the reply could not be read, so the user gets the retry
					// dialog.
					if (jsonObject != null) {
						// A "status" field means the server refused the draw: 2 is expired, 1 is
						// already used. In both cases the erase layer stays hidden and erasing
						// stays disabled.
						if (jsonObject.has("status")) {
							mEraseRelative.setVisibility(View.INVISIBLE);
							mEraseView.mAbleErase = false;
							mEraseView.setVisibility(View.INVISIBLE);
							mHitTextView.setVisibility(View.INVISIBLE);
							// A status other than 1 or 2 only hides the card, with no message.
							if (jsonObject.getInt("status") == 2) {// 表示活动已经结束
								mHitTextView.setVisibility(View.INVISIBLE);
								mEraseView.setVisibility(View.INVISIBLE);
								mTextView.setVisibility(View.INVISIBLE);
								showUnableLottetyDialog(mContext.getResources()
										.getString(R.string.expired));
							} else if (jsonObject.getInt("status") == 1) {// 表示本活动已经用过
								mEraseRelative.setVisibility(View.INVISIBLE);
								mHitTextView.setVisibility(View.INVISIBLE);
								mEraseView.setVisibility(View.INVISIBLE);
								mTextView.setVisibility(View.INVISIBLE);
								showUnableLottetyDialog(mContext.getResources()
										.getString(R.string.activityed));
								mEraseRelative.setVisibility(View.INVISIBLE);
								return;
							}
						} else {
							// Without a status field, the reply is a prize to reveal.
							mDrawActivity = DrawActivity
									.createFromJSON(jsonObject);
							if (mDrawActivity != null) {
								// The draw's own attempt limit replaces attendTimes only when it
								// is positive; zero or less keeps the activity's value.
								if (mDrawActivity.getDrawActivity()
										.getAttendTimes() > 0) {
									attendTimes = mDrawActivity
											.getDrawActivity().getAttendTimes();
								}
								// For example, attendTimes 2 with 2 used means the card is not
								// shown and the finished flow starts instead.
								if (attendTimes <= mTodayAttentionTimae) {
									StartNextErase(false);
								} else {
									mEraseRelative.setVisibility(View.VISIBLE);
									mEraseView.setVisibility(View.VISIBLE);

									// Short prize names are padded before they go on the label
									// under the erase layer.
									String name = mDrawActivity.getName();
									name = isaddBlank(name);
									AppsCommonUtil.getWordCount(name);

									mTextView.setText(name);
									mEraseView.setmTextView(mTextView);
									mEraseView.invalidate();
									// This is the only place in this fragment that enables
									// erasing; the other paths here disable it.
									mEraseView.mAbleErase = true;
								}
							} else {
								// A draw that could not be parsed offers the retry dialog.
								NetworkNotSmoothDialog();
							}
						}
					} else {
						NetworkNotSmoothDialog();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// Handles the winner submission reply. It is tested separately from the chain above, but
		// the three URLs end in different actions, so at most one branch matches.
		if (action.equals(destUrl)) {

			if (response != null) {
				boolean isSuccessfull = false;
				String myreason = null;
				JSONObject job = null;
				if (!TextUtils.isEmpty(response)) {
					// Strips the JSONP wrapper: the text before the first brace and the final
					// character are dropped, so vzmappcallback({"status":1}) becomes {"status":1}.
					// A reply without a brace is parsed as it stands.
					int a = response.indexOf("{");
					if (a >= 0) {
						response = response.substring(a, response.length() - 1);
					}
					// Parse errors are ignored and leave isSuccessfull false. "result" is kept as
					// the message if it was read before the failure, and only status 1 counts as
					// success.
					try {
						job = new JSONObject(response);
						if (job.has("result"))
							myreason = job.getString("result");

						int resultCode = job.getInt("status");
						if (resultCode == 1)
							isSuccessfull = true;

					} catch (Exception e) {

					}

				}

				// The labelled block lets the "over" cases break out before a result dialog is
				// built.
				fragmentResult: {
					if (isSuccessfull) {
						// A success flagged "over" shows the prize-over notice and starts the next
						// scratch at once.
						if (job.has("over")) {
							DilogMessage(R.string.prize_is_over);
							StartNextErase(false);
							break fragmentResult;
						}
						// Confirming or dismissing the success dialog moves on to the next
						// scratch.
						final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(
								mContext);
						appsDialogView.show();
						appsDialogView
								.setTimesDialogMessage(R.string.sumbit_sucess);
						appsDialogView.setDialogTimesSumitButText(R.string.sure);
						appsDialogView
								.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

									@Override
									public void DialogLeftBTOnClick() {

									}

									@Override
									public void DialogRigtBTOnClick() {

									}

									@Override
									public void DialogOneButton() {

										appsDialogView.DialgCancel();
										StartNextErase(false);
									}

									@Override
									public void callBack() {
										StartNextErase(false);
									}
								});
					} else {

						// A failure with no result text falls back to the generic submit-failed
						// message.
						if (TextUtils.isEmpty(myreason)) {
							myreason = mContext.getResources().getString(
									R.string.sumbit_faile);
						}
						// A result of "over" shows the prize-over notice and does not start
						// another scratch.
						if (!TextUtils.isEmpty(myreason)
								&& myreason.equals("over")) {
							DilogMessage(R.string.prize_is_over);
							break fragmentResult;
						}
						final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(
								mContext);
						appsDialogView.show();
						appsDialogView.setTimesDialogMessage(myreason);
						appsDialogView.setDialogTimesSumitButText(R.string.sure);
						appsDialogView
								.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
									@Override
									public void DialogLeftBTOnClick() {
									}
									@Override
									public void DialogRigtBTOnClick() {
									}
									@Override
									public void DialogOneButton() {
										appsDialogView.DialgCancel();
										// On failure StartNextErase(true) is used, which leaves
										// the card as it is when no attempts remain and only shows
										// the finished dialog.
										StartNextErase(true);
									}

									@Override
									public void callBack() {
										StartNextErase(true);
									}
								});
					}
				}
			}
		}

	}

	/**
	 * Pads a name that AppsCommonUtil.getWordCount reports as under 4. It appends 4 minus that
	 * count spaces, twice, so a count of 1 adds 3 + 3 = 6 spaces. Names counting 4 or more, and
	 * empty or null names, come back unchanged.
	 */
	public String isaddBlank(String name) {
		if (!TextUtils.isEmpty(name)) {
			int count = 0;
			int size = AppsCommonUtil.getWordCount(name);
			if (size >= 4) {
				return name;
			} else {
				count = 4 - size;
			}

			int size1 = count;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < size1; i++) {
				sb.append(" ");
			}
			String hh = sb.toString();
			name = name + hh;
			name = name + hh;
		}
		AppsCommonUtil.getWordCount(name);
		return name;
	}

	/**
	 * Loads the header image and both instruction pages from mRouletteLotteryInfor, then shows
	 * only the selected tab's page. After the image step it reads the activity info without a
	 * check, so it is called only once that info exists.
	 */
	public void ReFreashView() {

		// A non-empty pic1 is loaded from its address; otherwise the bundled asset image becomes
		// the background. If the asset read fails, defaultBitmap keeps its earlier value.
		if (mRouletteLotteryInfor != null
				&& !"".equals(mRouletteLotteryInfor.getPic1())) {
			mAppsImageView.startReSizeLoadImage(
					mRouletteLotteryInfor.getPic1(), 0, true, imageMap);
		} else {
			String defaultbgBitmap = "assets/projectinfo/www/css/draw_scratch_top_pic.png";
			try {
				defaultBitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext, defaultbgBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			mAppsImageView.setBackground(new BitmapDrawable(defaultBitmap));
		}

		// HTML instructions are loaded with an empty base URL; an empty instruction leaves its
		// view as it was.
		if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrizeInstruction())) {
			mWebViewleft.setVisibility(View.VISIBLE);
			String prize = mRouletteLotteryInfor.getPrizeInstruction();
			mWebViewleft.loadDataWithBaseURL("", prize, "text/html",
					"UTF-8", "");
		}
		if (!TextUtils.isEmpty(mRouletteLotteryInfor.getDrawInstruction())) {
			mWebViewRight.setVisibility(View.VISIBLE);
			String draw = mRouletteLotteryInfor.getDrawInstruction();
			mWebViewRight.loadDataWithBaseURL("", draw, "text/html",
					"UTF-8", "");
		}

		// This overrides the visibility set above, so only the tab chosen by isSettingVisiable is
		// on screen.
		if (isSettingVisiable) {
			mWebViewleft.setVisibility(View.VISIBLE);
			mWebViewRight.setVisibility(View.GONE);
		} else {
			mWebViewleft.setVisibility(View.GONE);
			mWebViewRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Saves the used count before the view is destroyed, so a later getattendTimes restores it.
	 */
	@Override
	public void onDestroyView() {
		saveattendTimes();
		super.onDestroyView();
	}

	/**
	 * Failures mirror the success dispatch. A failed activity fetch hides the content, a failed
	 * draw offers a retry, and a failed submission reports the failure and moves on with
	 * StartNextErase(true).
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (mPostloginDialog.isShowing()) {
			mPostloginDialog.dismiss();
		}
		if (action.equals(mUrl)) {
			mLinearLayoutContent.setVisibility(View.GONE);
		} else if (action.equals(drawmUrl)) {
			NetworkNotSmoothDialog();
		} else if (action.equals(destUrl)) {

			final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);

			appsDialogView.show();
			appsDialogView.setTimesDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogTimesSumitButText(R.string.sure);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogLeftBTOnClick() {
						}

						@Override
						public void DialogRigtBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialgCancel();
							StartNextErase(true);
						}

						@Override
						public void callBack() {
							appsDialogView.DialgCancel();
							StartNextErase(true);
						}
					});
		}

	}

	/**
	 * Switches between the prize (left) and draw (right) instruction pages; tapping the tab that
	 * is already showing does nothing. The flag is kept so that ReFreashView restores the same
	 * tab.
	 */
	@Override
	public void onClick(View v) {
		if (v == mLinearLayoutLeft) {
			if (mWebViewleft.getVisibility() == View.VISIBLE) {
				return;
			}
			isSettingVisiable = true;

			mLinearLayoutLeft
					.setBackgroundResource(R.drawable.lottery_layout2_select_left_bg);
			mLinearLayoutRight
					.setBackgroundResource(R.drawable.lottery_layout2_unselect_right_bg);

			mWebViewleft.setVisibility(View.VISIBLE);
			mWebViewRight.setVisibility(View.GONE);
		}

		if (v == mLinearLayoutRight) {

			if (mWebViewRight.getVisibility() == View.VISIBLE) {
				return;
			}
			isSettingVisiable = false;

			mLinearLayoutRight
					.setBackgroundResource(R.drawable.lottery_layout2_select_left_bg);
			mLinearLayoutLeft
					.setBackgroundResource(R.drawable.lottery_layout2_unselect_right_bg);

			mWebViewleft.setVisibility(View.GONE);
			mWebViewRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes only the activity and draw loading dialog; the submission dialog is closed by the
	 * reply handlers.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (null != loginDialog) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Hides and shows the hint over the card when the erase view asks.
	 */
	@Override
	public void hideTextHit() {
		mHitTextView.setVisibility(View.GONE);
	}

	@Override
	public void ShowTextHit() {
		mHitTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Submits the winner's name and phone, with the current draw's id, and stores the URL in
	 * destUrl for matching. mDrawActivity must still be set, so this has to run before
	 * StartNextErase clears it.
	 */
	private boolean postData(String name, String phoneText) {

		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		StringBuffer sb = new StringBuffer();
		sb.append(AppsDataInfo.getInstance(mContext).getServer());
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("wechat_addDrawRecord.action");
		destUrl = sb.toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("drawPrizeId", mDrawActivity.getId());
		params.put("phone", phoneText);

		try {
			mPostloginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.sumbiting));
			// A fresh request object is used here instead of the shared one.
			AppsHttpRequest httpRequest = new AppsHttpRequest(mContext);
			httpRequest.post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Shows the winner form with the given title and prompt. Sure submits only when isValid()
	 * accepts the entries, and otherwise leaves the form open. Quit and the other close paths lead
	 * to callDialog, and the one-button path also starts the next scratch.
	 */
	private void createDialog(String title, String message) {
		final AppsRouletteDialogView appsDialogView = new AppsRouletteDialogView(mContext);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogTitle(title);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogLeftBTOnClick() {

						
						if (appsDialogView.isValid()) {

							appsDialogView.DialgCancel();
							postData(appsDialogView.getUserName(),
									appsDialogView.getPhoneNumber());
						}
					}

					@Override
					public void DialogRigtBTOnClick() {
						appsDialogView.DialgCancel();
						
						callDialog();
					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
						StartNextErase(false);
						
						callDialog();
					}

					@Override
					public void callBack() {
						appsDialogView.DialgCancel();
						
						callDialog();
					}
				});
	}

	/**
	 * Tells the user the lottery is finished; closing the dialog turns erasing off.
	 */
	public void finishLottery() {
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(
				mContext);
		String title = mContext.getResources().getString(
				R.string.lottery_finish);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(title);
		appsDialogView.setDialogTimesSumitButText(R.string.sure);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
						mEraseView.mAbleErase = false;

					}

					@Override
					public void callBack() {
						mEraseView.mAbleErase = false;
						appsDialogView.DialgCancel();

					}
				});

	}

	/**
	 * One-button notice for a string resource; closing it starts nothing else.
	 */
	public void DilogMessage(int DilogMessage) {
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(
				mContext);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(DilogMessage);
		appsDialogView.setDialogTimesSumitButText(R.string.sure);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();

					}

					@Override
					public void callBack() {

					}
				});
	}

	/**
	 * Moves on after a result. With attempts left, it drops the current draw, resets the card,
	 * keeps erasing off until the new draw arrives, and requests that draw. With none left, it
	 * shows the finished dialog. The flag matters only in that case: false also hides and disables
	 * the card and hint, while true leaves them. For attendTimes 3 and 2 used, a new draw is
	 * requested; with 3 used, the lottery ends.
	 */
	public void StartNextErase(boolean isshowDialog) {
		if (attendTimes - mTodayAttentionTimae > 0) {

			mDrawActivity = null;
			mEraseView.mAbleErase = false;
			mEraseView.setVisibility(View.VISIBLE);
			mEraseView.invalidate();
			mEraseView.ReStartdraw();
			indrawData();

		} else {
			if (isshowDialog) {
				finishLottery();
			} else {
				mEraseView.mAbleErase = false;
				mEraseView.setVisibility(View.INVISIBLE);
				mHitTextView.setVisibility(View.INVISIBLE);
				finishLottery();
			}
		}

	}

	/**
	 * Settles one scratch: it finds the prize matching the drawn name, counts and saves the
	 * attempt, then shows the winner form or a loss message.
	 */
	@Override
	public void ShowResult() {
		position = -1;
		// Keeps the last prize whose name equals the drawn name, so with duplicate names the later
		// index wins; no match leaves -1.
		for (int i = 0; i < mRouletteLotteryInfor.getDrawPrizes().size(); i++) {
			if (mDrawActivity.getName().equals(
					mRouletteLotteryInfor.getDrawPrizes().get(i).getName())) {
				position = i;
			}
		}

		// The attempt is counted and saved before the checks below, so a scratch is used up even
		// when no dialog follows.
		mTodayAttentionTimae++;
		saveattendTimes();

		if ((mRouletteLotteryInfor == null)
				|| (mRouletteLotteryInfor.getDrawPrizes() == null)
				|| (position >= mRouletteLotteryInfor.getDrawPrizes().size()))
			return;
		if (mDrawActivity == null)
			return;
		// A draw whose name matched no prize (position -1) ends here without a dialog.
		if (position >= 0) {
			if (mDrawActivity.isWin()) {
				// The title is the hit text followed by the prize name in 【】. The message is the
				// activity's prompt when set, and otherwise the default user-information text.
				if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrompt())) {

					createDialog(
							mContext.getResources().getString(
									R.string.lottery_hit)
									+ "【"
									+ mRouletteLotteryInfor.getDrawPrizes()
											.get(position).getName() + "】",
							mRouletteLotteryInfor.getPrompt());
				} else {
					createDialog(
							mContext.getResources().getString(
									R.string.lottery_hit)
									+ "【"
									+ mRouletteLotteryInfor.getDrawPrizes()
											.get(position).getName() + "】",
							mContext.getResources().getString(
									R.string.lottery_userinformation));
				}

			} else {
				// A loss with attempts left embeds the remaining count in the message, so 3
				// allowed and 1 used reads before-text, 2, after-text. Closing the dialog starts
				// the next scratch.
				if (attendTimes - mTodayAttentionTimae > 0) {
					final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(
							mContext);
					String title = mContext.getResources().getString(
							R.string.lottery_faile_hit_before)
							+ (attendTimes - mTodayAttentionTimae)
							+ mContext.getResources().getString(
									R.string.lottery_faile_hit_after);

					appsDialogView.show();
					appsDialogView.setTimesDialogMessage(title);
					appsDialogView.setDialogTimesSumitButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								@Override
								public void DialogLeftBTOnClick() {

								}

								@Override
								public void DialogRigtBTOnClick() {

								}

								@Override
								public void DialogOneButton() {
									appsDialogView.DialgCancel();
									StartNextErase(false);
								}

								@Override
								public void callBack() {
									StartNextErase(false);
								}
							});

				} else {
					// A loss on the last attempt ends the lottery.
					finishLottery();
				}

			}
		}

	}

	/**
	 * Offers a retry after a failed draw. Sure closes the dialog and calls StartNextErase(false),
	 * quit closes it and turns erasing off, and the callback turns erasing off without closing.
	 */
	public void NetworkNotSmoothDialog() {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_TWO_BUTTONS);
		appsDialogView.show();
		appsDialogView
				.setDialogMessage(R.string.network_is_not_smooth_scratch);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void callBack() {
						mEraseView.mAbleErase = false;
					}

					@Override
					public void DialogRigtBTOnClick() {
						appsDialogView.DialgCancel();
						mEraseView.mAbleErase = false;
					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.DialgCancel();
						StartNextErase(false);
					}
				});
	}

	/**
	 * Follows a closed winner form: sure abandons the form and moves to the next scratch, while
	 * quit reopens the form for the same prize using position.
	 */
	public void callDialog() {

		final AppsDialogView appsDialogView = new AppsDialogView(mContext,AppsDialogView.TYPE_TWO_BUTTONS);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.diaog_call);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void callBack() {

					}

					@Override
					public void DialogRigtBTOnClick() {
						appsDialogView.DialgCancel();
						
						// Rebuilds the same title and message that ShowResult used.
						if (!TextUtils.isEmpty(mRouletteLotteryInfor.getPrompt())) {

							createDialog(
									mContext.getResources().getString(
											R.string.lottery_hit)
											+ "【"
											+ mRouletteLotteryInfor
													.getDrawPrizes()
													.get(position).getName()
											+ "】",
									mRouletteLotteryInfor.getPrompt());
						} else {
							createDialog(
									mContext.getResources().getString(
											R.string.lottery_hit)
											+ "【"
											+ mRouletteLotteryInfor
													.getDrawPrizes()
													.get(position).getName()
											+ "】",
									mContext.getResources().getString(
											R.string.lottery_userinformation));
						}
					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
						
					}

					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.DialgCancel();
						
						StartNextErase(false);
					}
					
				});
	
	}

	/**
	 * One-button notice with a plain message; closing it starts nothing else.
	 */
	public void showUnableLottetyDialog(String message) {
		final AppsRouletteTimesDialogView appsDialogView = new AppsRouletteTimesDialogView(mContext);
		appsDialogView.show();
		appsDialogView.setTimesDialogMessage(message);
		appsDialogView.setDialogTimesSumitButText(R.string.sure);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogLeftBTOnClick() {
					}

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();

					}

					@Override
					public void callBack() {

					}
				});
	}

}
