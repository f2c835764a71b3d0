/*
 * A styled dialog with a title, a message and up to four buttons. Callers set the title, message,
 * label array and listeners before it is shown, because onCreate copies them into the views only
 * once. Each button's click is forwarded to its own listener; these handlers do not dismiss the
 * dialog. The length of the JSON label array decides which buttons show, with index 0 on no, 1 on
 * yes, 2 on three and 3 on four.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONArray;
import org.json.JSONException;

public class HybirdDialog extends Dialog {
	
	private TextView titleTv;
	private TextView messageTv;
	private Button yes,no,three,four;
	private String yesStr,noStr;
	private onThreeOnclickListener threeOnclickListener;
	private onFourOnclickListener fourOnclickListener;
	private JSONArray mJsonArray;
	
	
	public void setThreeOnclickListener(onThreeOnclickListener onThreeOnclickListener) {
		this.threeOnclickListener = onThreeOnclickListener;
	}

	public void setFourOnclickListener(onFourOnclickListener onFourOnclickListener) {
		this.fourOnclickListener = onFourOnclickListener;
	}

	public HybirdDialog(Context context) {
		super(context, R.style.MyDialog);
	}
	/**
	 * setContentView must come before initView, whose findViewById calls need the layout. A
	 * JSONException from a label is caught, so initEvent still wires the buttons.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hybird_dialog_layout);
		setCanceledOnTouchOutside(true);
		initView();
		try {
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initEvent();
	}
	/**
	 * Each click only forwards to its listener, and a button with no listener set does nothing.
	 */
	private void initEvent() {
		yes.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
		three.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (threeOnclickListener != null) {
					threeOnclickListener.onNoClick();
				}
			}
		});
		four.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fourOnclickListener != null) {
					fourOnclickListener.onNoClick();
				}
			}
		});
		
	}
	/**
	 * Runs once from onCreate, so calling the setters afterwards does not change the views already
	 * shown.
	 */
	private void initData() throws JSONException {
		
		if(title!=null){
			titleTv.setText(title);
		}
		if (message!=null) {
			messageTv.setText(message);
		}
		if(yesStr!=null){
			yes.setText(yesStr);
		}
		if(noStr!=null){
			no.setText(noStr);
		}
		// Example: ["Cancel","OK"] puts Cancel on no and OK on yes and hides three and four. An
		// empty array or one longer than four leaves labels and visibility as the layout gives
		// them.
		if(mJsonArray!=null){
			if(mJsonArray.length()==1){
				no.setText(mJsonArray.getString(0));
				no.setVisibility(View.VISIBLE);
				yes.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				four.setVisibility(View.GONE);
			}else if(mJsonArray.length()==2){
				no.setText(mJsonArray.getString(0));
				yes.setText(mJsonArray.getString(1));
				no.setVisibility(View.VISIBLE);
				yes.setVisibility(View.VISIBLE);
				three.setVisibility(View.GONE);
				four.setVisibility(View.GONE);
			}else if(mJsonArray.length()==3){
				no.setText(mJsonArray.getString(0));
				yes.setText(mJsonArray.getString(1));
				three.setText(mJsonArray.getString(2));
				no.setVisibility(View.VISIBLE);
				yes.setVisibility(View.VISIBLE);
				three.setVisibility(View.VISIBLE);
				four.setVisibility(View.GONE);
			}else if(mJsonArray.length()==4){
				no.setText(mJsonArray.getString(0));
				yes.setText(mJsonArray.getString(1));
				three.setText(mJsonArray.getString(2));
				four.setText(mJsonArray.getString(3));
				no.setVisibility(View.VISIBLE);
				yes.setVisibility(View.VISIBLE);
				three.setVisibility(View.VISIBLE);
				four.setVisibility(View.VISIBLE);
			}
		}
		
	}
	private void initView() {
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		three = (Button) findViewById(R.id.three);
		four = (Button) findViewById(R.id.four);
		titleTv = (TextView) findViewById(R.id.title);
		messageTv = (TextView) findViewById(R.id.message);
	}
	/**
	 * Only stores the text for initData; this String overload does not call Dialog's own setTitle.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A null array leaves all four buttons as the layout defines them.
	 */
	public  void setDialogContents(String message, JSONArray array) {
		this.message=message;
		this.mJsonArray=array;
		
	}
	private String title;
	private String message;
	private onNoOnclickListener noOnclickListener;
	public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
		this.noOnclickListener = onNoOnclickListener;
	}
	private onYesOnclickListener yesOnclickListener;

	public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
		this.yesOnclickListener = onYesOnclickListener;
	}
	public interface onNoOnclickListener {
		public void onNoClick();
	}
	public interface onYesOnclickListener {
		public void onYesClick();
	}
	/**
	 * The third and fourth button interfaces also name their method onNoClick, so an
	 * implementation must tell them apart by which setter it was passed to.
	 */
	public interface onThreeOnclickListener {
		public void onNoClick();
	}
	public interface onFourOnclickListener {
		public void onNoClick();
	}
}
