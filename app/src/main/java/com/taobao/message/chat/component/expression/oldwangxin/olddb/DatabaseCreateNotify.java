/*
 * Lifecycle callback whose onCreate is empty. onUpgrade skips a null database, logs both versions
 * at error level, then reruns onCreate, so any setup added there also runs on upgrade.
 */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import com.taobao.message.datasdk.ext.wx.log.WxLog;

/**
 * 数据库创建回调
 *
 */
public class DatabaseCreateNotify implements IYWSQLiteDatabaseCreateNotify {

	@Override
	public void onCreate(IYWSQLiteDatabase db) {}

	@Override
	public void onUpgrade(IYWSQLiteDatabase db, int oldVersion, int newVersion) {
		if (db == null) {
			return;
		}
		WxLog.e("WXProvider", "oldVersion = " + oldVersion);
		WxLog.e("WXProvider", "newVersion = " + newVersion);
		
		onCreate(db);
	}

}
