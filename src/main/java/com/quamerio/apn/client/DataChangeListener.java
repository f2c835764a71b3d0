package com.quamerio.apn.client;

/** Told when a message store (MessageDB, MessageDBFileRepo) has changed; data is what changed or null. */
public interface DataChangeListener {
	void actionPerform(Object data);
}
