/*
 * Shows a dialog with a list of shopping-cart entries, a message line and one cancel button. The
 * constructor creates the backing list and its adapter, so SetOffShelfList can be called before
 * the dialog is shown. The views are found only in onCreate, which is also where the adapter is
 * attached. Cancel-button taps and the back key are passed to the
 * AppsDialogView.DialogBtClickinterfaceListen that the caller sets; onClick itself never closes
 * the dialog.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

public class OffShelfDialogView extends Dialog implements View.OnClickListener {
	Context context;
	private Context mContext;
	AppsDialogView.DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;
	private TextView  roulette_txt_dialog_message;// 消息内容
	private TextView roulette_dialog_butCancel;
	private Resources resources;
	private ListView mListView;
	private OffShalfAdapter mOffShalfAdapter;
	/**
	 * The adapter receives this same list instance in the constructor, so the list is cleared and
	 * refilled in place rather than reassigned.
	 */
	protected ArrayList<ShoppingCart> OffShelfList;

	public OffShelfDialogView(Context context) {
		super(context, R.style.dialog_mall);
		this.context = context;
		this.mContext = context;
		resources = mContext.getResources();
		OffShelfList = new ArrayList<ShoppingCart>();
		// The adapter exists before onCreate, so rows given to SetOffShelfList earlier are already
		// in it when initView attaches it.
		mOffShalfAdapter=new OffShalfAdapter(OffShelfList, context);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_offshelf_dialog);
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mOffShalfAdapter);
		
		roulette_txt_dialog_message = (TextView) findViewById(R.id.mall_txt_dialog_message);
		roulette_dialog_butCancel = (TextView) findViewById(R.id.dialog_butCancel);
		roulette_dialog_butCancel.setOnClickListener(this);
	}

	/**
	 * 设置下架列表数据
	 * @param myOffShelfList
	 */
	public void SetOffShelfList(List<ShoppingCart> myOffShelfList) {
		// An empty input list is ignored and the previous rows stay. A null input throws
		// NullPointerException from size().
		if (myOffShelfList.size() > 0) {
			OffShelfList.clear();			
			OffShelfList.addAll(myOffShelfList);
			mOffShalfAdapter.setCount(OffShelfList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_butCancel:
			// With no listener set, the cancel button does nothing, and the dialog stays open.
			if (null != mDialogBtClickinterfaceListen) {
				mDialogBtClickinterfaceListen.DialogOneButton();
			}
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (null != mDialogBtClickinterfaceListen) {
				mDialogBtClickinterfaceListen.callBack();
			}
			break;
		}
		// The listener is told first, then the key still goes to the Dialog's own handling.
		return super.onKeyDown(keyCode, event);
	}

	public void setDialogBtClickinterfaceListen(
			AppsDialogView.DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

	public void setDialogMessage(String message) {
		// The text view is looked up in onCreate, so calling this before the dialog has been
		// created dereferences a null field.
		roulette_txt_dialog_message.setText(message);
	}

	public void DialgCancel() {
		this.cancel();
	}

}
