package com.ml.net;

/**
 * The outcome of a NetworkEngine request, handed to its NetworkEventListener: status 1 for
 * success and 0 for failure, a message saying why, and the object fetched (a Bitmap, an url).
 */
public class NetworkEvent {
	private int status;
	private String message;
	private Object object;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
