package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;

/**
 * 业务操作日志记录，日志详情
 */

public interface IStructuredLogRecord {
	/**
	 * 获取日志记录Key
	 * @return
	 */
	String getKey();

	/**
	 * 日志记录
	 * @return
	 */
	String getRecord();

	/**
	 * 日志类型，tpn_msg
	 * @return
	 */
	String getType();

	/**
	 * 操作结果
	 * @return
	 */
	int getResult();

	/**
	 * 获取用户昵称
	 * @return
	 */
	String getUserNick();

	/**
	 * 获取存储用的ContentValues
	 *
	 * @return
	 */
	ContentValues getContentValues();
}
