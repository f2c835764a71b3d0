/*
 * Holds one product choice for ORMLite. The annotated fields become columns of tb_shoppingcart.
 * reason, code, titleFlag and the two transport fees have no annotation, so ORMLite leaves them
 * out and they live only in memory. The cart screen reads rows by their type column and writes
 * amount changes back through the DAO. The order confirmation draws shop header rows and item rows
 * from these same objects. Instances are Serializable so a list of them can travel in a Bundle,
 * and Cloneable through a shallow copy.
 */
package com.quamerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A row of the local tb_shoppingcart table: a product the user added to the cart (type 2) or
 * marked as favourite (type 1), with the model, properties, price and amount chosen. The checkout
 * also carries its freight answer (reason, code, fees) and shop header rows (titleFlag) in it;
 * those are not stored.
 */
@DatabaseTable(tableName = "tb_shoppingcart")
public class ShoppingCart implements Cloneable, Serializable {

	/**
	 * Fixed so that serialized lists, such as the one handed to checkout in a Bundle, keep reading
	 * back after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The database fills this on create. The cart screen's update and delete find the row by this
	 * id, so an object must come from a query or a create before those calls.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	/** the product id */
	@DatabaseField
	private String recordId;
	/** 1 = favourite, 2 = cart row */
	@DatabaseField
	private int type;
	/** the chosen model (ProductMode id) */
	@DatabaseField
	private String modeId;
	@DatabaseField
	private String modelName;
	@DatabaseField
	private String colors;
	@DatabaseField
	private String sizes;
	@DatabaseField
	private String unit;
	@DatabaseField
	private String unit_text;
	/**
	 * Stored as float. The totals multiply it by amount in double, e.g. 12.5 with amount 3 gives
	 * 37.5.
	 */
	@DatabaseField
	private float price;
	/** JSON array of the chosen properties, e.g. ["红色","XL"] */
	@DatabaseField
	private String discrible;
	@DatabaseField
	private String title;
	@DatabaseField
	private String memberId;
	@DatabaseField
	private String branchName;
	@DatabaseField
	private String branchInfoId;
	@DatabaseField
	private String productCode;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String rating;
	@DatabaseField
	private String productName;
	@DatabaseField
	private String purpose;
	@DatabaseField
	private String showName;
	/**
	 * The cart screen never lets this drop below 1. The piece count and total are sums over it.
	 */
	@DatabaseField
	private int amount;
	/** the column onUpgrade adds for databases of version 2 */
	@DatabaseField
	private String ext;

	/**
	 * Shown on a shop header row when code is set but is not "1".
	 */
	private String reason;
	/**
	 * null leaves the freight text empty, "1" shows the freight, and any other value shows reason
	 * instead.
	 */
	private String code;
	/** -1 for an item row; a shop header row of the checkout list sets it */
	private int titleFlag = -1;
	/**
	 * The freight shown is the larger of this and minTransportFee, e.g. 8.00 and 10.00 show 10.00.
	 */
	private double totalTransportFee;
	private double minTransportFee;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	/**
	 * There is no getter. The cart screen reads rows by the column name "type" in its query map.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getColors() {
		return colors;
	}

	public void setColors(String colors) {
		this.colors = colors;
	}

	public String getSizes() {
		return sizes;
	}

	public void setSizes(String sizes) {
		this.sizes = sizes;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit_text() {
		return unit_text;
	}

	public void setUnit_text(String unit_text) {
		this.unit_text = unit_text;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getDiscrible() {
		return discrible;
	}

	public void setDiscrible(String discrible) {
		this.discrible = discrible;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBranchInfoId() {
		return branchInfoId;
	}

	public void setBranchInfoId(String branchInfoId) {
		this.branchInfoId = branchInfoId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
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

	public int getTitleFlag() {
		return titleFlag;
	}

	public void setTitleFlag(int titleFlag) {
		this.titleFlag = titleFlag;
	}

	public double getTotalTransportFee() {
		return totalTransportFee;
	}

	public void setTotalTransportFee(double totalTransportFee) {
		this.totalTransportFee = totalTransportFee;
	}

	public double getMinTransportFee() {
		return minTransportFee;
	}

	public void setMinTransportFee(double minTransportFee) {
		this.minTransportFee = minTransportFee;
	}

	/**
	 * Object.clone copies each field. The id is copied too, so updating a clone through the DAO
	 * writes the same table row as the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
