package com.taobao.message.chat.component.expression.oldwangxin.olddb;

/**
 * Told by the expression database when it is first created and when its version moves up.
 */
public interface IYWSQLiteDatabaseCreateNotify {

    void onCreate(IYWSQLiteDatabase db);

    void onUpgrade(IYWSQLiteDatabase db, int oldVersion, int newVersion);
}
