package com.quamerio.apn.client;

import android.os.AsyncTask;

/**
 * AsyncTask whose progress can be published from outside the task (NetworkEngine.copy reports
 * each chunk it copies as a percentage).
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/** Publishes one progress value (a percentage); onProgressUpdate gets it on the UI thread. */
	@SuppressWarnings("unchecked")
	public void customUpdateProgress(int progress) {
		Object[] values = new Integer[] { progress };
		publishProgress((Progress[]) values);
	}
}
