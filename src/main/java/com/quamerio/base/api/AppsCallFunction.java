/*
 * Runs AppsAPI.callFunction with the given arguments on a background thread, then hands the
 * function name and raw reply to the listener on the UI thread; any exception gives a null reply.
 */
package com.quamerio.base.api;

import android.os.AsyncTask;

public class AppsCallFunction extends AsyncTask<String, Void, String> {

	private OnFunctionResule m_pOnFunctionResule;
	private String funcionName;
	public AppsCallFunction(String funName, OnFunctionResule m_pOnFunctionResule) {
		this.funcionName = funName;
		this.m_pOnFunctionResule = m_pOnFunctionResule;
	}

	@Override
	protected String doInBackground(String... params) {
		String json = null;
		try {
			json = AppsAPI.callFunction(funcionName, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String json) {
		if (m_pOnFunctionResule != null)
			m_pOnFunctionResule.onCallResult(funcionName, json);
	}

}
