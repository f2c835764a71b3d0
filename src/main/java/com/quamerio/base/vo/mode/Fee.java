/*
 * Carries the freight answer for one product of one branch: branchInfoId and productId say which
 * product it belongs to, code and reason say whether delivery is possible, and the two doubles
 * hold the fee figures. It is a plain bean filled field by field through its setters.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * The freight of one product of the checkout (tabs_culculateTransportFee): code "1" when the
 * product can be delivered to the chosen city, otherwise the reason why not.
 */
public class Fee implements Serializable {

	private static final long serialVersionUID = 1L;

	private String branchInfoId;
	private String productId;
	private String reason;
	private String code;
	/**
	 * Primitive doubles default to 0.0, so a fee that was never set reads as 0.0, not as absent.
	 */
	private double totalTransportFee;
	private double minTotalTransportFee;

	public Fee() {
	}

	public String getBranchInfoId() {
		return branchInfoId;
	}

	public void setBranchInfoId(String branchInfoId) {
		this.branchInfoId = branchInfoId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getTotalTransportFee() {
		return totalTransportFee;
	}

	public void setTotalTransportFee(double totalTransportFee) {
		this.totalTransportFee = totalTransportFee;
	}

	public double getMinTotalTransportFee() {
		return minTotalTransportFee;
	}

	public void setMinTotalTransportFee(double minTotalTransportFee) {
		this.minTotalTransportFee = minTotalTransportFee;
	}
}
