/*
 * Holds one row of the cache table as a plain serializable bean, with one field per column.
 */
package com.taobao.weapp.data.db;

import java.io.Serializable;

public class DBResultItem implements Serializable{

	/**
	 * Kept fixed so that serialized items stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 6367684855728632399L;
	/**
	 * Filled from the autoincrement id column when a row is read back; add and updata never write
	 * it.
	 */
	private int id;
	private String value;
	private String key;
	private String bizType;
	private String verify;

	public int getId() {
		return id;
	}

	public void setId(int _id) {
		this.id = _id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String type) {
		this.bizType = type;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

}
