package com.quamerio.apn.client;

/** Told, on the UI thread, the outcome of a NetworkEngine request. */
public interface NetworkEventListener {
	void performAction(NetworkEvent event);
}
