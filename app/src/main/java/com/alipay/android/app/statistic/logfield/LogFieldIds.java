/*
 * Field with id "ids" that renders tid, utdid and three reserved placeholder slots, five in all,
 * matching getDefault(5).
 */
package com.alipay.android.app.statistic.logfield;

/**
 * IDs字段.
 * 
 *
 */
public class LogFieldIds extends LogField {

	/**
	 * Superclass fields are initialized first, so this copies the placeholder "-".
	 */
	private String reserved = fieldValue;
	private String tid;
	private String utdid;

	public LogFieldIds() {
		super("ids");
	}

	public String format() {
		return format(tid, utdid, reserved, reserved, reserved);
	}
	
	public String getDefault() {
		return getDefault(5);
	}

	public String getTid() {
		return getValue(tid);
	}

	public void setTid(final String tid) {
		this.tid = tid;
	}

	public String getUtdid() {
		return getValue(utdid);
	}

	public void setUtdid(final String utdid) {
		this.utdid = utdid;
	}

}
