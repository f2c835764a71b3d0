package com.ml.net;

/** Told, on the UI thread, the outcome of a NetworkEngine request. */
public interface NetworkEventListener {
	void performAction(NetworkEvent event);
}
