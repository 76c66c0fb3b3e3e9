// Stand-in for the IM SDK interface IYWSQLiteDatabaseCreator (com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreator): makes the database handle of one account's IM data (WXProvider opens each account's database through the creator that YWSQLiteDatabaseCreatorFactory holds).
package com.alibaba.mobileim.gingko.model.ywsqlite;

import android.content.Context;

public interface IYWSQLiteDatabaseCreator {
    IYWSQLiteDatabase createYWSQLiteDatabase(Context context, String name, int version, IYWSQLiteDatabaseCreateNotify callback);
}
