package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;

/**
 * 业务结构化日志
 */
public interface IStructuredLog {
	/**
	 * 获取Key：userNick|appKey|uuid
	 *
	 * @return
	 */
	String getKey();

	/**
	 * 获取日志类型
	 *
	 * @return
	 */
	String getType();

	/**
	 * 获取操作结果
	 *
	 * @return
	 */
	int getResult();

	/**
	 * 获取App版本名
	 *
	 * @return
	 */
	String getAppVersion();

	/**
	 * 获取操作结果时间
	 *
	 * @return
	 */
	long getTimeStamp();

	/**
	 * 获取操作额外信息
	 *
	 * @return
	 */
	String getExtra();

	/**
	 * 获取用户昵称
	 *
	 * @return
	 */
	String getUserNick();

	/**
	 * 获取存储用的ContentValues
	 *
	 * @return
	 */
	public ContentValues getContentValues();
}
