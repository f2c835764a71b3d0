/*
 * Binds each reply row from the ForumDetailCommentItem at its position, inflating the row layout
 * once and reusing recycled views afterwards. Every field is reset or overwritten on each call, so
 * a recycled row shows nothing left over from the reply it held before.
 */
package com.quamerio.base.lynxforum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.ForumDetailCommentItem;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

/**
 * The replies to a forum topic: the author's head and name, the text (an answer to another reply
 * starts "回复 <name>:") and the date.
 */
public class LynxforumLayout1DetailAdapter extends AppsMyBaseAdapter<ForumDetailCommentItem> {

	public LynxforumLayout1DetailAdapter(ArrayList<ForumDetailCommentItem> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_forum_detail_item, parent, false);
		}
		ForumDetailCommentItem item = listObject.get(position);
		RoundImageView head = (RoundImageView) convertView.findViewById(R.id.forum_reply_head);
		TextView name = (TextView) convertView.findViewById(R.id.forum_reply_name);
		TextView content = (TextView) convertView.findViewById(R.id.forum_reply_content);
		TextView date = (TextView) convertView.findViewById(R.id.forum_reply_date);
		// Resetting to the default head and an empty name first matters for recycled rows: without
		// it, a reply with no member or no portrait would show the previous reply's picture and
		// name.
		head.setImageResource(R.drawable.mc_head);
		name.setText("");
		if (item.getMember() != null) {
			name.setText(item.getMember().getSurname());
			// An empty portrait path skips the loader, so the default head set above stays.
			if (!TextUtils.isEmpty(item.getMember().getHeadPortrait())) {
				AppsImageLoader.imageload(mContext, head, item.getMember().getHeadPortrait());
			}
		}
		// A null content becomes empty, so the concatenation below never yields the literal text
		// "null".
		String text = item.getContent() == null ? "" : item.getContent();
		if (!TextUtils.isEmpty(item.getParentName())) {
			// The reply prefix comes from the forum_reply_to string, then the parent's name and a
			// colon; for parent "A" and content "ok" the text is that prefix followed by "A:ok".
			text = mContext.getString(R.string.forum_reply_to) + item.getParentName() + ":" + text;
		}
		content.setText(text);
		date.setText(item.getCreateDate());
		return convertView;
	}
}
