package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * The current price of a model (tabs_getZXProductList type 2): code "1" with the price when it
 * can still be bought; "2", "3" or "4" with the reason when not.
 */
public class NewPrice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String reason;
	private Float price;

	public NewPrice() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}
}
