/*
 * Creator for the database factory that returns a new WxSQLiteDatabaseImpl on each call, passing
 * the name, version and callback straight through.
 */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.content.Context;

/**
 * 数据库实例创建者
 *
 */
public class DatabaseCreator implements IYWSQLiteDatabaseCreator {

	@Override
	public IYWSQLiteDatabase createYWSQLiteDatabase(Context context, String name, int version, IYWSQLiteDatabaseCreateNotify callback) {
		return new WxSQLiteDatabaseImpl(context, name, version, callback);
	}

}
