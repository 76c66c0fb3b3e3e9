// Stand-in for the message SDK class com.taobao.message.eventengine.db.orm.DaoMaster (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.eventengine.db.orm;

import android.database.sqlite.SQLiteDatabase;

public class DaoMaster {
    public DaoMaster() {
    }
    public DaoMaster(SQLiteDatabase p0) {
    }
    public Object newSession() { return null; }
}
