/*
 * Shows one forum post with its paged replies, lets a logged-in member reply to the post or to a
 * single reply, and keeps a favourite copy of the post in a local database table. Loading runs as
 * a chain: onResume calls initData for the post, the post's response fills the header and calls
 * refreshData for reply page one, and scrolling to the end calls initCommentData for later pages.
 * Every request shares one response handler that branches on the ACTION field, so each request
 * sets ACTION before posting.
 */
package com.quamerio.base.lynxforum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.AppsRefreshListView.AppsRefreshListViewListener;
import com.quamerio.base.views.AppsRefreshListView.OnRefreshListViewItemClickListener;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.ForumDetailComment;
import com.quamerio.base.vo.ForumDetailCommentItem;
import com.quamerio.base.vo.ForumListDetail;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LynxforumLayout1DetailFragment extends AppsRootFragment implements
		AppsHttpRequestListener, OnClickListener,
		AppsLoadingDialogListener, AppsRefreshListViewListener,
		OnRefreshListViewItemClickListener {

	private WebView tv_content;
	private TextView tv_date;
	private ImageView img_colect, img_icon;
	private TextView tv_title, tv_member, tv_number;
	protected Context mContext;
	private AppsRefreshListView listview;
	private LynxforumLayout1DetailAdapter adapter;
	private AppsEmptyView emptyview;
	private AppsHttpRequest httpRequest;
	/**
	 * memberId is read again at submission time, so a login that happened after onCreate is still
	 * picked up.
	 */
	private String projectDB, memberId;// 项目id
	private String id;// 帖子id
	private RoundImageView member_img;
	/**
	 * Set after a reply is posted so the next post reload refreshes the stored favourite copy and
	 * addColect skips its toasts; cleared once that reload is handled.
	 */
	private boolean isAddReply = false;// 标记评论成功为true
	private LinearLayout headview;
	/**
	 * Next reply page to request; starts at 1 and moves forward by one after every page request.
	 */
	private int current = 1;
	private String sectionId;
	/**
	 * Empty means a reply to the post itself; holds a reply's id when the member taps that reply,
	 * and is only sent when non-empty.
	 */
	private String parentId = "";// 评论Id
	private RelativeLayout mChoiceView, navigationBarLayout;
	private LayoutParams lp;
	private AppsFragmentInfo fragmentInfo;
	private TextView tv_put_people;
	/**
	 * Names the request in flight; httpRequestDidFinish branches on this field rather than on its
	 * action argument, so a later request overwrites the branch taken for an earlier one.
	 */
	private String ACTION = "";
	private EditText et_commnent_content;
	private PopupWindow pop; // PopupWindow对象

	private ImageView btn_comnet;

	DatabaseHelper mDatabaseHelper;
	/**
	 * Table of favourite posts: a matching "id" row means the post is collected, and rows are
	 * deleted by their getForumId value as the Dao key.
	 */
	private Dao<ForumListDetail, Integer> ForumDetailCommentDao = null;
	/**
	 * Backing list shared with the adapter; the response handler fills it and item clicks index
	 * into it.
	 */
	private ArrayList<ForumDetailCommentItem> list_comment;
	private ForumListDetail mForumListDetail;
	private ForumDetailComment mForumDetailComment;

	protected AppsEmptyView mAppsEmptyView;
	protected AppsLoadingDialog loginDialog;

	private String type;
	private String name;

	public LynxforumLayout1DetailFragment() {
		super();
	}

	public LynxforumLayout1DetailFragment(AppsFragmentActivity fa,
			int containerViewId) {
		super(fa, containerViewId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mDatabaseHelper = new DatabaseHelper(mContext);
		try {
			ForumDetailCommentDao = mDatabaseHelper.getForumDetailCommentDao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragmentInfo = MainTools.getLynxforumFragmentInfo(mContext);
		httpRequest = new AppsHttpRequest(mContext);
		list_comment = new ArrayList<ForumDetailCommentItem>();
		memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile",
				"memberId", null, AppsLocalConfig.TYPE_STRING);
		// Each argument falls back to an empty string when the bundle or key is missing, so later
		// string use sees "" rather than null.
		id = ((getArguments() != null) && (getArguments().getString("id") != null)) ? this
				.getArguments().getString("id") : "";
		sectionId = ((getArguments() != null) && (getArguments()
				.getString("sectionId") != null)) ? this.getArguments()
				.getString("sectionId") : "";
		type = ((getArguments() != null) && (getArguments()
				.getString("type") != null)) ? this.getArguments().getString(
				"type") : "";
		name = getArguments().getString("name");
		projectDB = MainTools.getProjectDB(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynxform_detail,
				container, false);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		adapter = new LynxforumLayout1DetailAdapter(list_comment, mContext);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the post only while no detail is held, so coming back to this fragment does not
		// reload it.
		setTitle(name);
		if (mForumListDetail == null)
			initData();

	}

	public void initView(View view) {
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();
		// mChoiceView is added to the activity's navigation bar, not to this fragment's layout,
		// and must be removed in onDestroyView.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mChoiceView = (RelativeLayout) activity.getLayoutInflater().inflate(
				R.layout.adapter_base_forum_detail_view_top_meum, null);
		headview = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.fragment_base_lynxform_detail_top_view, null);
		member_img = (RoundImageView) headview
				.findViewById(R.id.lynxform_detail_img);
		img_colect = (ImageView) headview.findViewById(R.id.lynxform_detail_colect);
		img_icon = (ImageView) headview.findViewById(R.id.lynxform_detail_img_icon);
		tv_title = (TextView) headview.findViewById(R.id.lynxform_detail_tv_title);
		tv_member = (TextView) headview.findViewById(R.id.lynxform_detail_tv_member);
		tv_date = (TextView) headview.findViewById(R.id.lynxform_detail_tv_date);
		tv_content = (WebView) headview.findViewById(R.id.lynxform_detail_tv_content);
		tv_put_people = (TextView) headview.findViewById(R.id.lynxform_detail_tv_put_people);
		navigationBarLayout.addView(mChoiceView, lp);
		btn_comnet = (ImageView) mChoiceView.findViewById(R.id.button);
		listview = (AppsRefreshListView) view.findViewById(R.id.listView);
		// Only loading more at the bottom is enabled; pull-to-refresh is off, and onRefresh is
		// empty.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(this);
		listview.setRefreshListViewListener(this);
		emptyview = (AppsEmptyView) view.findViewById(R.id.emptyview);
		// The post itself is the list's header at position 0, which shifts reply positions by one
		// in onItemClick.
		listview.addHeaderView(headview);
		LinearLayout pop_linear = (LinearLayout) activity.getLayoutInflater()
				.inflate(R.layout.adapter_base_forum_detail_pop_view, null);
		pop = new PopupWindow(pop_linear, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		// Focusable lets the popup's EditText take the keyboard, and ADJUST_RESIZE keeps the popup
		// above the keyboard.
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setAnimationStyle(R.style.PopupAnimation);
		pop.update();
		btn_comnet.setOnClickListener(this);
		listview.setAdapter(adapter);
		et_commnent_content = (EditText) pop_linear
				.findViewById(R.id.et_commnent_content);
		tv_number = (TextView) pop_linear.findViewById(R.id.tv_number);
		Button btn_cancell = (Button) pop_linear
				.findViewById(R.id.btn_cancell);
		Button btn_sure = (Button) pop_linear.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_cancell.setOnClickListener(this);
		img_colect.setOnClickListener(this);
		et_commnent_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int count,
					int after) {

				// Shows the typed length against 1000, for example 25 characters gives "25/1000";
				// the counter only displays the count.
				tv_number.setText(et_commnent_content.getText().toString()
						.length() + "/1000");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Looks up the current post in the favourites table by its "id" field, sets the star icon to
	 * match and returns whether a row exists; a failed query counts as not collected.
	 */
	private boolean initColect() {
		Map<String, Object> Value = new HashMap<String, Object>();
		Value.put("id", mForumListDetail.getId());
		List<ForumListDetail> templist = null;
		try {
			templist = ForumDetailCommentDao.queryForFieldValues(Value);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (templist != null && templist.size() > 0) {
			img_colect.setBackgroundResource(R.drawable.celect_check);
			return true;
		}
		img_colect.setBackgroundResource(R.drawable.celect_uncheck);
		return false;

	}

	// 获取帖子的内容信息
	public void initData() {
		// First link of the load chain; its response calls refreshData, which then requests reply
		// page one.
		ACTION = "forum_getTopicDetail.action";
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_getlink));
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectDB", projectDB);
		params.put("topicId", id);
		httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/forum_getTopicDetail.action", params);
	}

	/**
	 * Restarts paging: asks for page 1 whatever current held, then leaves current at 2 so the next
	 * load-more asks for page 2.
	 */
	public void refreshData() {
		current = 1;
		ACTION = "forum_getReplyPage.action";
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_getlink));
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectDB", projectDB);
		params.put("topicId", id);
		params.put("current", "1");
		httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/forum_getReplyPage.action", params);
		current++;

	}

	// 获取帖子的评论列表信息
	public void initCommentData() {
		ACTION = "forum_getReplyPage.action";
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_getlink));
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectDB", projectDB);
		params.put("topicId", id);
		params.put("current", current + "");
		httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/forum_getReplyPage.action", params);
		current++;
	}

	// 提交评论
	public void initAddCommentData(String comment_comtent, String partentId) {
		// The response only reports success or failure; on success the handler reloads the whole
		// post and its replies.
		ACTION = "forum_addReply.action";
		memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile",
				"memberId", null, AppsLocalConfig.TYPE_STRING);
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_getlink));
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectDB", projectDB);
		params.put("content", comment_comtent);
		if (!TextUtils.isEmpty(partentId)) {
			params.put("parentId", partentId);
		}
		// The section id is sent under the key "secctionId", spelled as the server call expects
		// here.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("memberId", memberId);
		params.put("secctionId", sectionId);
		params.put("topicId", id);
		httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/forum_addReply.action", params);

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest req, String action,
			String data) {
		// Stops the load-more indicator and closes the loading dialog before anything else, so
		// they clear even when data is empty and nothing else runs.
		listview.stopLoadMore();
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(data)) {
			return;
		}
		if (ACTION.equalsIgnoreCase("forum_getTopicDetail.action")) {
			try {
				// MainTools.subString extracts the JSON body from the raw response, which was
				// requested with the "vzmappcallback" jsoncallback parameter; a null result leaves
				// the previous detail in place.
				String json = MainTools.subString(data);
				if (json != null) {
					mForumListDetail = JSON.parseObject(json,
							ForumListDetail.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs before the null check so a missing post switches the screen to the empty view.
			CatchView();
			if (mForumListDetail != null) {
				showContent();
				// After a posted reply, a collected post is deleted from the table and addColect
				// inserts a fresh copy built from the newly loaded detail, such as a higher reply
				// count; isAddReply stays true during this so addColect shows no toast.
				if (isAddReply) {
					if (initColect()) {
						Map<String, Object> Value = new HashMap<String, Object>();
						Value.put("id", mForumListDetail.getId());
						List<ForumListDetail> templist = null;
						try {
							templist = ForumDetailCommentDao
									.queryForFieldValues(Value);

						} catch (SQLException e) {
							e.printStackTrace();
						}
						if (templist != null && templist.size() > 0) {
							try {
								ForumDetailCommentDao.deleteById(templist.get(0)
										.getForumId());
								addColect();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}

			isAddReply = false;
			if (pop.isShowing()) {
				pop.dismiss();

			}
			// Continues the chain by loading reply page one after every post load, including the
			// reload after a reply.
			refreshData();
		} else if (ACTION.equalsIgnoreCase("forum_getReplyPage.action")) {
			try {
				mForumDetailComment = null;
				String json = MainTools.subString(data);
				if (json != null) {
					mForumDetailComment = JSON.parseObject(json,
							ForumDetailComment.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A response whose current field is "1" replaces the list instead of appending, so
			// refreshData after a reply does not duplicate earlier replies.
			if (mForumDetailComment != null
					&& !TextUtils.isEmpty(mForumDetailComment.getCurrent())
					&& mForumDetailComment.getCurrent().trim()
							.equalsIgnoreCase("1")) {
				list_comment.clear();
			}
			if (mForumDetailComment != null
					&& mForumDetailComment.getPageList() != null) {
				list_comment.addAll(mForumDetailComment.getPageList());
			}
			adapter.notifyDataSetChanged();
			// Pages hold up to 10 replies: 7 items mark the last page and stop load-more, while
			// exactly 10 keep it enabled.
			if (mForumDetailComment != null
					&& mForumDetailComment.getPageList() != null
					&& mForumDetailComment.getPageList().size() < 10) {
				listview.setIsLastPage(true);
			} else {
				listview.setIsLastPage(false);
				listview.setPullLoadEnable(true);
			}
			if (pop.isShowing()) {
				pop.dismiss();

			}
		} else if (ACTION.equalsIgnoreCase("forum_addReply.action")) {
			try {
				String json = MainTools.subString(data);
				if (json != null) {
					JSONObject Object = new JSONObject(json);
					String isSuccess = Object.getString("isSuccess");
					if (!TextUtils.isEmpty(isSuccess)
							&& isSuccess.trim().equalsIgnoreCase("1")) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.add_comment_sussus), 0)
								.show();
						// Marks the reload as following a reply, then reloads the post, which in
						// turn reloads replies and refreshes the favourite copy.
						isAddReply = true;
						initData();
						// Broadcasts with action "LynxforumLayout1DetailFragment" and extra
						// update=true so any registered receiver can refresh after the new reply.
						Intent intent = new Intent();
						intent.putExtra("update", true);
						intent.setAction("LynxforumLayout1DetailFragment");
						mContext.sendBroadcast(intent);
					} else {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.add_comment_fiuld), 0).show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (pop.isShowing()) {
				pop.dismiss();

			}
		}

	}

	/**
	 * Builds a new bean for the favourites table from the loaded detail, copying only fields that
	 * are non-empty so empty ones keep the bean's defaults.
	 */
	private ForumListDetail creatBean() {
		ForumListDetail orders = new ForumListDetail();

		if (!TextUtils.isEmpty(mForumListDetail.getId())) {
			orders.setId(mForumListDetail.getId());
		}
		if (!TextUtils.isEmpty(mForumListDetail.getContent())) {
			orders.setContent(mForumListDetail.getContent());
		}

		if (!TextUtils.isEmpty(mForumListDetail.getCreateDate())) {
			orders.setCreateDate(mForumListDetail.getCreateDate());
		}

		if (!TextUtils.isEmpty(mForumListDetail.getCreateName())) {
			orders.setCreateName(mForumListDetail.getCreateName());

		}

		if (!TextUtils.isEmpty(mForumListDetail.getReadingTimes())) {
			orders.setReadingTimes(mForumListDetail.getReadingTimes());

		}

		if (!TextUtils.isEmpty(mForumListDetail.getReplyCount())) {
			orders.setReplyCount(mForumListDetail.getReplyCount());

		}

		if (!TextUtils.isEmpty(mForumListDetail.getTitle())) {
			orders.setTitle(mForumListDetail.getTitle());

		}

		if (!TextUtils.isEmpty(mForumListDetail.getTop())) {
			orders.setTop(mForumListDetail.getTop());

		}
		if (!TextUtils.isEmpty(mForumListDetail.getSectionId())) {
			orders.setSectionId(mForumListDetail.getSectionId());

		}

		return orders;
	}

	// 显示帖子内容
	private void showContent() {
		AppsProjectInfo appsProjectInfo = AppsProjectInfo.getInstance(mContext);
		initColect();
		if (!TextUtils.isEmpty(mForumListDetail.getPic1())) {
			PhotoUtils.imageload(mContext, img_icon, mForumListDetail.getPic1());
		}
		tv_title.setText(mForumListDetail.getTitle());
		// Keeps the first 16 characters of the creation date, so the date string must be at least
		// that long.
		String datetime = mForumListDetail.getCreateDate().substring(0, 16);
		tv_date.setText(datetime);
		if (mForumListDetail != null
				&& mForumListDetail.getContent() != null) {
			tv_content.setVisibility(View.VISIBLE);

			// Wraps the content in a paragraph that breaks long words and turns each newline into
			// a br tag, since the WebView renders HTML and would otherwise collapse line breaks.
			StringBuffer buff = new StringBuffer();
			buff.append("<p style=\"word-break:break-all;\">");
			buff.append(mForumListDetail.getContent().replace("\n", "<br>"));
			buff.append("</p>");
			String body = buff.toString();
			tv_content.loadDataWithBaseURL("", body, "text/html", "UTF-8", "");
		}

		if (mForumListDetail != null && mForumListDetail.getMember() != null
				&& !TextUtils.isEmpty(mForumListDetail.getMember().getHeadPortrait())) {
			member_img.setImageDrawable(null);
			// Inserts the size tag before the last dot of the avatar URL, so "a/b.jpg" becomes
			// "a/b_r72x72.jpg".
			String thumbSize = String.format("_r%dx%d", 72, 72);
			String url = mForumListDetail.getMember().getHeadPortrait();
			String newUrl = url.subSequence(0, url.lastIndexOf("."))
					+ thumbSize
					+ url.subSequence(url.lastIndexOf("."),
							url.length());
			Glide.with(mContext)
			.load(newUrl)
			.asBitmap()
            .thumbnail(0.1f)
            .placeholder(R.drawable.defuilt_img)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(member_img);
		} else if (mForumListDetail.getMember() != null
				&& TextUtils.isEmpty(mForumListDetail.getMember().getHeadPortrait())) {
			member_img.setImageResource(R.drawable.mc_head);
		} else if (!TextUtils.isEmpty(appsProjectInfo.getAppIcon())) {
			member_img
					.setImageResource(com.weibo.sdk.android.demo.R.drawable.icon);
		} else {
			member_img.setImageResource(R.drawable.mc_head);
		}
		if (mForumListDetail != null && mForumListDetail.getMember() != null
				&& !TextUtils.isEmpty(mForumListDetail.getMember().getSurname())) {
			tv_member.setText(mForumListDetail.getMember().getSurname());
		} else if (mForumListDetail != null
				&& mForumListDetail.getMember() == null
				&& !TextUtils.isEmpty(appsProjectInfo.getAppName())) {
			tv_member.setText(appsProjectInfo.getAppName());

		}

	}

	// 未找到该贴子异常展示
	private void CatchView() {
		if (mForumListDetail != null
				&& !TextUtils.isEmpty(mForumListDetail.getSectionId())) {
			emptyview.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		} else {
			emptyview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			emptyview.setEmptyContentShow("该帖子不存在");
			mChoiceView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		// mChoiceView lives in the activity's navigation bar, so it must be removed here or it
		// would stay there after this fragment's views are gone.
		navigationBarLayout.removeView(mChoiceView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// A reply still on its way would read the closed table.
		httpRequest.cancelRequest();
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
		super.onDestroy();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest req, String action) {
		// Any failed request replaces the list with the default empty view, including a failed
		// reply submission or later page.
		onCancelLoadingDialog();
		emptyview.setVisibility(View.VISIBLE);
		emptyview.setEmptyShow();
		listview.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Collecting needs a login; without one the login flow opens and nothing is stored.
		case R.id.lynxform_detail_colect:
			// 添加收藏
			if (MainTools.isLogin(mContext)) {
				addColect();
			} else {
				MainTools.LoginMember(mContext);
			}

			break;

		case R.id.button:
			if (MainTools.isLogin(mContext)) {
				// The navigation bar button always starts a reply to the post itself, clearing any
				// reply target chosen earlier.
				parentId="";
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAtLocation(navigationBarLayout, Gravity.BOTTOM, 0,
							0);
				}
			} else {
				MainTools.LoginMember(mContext);
			}
			break;
		case R.id.btn_sure:
			String comment_comtent = et_commnent_content.getText().toString()
					.trim();
			// Blank or whitespace-only input is refused with a toast and the popup stays open.
			if (TextUtils.isEmpty(comment_comtent)) {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.sure_comment_content),
						0).show();
				return;
			}
			initAddCommentData(comment_comtent, parentId);
			// The editor is cleared as soon as the request is sent; the popup is dismissed when
			// the response arrives.
			et_commnent_content.setText("");
			break;
		case R.id.btn_cancell:

			if (pop.isShowing()) {
				pop.dismiss();

			}
			et_commnent_content.setText("");
			break;
		}

	}

	// 添加或取消收藏
	private void addColect() {
		if (mForumListDetail != null && mForumListDetail.getId() != null) {
			Map<String, Object> Value = new HashMap<String, Object>();
			Value.put("id", mForumListDetail.getId());

			List<ForumListDetail> templist = null;
			try {
				templist = ForumDetailCommentDao.queryForFieldValues(Value);

			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (templist != null && templist.size() > 0) {
				try {
					ForumDetailCommentDao.deleteById(templist.get(0)
							.getForumId());

				} catch (SQLException e) {
					e.printStackTrace();
					Toast.makeText(
							mContext,
							mContext.getResources().getString(R.string.micro_mall_collect_failure),
							0).show();
				}
				// Toasts are shown only for a tap; during the post-reply refresh isAddReply is
				// already true and stays so.
				if (!isAddReply) {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.comment_remove),
							0).show();
				} else {
					isAddReply = true;
				}

				img_colect.setBackgroundResource(R.drawable.celect_uncheck);

			} else {
				ForumListDetail orders = creatBean();
				int isInsert = 0;
				try {
					isInsert = ForumDetailCommentDao.create(orders);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Dao.create returns the number of rows inserted, so 0, including after a caught
				// SQLException, counts as failure.
				if (isInsert > 0) {
					if (!isAddReply) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.micro_mall_collect_success),
								0).show();
					} else {
						isAddReply = true;
					}

					img_colect.setBackgroundResource(R.drawable.celect_check);
				} else {
					if (!isAddReply) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.micro_mall_collect_failure),
								0).show();
					} else {
						isAddReply = true;
					}
				}
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests the page in current; refreshData has already moved it past page 1.
		initCommentData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the post header, not a reply, so a tap there does nothing.
		if(position ==0){
			return;
		}
		if (MainTools.isLogin(mContext)) {
			// Replies start at position 1, so position 3 maps to list_comment index 2, and that
			// reply's id becomes the reply target.
			parentId = list_comment.get(position - 1).getId();
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAtLocation(navigationBarLayout, Gravity.BOTTOM, 0, 0);
			}
		} else {
			MainTools.LoginMember(mContext);
		}

	}

}
