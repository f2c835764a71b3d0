/*
 * Fetches one member from the server when the fragment resumes and shows the head and name. Once a
 * member has parsed, later resumes reuse it without a request. The content and the empty view swap
 * places: content for a parsed member, the empty view's no-content state for a body that gave
 * none, and its no-network state for a failed request.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Another member as a circle reader sees them (tabs_getMember by memberId): head and name.
 * Arguments: showTitle, customizeTabId, memberId.
 */
public class CircleLayout1ShowOtherUserFragment extends AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener {

	private Context mContext;
	private RoundImageView mHead;
	private TextView mName;
	private View mContent;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Null until a response parses. It serves as both the cache and the sign that no request is
	 * needed.
	 */
	private MemberVo member;

	public CircleLayout1ShowOtherUserFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_show_other_user, container, false);
		mContent = view.findViewById(R.id.other_user_content);
		mHead = (RoundImageView) view.findViewById(R.id.other_user_head);
		mName = (TextView) view.findViewById(R.id.other_user_name);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getArguments().getString("showTitle"));
		// While member is null, every resume sends a new request, so an empty or failed fetch is
		// tried again the next time the page resumes.
		if (member == null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("memberId", getArguments().getString("memberId"));
			// customizetabId is sent as an empty string.
			params.put("customizetabId", "");
			params.put("jsoncallback", "vzmappcallback");
			new AppsHttpRequest(mContext).post(this, AppsDataInfo.getInstance(mContext).getServer()
					+ "/wc_mg/tabs_getMember.action", params);
		} else {
			showMember();
		}
	}

	private void showMember() {
		mContent.setVisibility(View.VISIBLE);
		mAppsEmptyView.setVisibility(View.GONE);
		mName.setText(member.getSurname());
		// Default picture first; it is replaced only when a head url is present.
		mHead.setImageResource(R.drawable.quan_head_portrait);
		if (!TextUtils.isEmpty(member.getHeadPortrait())) {
			AppsImageLoader.imageload(mContext, mHead, member.getHeadPortrait());
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		// A response that yields no member leaves member null, so the next resume asks again.
		member = MemberVo.createFromJSON(MainTools.subStringToJSONObject(responseData));
		if (member != null) {
			showMember();
		} else {
			mContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		mContent.setVisibility(View.GONE);
		mAppsEmptyView.setVisibility(View.VISIBLE);
		// Both failure paths hide the content. They differ only in which state the empty view
		// shows.
		mAppsEmptyView.setNotNetShow();
	}
}
