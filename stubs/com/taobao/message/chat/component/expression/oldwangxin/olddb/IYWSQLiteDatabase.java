// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.olddb.IYWSQLiteDatabase (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.database.Cursor;

public interface IYWSQLiteDatabase {
    void closeDB();
    Cursor rawQuery(String p0, String[] p1);
}
