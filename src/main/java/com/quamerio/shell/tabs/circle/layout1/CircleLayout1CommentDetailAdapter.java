/*
 * Fills a reused or new row for each reply: the author's head and name come from the reply's
 * member, and the text and creation date are shown as given.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

/** The replies under a circle post: the author's head and name, the reply's text and date. */
public class CircleLayout1CommentDetailAdapter extends AppsMyBaseAdapter<CommentVO> {

	public CircleLayout1CommentDetailAdapter(ArrayList<CommentVO> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_circle_layout1_comment_detail, parent, false);
		}
		CommentVO vo = listObject.get(position);
		RoundImageView head = (RoundImageView) convertView.findViewById(R.id.circle_reply_head);
		TextView user = (TextView) convertView.findViewById(R.id.circle_reply_user);
		TextView body = (TextView) convertView.findViewById(R.id.circle_reply_body);
		TextView date = (TextView) convertView.findViewById(R.id.circle_reply_date);
		// Defaults come first because a reused row would otherwise keep the previous reply's
		// author. That happens when this reply has no member or no head url.
		head.setImageResource(R.drawable.quan_head_portrait);
		user.setText("");
		if (vo.getmMemberVo() != null) {
			user.setText(vo.getmMemberVo().getSurname());
			// The remote head is loaded only for a non-empty url; otherwise the default picture
			// set above stays.
			if (!TextUtils.isEmpty(vo.getmMemberVo().getHeadPortrait())) {
				AppsImageLoader.imageload(mContext, head, vo.getmMemberVo().getHeadPortrait());
			}
		}
		body.setText(vo.getComment());
		date.setText(vo.getCreateDate());
		return convertView;
	}
}
