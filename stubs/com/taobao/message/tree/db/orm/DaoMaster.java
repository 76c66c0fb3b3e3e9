// Stand-in for the message SDK class com.taobao.message.tree.db.orm.DaoMaster (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.db.orm;

import android.database.sqlite.SQLiteDatabase;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster {
    public DaoMaster() {
    }
    public DaoMaster(SQLiteDatabase p0) {
    }
    public static void createAllTables(StandardDatabase p0, boolean p1) { }
    public Object newSession() { return null; }
}
