package com.quamerio.shell.home_page.base.lynx.information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * One comment cell of a comment list (a news or product page's latest comments): the writer's
 * name, the date and the text of the comment.
 */
public class Home_PageLayaoutBaseLynxFragmentCommentListViewIormation {

	/** The cell of this comment. A comment without a writer shows no name. */
	public View getView(Context context, CommentVO comment) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_page_base_lynx_comment_item, null);
		TextView name = (TextView) view.findViewById(R.id.lynx_comment_name);
		TextView date = (TextView) view.findViewById(R.id.lynx_comment_date);
		TextView text = (TextView) view.findViewById(R.id.lynx_comment_content);
		if (comment.getmMemberVo() != null && !TextUtils.isEmpty(comment.getmMemberVo().getSurname()))
			name.setText(comment.getmMemberVo().getSurname());
		else
			name.setText("");
		date.setText(comment.getCreateDate());
		text.setText(comment.getComment());
		return view;
	}
}
