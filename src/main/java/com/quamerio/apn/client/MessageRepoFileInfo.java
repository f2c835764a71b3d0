package com.quamerio.apn.client;

import android.content.ContentValues;

import java.util.Date;

/** One file of the repository index (table messageRepo: _id, filename, createDate in ms). */
public class MessageRepoFileInfo {
	private long id = -1;
	private String filename;
	private Date createDate;

	public void setId(long id) {
		this.id = id;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/** The row to insert: filename and createDate (now when unset); _id only once it is known. */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		if (id > 0)
			cv.put("_id", id);
		cv.put("filename", filename);
		cv.put("createDate", String.valueOf(createDate != null ? createDate.getTime() : System.currentTimeMillis()));
		return cv;
	}
}
