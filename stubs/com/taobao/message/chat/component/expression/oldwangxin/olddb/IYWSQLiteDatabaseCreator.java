// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.olddb.IYWSQLiteDatabaseCreator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.content.Context;

public interface IYWSQLiteDatabaseCreator {
    IYWSQLiteDatabase createYWSQLiteDatabase(Context p0, String p1, int p2, IYWSQLiteDatabaseCreateNotify p3);
}
