package com.quamerio.base.api;

/** Receives the result of an AppsAPI function called through AppsCallFunction: the reply, or null on failure. */
public interface OnFunctionResule {
	void onCallResult(String functionName, String result);
}
