// Stand-in for the message SDK class com.taobao.message.tree.db.orm.DaoMaster, kept for the built DatabaseHelper until
// src/main/java/com/taobao/message/tree/db/orm/DaoMaster.java (the working master, with its DaoSession and FolderModelDao) comes in: then delete this file.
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
