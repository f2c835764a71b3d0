package com.quamerio.base;

import android.os.Bundle;

import com.quamerio.base.utilities.MainTools;

/**
 * The points rules (opened from the points panel): the hybrid page HybridH5/scoreRule.html.
 * Leaving it marks MainTools.setBackFromRule, so the home can reopen the points panel.
 */
public class ScoreRuleWebView extends VZHBWebView {

	public static final String URL = "HybridH5/scoreRule.html";

	public ScoreRuleWebView() {
		super();
		Bundle bundle = new Bundle();
		bundle.putSerializable("url", URL);
		setArguments(bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainTools.setBackFromRule(mContext, false);
	}

	@Override
	public void onStop() {
		MainTools.setBackFromRule(mContext, true);
		super.onStop();
	}
}
