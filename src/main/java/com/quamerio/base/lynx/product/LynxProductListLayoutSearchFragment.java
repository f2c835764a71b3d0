package com.quamerio.base.lynx.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Product search: a text field and a search button. Searching tells the product lists (broadcast
 * "productSearch" with the text) and goes back to the list, which then shows the products whose
 * name holds the text. An empty text is not searched.
 */
public class LynxProductListLayoutSearchFragment extends AppsNormalFragment {

	private Context mContext;
	private EditText mEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_product_search, container, false);
		mEditText = (EditText) view.findViewById(R.id.lynx_product_search_text);
		view.findViewById(R.id.lynx_product_search_button).setOnClickListener(new View.OnClickListener() {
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
		setTitle(mContext.getString(R.string.lynx_product_search));
	}

	/** Sends the search to the product lists and goes back; nothing for an empty text. */
	public void search() {
		String text = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(text))
			return;
		Intent intent = new Intent("productSearch");
		intent.putExtra("text", text);
		mContext.sendBroadcast(intent);
		navigationFragment.pop();
	}
}
