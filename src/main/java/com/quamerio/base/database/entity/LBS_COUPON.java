package com.quamerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A location-based coupon kept on the device. Only the table (created by DatabaseHelper.onCreate) and its key are
 * used in the app.
 */
@DatabaseTable(tableName = "tb_lbs_coupon")
public class LBS_COUPON implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
