/*
 * Holds one order's detail as a Serializable bean with a nested static Parent record. Every field
 * is set through a setter, and nothing here builds or checks values. The outer bean and Parent
 * both have status and payType fields, and no code here keeps the two copies in step.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An order as tabs_getZXOrderDetail sends it: its items, the total and the freight, the express
 * number, the payment type ("0" online, "3" cash on delivery), the order status (1 waiting,
 * 2 dealing, 3 shipped, 4 received, 5 cancelled, 9 unpaid), the payment status (1 paid) and the
 * order's own record (parent): number, dates, consignee and remarks.
 */
public class OrderDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; each element is one ordered item.
	 */
	private List<OrderDetailListBean> productOrderVOList;
	/**
	 * totalMoney is kept as text while transportCost is a double, so any sum of the two must parse
	 * totalMoney first: "120.5" plus 8.0 gives 128.5.
	 */
	private String totalMoney;
	/**
	 * A primitive, so it reads 0.0 when the value was never set.
	 */
	private double transportCost;
	private String expressNO;
	/**
	 * The codes are strings, so compare with equals("0"), not ==; a numeric comparison needs
	 * parsing first.
	 */
	private String payType;
	/**
	 * Also a string code; a range test such as status below 5 first needs Integer.parseInt, which
	 * throws on an empty or null value.
	 */
	private String status;
	private String payStatus;
	/**
	 * Null until set, so callers of getParent must allow for null before reading the consignee or
	 * order number.
	 */
	private Parent parent;

	public List<OrderDetailListBean> getProductOrderVOList() {
		return productOrderVOList;
	}

	public void setProductOrderVOList(List<OrderDetailListBean> productOrderVOList) {
		this.productOrderVOList = productOrderVOList;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public double getTransportCost() {
		return transportCost;
	}

	public void setTransportCost(double transportCost) {
		this.transportCost = transportCost;
	}

	public String getExpressNO() {
		return expressNO;
	}

	public void setExpressNO(String expressNO) {
		this.expressNO = expressNO;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public Parent getParent() {
		return parent;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

	/** The order's own record. */
	public static class Parent implements Serializable {

		/**
		 * Has its own serialVersionUID, because a nested class is serialized as a separate class.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String orderNO;
		/**
		 * createDate and createDateStr are stored exactly as given; nothing here derives one from
		 * the other.
		 */
		private String createDate;
		private String createDateStr;
		/**
		 * Separate from the outer status field; setting one leaves the other unchanged.
		 */
		private String status;
		private String personName;
		private String personMobilePhone;
		private String personAddress;
		private String postCode;
		private String remark;
		private String invoiceTitle;
		/**
		 * Separate from the outer payType, with the same independence as status.
		 */
		private String payType;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrderNO() {
			return orderNO;
		}

		public void setOrderNO(String orderNO) {
			this.orderNO = orderNO;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getCreateDateStr() {
			return createDateStr;
		}

		public void setCreateDateStr(String createDateStr) {
			this.createDateStr = createDateStr;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getPersonName() {
			return personName;
		}

		public void setPersonName(String personName) {
			this.personName = personName;
		}

		public String getPersonMobilePhone() {
			return personMobilePhone;
		}

		public void setPersonMobilePhone(String personMobilePhone) {
			this.personMobilePhone = personMobilePhone;
		}

		public String getPersonAddress() {
			return personAddress;
		}

		public void setPersonAddress(String personAddress) {
			this.personAddress = personAddress;
		}

		public String getPostCode() {
			return postCode;
		}

		public void setPostCode(String postCode) {
			this.postCode = postCode;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getInvoiceTitle() {
			return invoiceTitle;
		}

		public void setInvoiceTitle(String invoiceTitle) {
			this.invoiceTitle = invoiceTitle;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}
	}
}
