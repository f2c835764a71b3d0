/*
 * Holds one stored message as plain fields and turns them into a ContentValues row for an insert.
 * getContentValues leaves out the id field, so id is only ever set from outside through setId.
 * Being Serializable with a fixed serialVersionUID lets a whole message be serialized and read
 * back.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * One row of MessageDB's "message" table: a message of a tab, sent (isIncoming false) or received
 * (isIncoming true). mType tells what it belongs to (3 = a submitted flexi form and the
 * merchant's replies to it) and mKey ties replies to what they answer (the form's id).
 */
public class NotificationMessage implements Serializable {

	/**
	 * Kept fixed so a serialized message can still be read back after compatible changes to this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Zero on a new object; getContentValues never reads it.
	 */
	private long id;
	private String packetID;
	private String serialNumber;
	private long sendDate;
	private long receivedDate;
	private String appID;
	private String title;
	private String body;
	private String sender;
	private String uri;
	private boolean read;
	private String tabID;
	private String receiver;
	private boolean incoming;
	private String attachmentLink;
	private String attachmentType;
	private int status;
	private int tryCount;
	/**
	 * Raw bytes, stored as a blob column.
	 */
	private byte[] thumbnail;
	private String attachmentLocalLink;
	private int mType;
	private String mKey;

	public NotificationMessage() {
	}

	/** The row's columns (all but _id, which the table assigns) for an insert. */
	public ContentValues getContentValues() {
		// A new ContentValues on each call; a null String or byte[] field is put as an explicit
		// null, so its column is written as NULL instead of being left out.
		ContentValues v = new ContentValues();
		v.put("packetID", packetID);
		v.put("serialNumber", serialNumber);
		v.put("sendDate", sendDate);
		v.put("receivedDate", receivedDate);
		v.put("appID", appID);
		v.put("title", title);
		v.put("body", body);
		v.put("sender", sender);
		v.put("uri", uri);
		// SQLite has no boolean type, so read and incoming are stored as 1 for true and 0 for
		// false.
		v.put("read", read ? 1 : 0);
		v.put("tabID", tabID);
		v.put("receiver", receiver);
		// The column name isIncoming differs from the field name incoming; a query must use the
		// column name.
		v.put("isIncoming", incoming ? 1 : 0);
		v.put("attachmentLink", attachmentLink);
		v.put("attachmentType", attachmentType);
		v.put("status", status);
		v.put("tryCount", tryCount);
		// A null thumbnail is stored as NULL, not as an empty blob.
		v.put("thumbnail", thumbnail);
		v.put("attachmentLocalLink", attachmentLocalLink);
		v.put("mType", mType);
		v.put("mKey", mKey);
		return v;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public long getSendDate() {
		return sendDate;
	}

	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public long getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(long receivedDate) {
		this.receivedDate = receivedDate;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}

	public void setAttachmentLink(String attachmentLink) {
		this.attachmentLink = attachmentLink;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTryCount(int tryCount) {
		this.tryCount = tryCount;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setAttachmentLocalLink(String attachmentLocalLink) {
		this.attachmentLocalLink = attachmentLocalLink;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}
}
