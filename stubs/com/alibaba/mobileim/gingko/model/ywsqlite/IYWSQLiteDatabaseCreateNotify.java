// Stand-in for the IM SDK interface IYWSQLiteDatabaseCreateNotify (com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreateNotify): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.ywsqlite;

public interface IYWSQLiteDatabaseCreateNotify {
    void onCreate(com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase db);

    void onUpgrade(com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase db, int oldVersion, int newVersion);
}
