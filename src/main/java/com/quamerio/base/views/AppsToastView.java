/*
 * Toast that shows a custom layout with a title text and a prompt view whose background switches
 * between a success image and an error image. The constructor inflates and attaches the layout at
 * once, so both setters can be called right after construction, and show() is inherited from
 * Toast.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.zhongguorengongzhinengpingtai.R;

public class AppsToastView extends Toast {
	
	private Context mContext;
	
	/** toast总布局 **/
	private View view;
	
	private TextView show_toast_textview;
	
	private TextView show_propomt_textview;
	
	public AppsToastView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	private void init(){
		// Inflated without a parent; setView then replaces the default toast content with this
		// layout.
		view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_order_view, null);
		show_toast_textview = (TextView)view.findViewById(R.id.show_toast_textview);
		show_propomt_textview = (TextView)view.findViewById(R.id.show_toast_prompt);
		setView(view);
		
	}
	
	public void setToastTitle(String text){
		show_toast_textview.setText(text);
	}
	/***
	 * 设置弹出框 文字以及 图片显示样式
	 * @param success
	 */
	public void setToastTextView(boolean success){
		// Only the prompt's background changes; its text is left as it is.
		if (success) {
			show_propomt_textview.setBackgroundResource(R.drawable.success);
		}else {
			show_propomt_textview.setBackgroundResource(R.drawable.erro);
		}
	}

}
