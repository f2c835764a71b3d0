package com.quamerio.shell.home_page.base.lynx.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The Lynx homes' search entry: a search box and the kind to look for (products, shops, news).
 * Searching opens the results screen with "type" ("1" products, "2" shops, "3" news) and "key"
 * (the text as typed; an empty key asks for everything of that kind).
 */
public class Home_PageLayoutBaseLynxSearchTextFragment extends AppsNormalFragment {

	/** The results screen (pushed by name with "type" and "key"). */
	public static final String SEARCH_FRAGMENT = "com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchFragment";

	private EditText et_search;
	private RadioGroup radio_group;

	public Home_PageLayoutBaseLynxSearchTextFragment() {
	}

	public Home_PageLayoutBaseLynxSearchTextFragment(AppsRootFragment navigationFragment, int containerId) {
		super(navigationFragment, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynx_search_text, container, false);
		et_search = (EditText) view.findViewById(R.id.lynx_search_text_et);
		radio_group = (RadioGroup) view.findViewById(R.id.lynx_search_text_radgroup);
		view.findViewById(R.id.lynx_search_text_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		super.showNavigationBar(true);
		setTitle(getResources().getString(R.string.lynx_search));
	}

	/** The kind chosen: "1" products, "2" shops, "3" news. */
	public String getSearchType() {
		int checked = radio_group.getCheckedRadioButtonId();
		if (checked == R.id.lynx_search_text_shop) {
			return "2";
		} else if (checked == R.id.lynx_search_text_news) {
			return "3";
		}
		return "1";
	}

	public void search() {
		Bundle bundle = new Bundle();
		bundle.putString("type", getSearchType());
		bundle.putString("key", et_search.getText().toString().trim());
		navigationFragment.pushNext(SEARCH_FRAGMENT, true, bundle);
	}
}
