package com.quamerio.base.vo;

import java.io.Serializable;

/** A platform the app is published on (home page's platformList): the QR code of its download link. */
public class Platform implements Serializable {

	private static final long serialVersionUID = 1L;

	private String QRCodeURL = "";

	public String getQRCodeURL() {
		return QRCodeURL;
	}

	public void setQRCodeURL(String QRCodeURL) {
		this.QRCodeURL = QRCodeURL;
	}
}
