/*
 * Defines what every recorded event exposes: type and subtype codes, a timestamp, readable text,
 * optional extra data that may be null, and ContentValues for storing it in a database.
 */
package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;
import androidx.annotation.Nullable;

public interface IEvent {
	/**
	 * 获取事件类型
	 *
	 * @return
	 */
	int getEventType();

	/**
	 * 获取事件子类型
	 *
	 * @return
	 */
	int getEventSubType();

	/**
	 * 获取存储用的ContentValues
	 *
	 * @return
	 */
	ContentValues getContentValues();

	/**
	 * 获取事件描述，方便阅读，只用做log打印或者toast
	 */
	String getEventDesc();

	/**
	 * 获取事件时间戳
	 */
	long getTimestamp();

	/**
	 * 获取事件额外信息
	 */
	@Nullable
	String getEventExtra();
}
