// Stand-in for the IM SDK class DatabaseCreator (com.alibaba.mobileim.gingko.model.provider.DatabaseCreator): WXProvider's default database creator: each account's database is a plain SQLite database behind the tree's WxSQLiteDatabaseImpl (as the tree's olddb DatabaseCreator makes it).
package com.alibaba.mobileim.gingko.model.provider;

import android.content.Context;

import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreateNotify;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreator;

public class DatabaseCreator implements IYWSQLiteDatabaseCreator {

    @Override
    public IYWSQLiteDatabase createYWSQLiteDatabase(Context context, String name, int version, IYWSQLiteDatabaseCreateNotify callback) {
        return new WxSQLiteDatabaseImpl(context, name, version, callback);
    }
}
