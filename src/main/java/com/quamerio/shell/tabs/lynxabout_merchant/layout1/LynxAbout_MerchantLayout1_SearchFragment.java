package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Shop search: a text field and a search button. Searching tells the shop list (broadcast
 * "shopSearch" + appID with the text; an empty text means all shops) and goes back to it, which
 * then reloads.
 */
public class LynxAbout_MerchantLayout1_SearchFragment extends AppsNormalFragment {

	private Context mContext;
	private EditText mEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_search, container, false);
		mEditText = (EditText) view.findViewById(R.id.merchant_search_text);
		view.findViewById(R.id.merchant_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		setTitle(mContext.getString(R.string.merchant_search_title));
	}

	/** Sends the text to the shop list and goes back. */
	public void search() {
		Intent intent = new Intent("shopSearch" + AppsProjectInfo.getInstance(mContext).appID);
		intent.putExtra("text", mEditText.getText().toString().trim());
		mContext.sendBroadcast(intent);
		navigationFragment.pop();
	}
}
