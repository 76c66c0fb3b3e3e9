// Stand-in for the message SDK class com.taobao.message.db.DatabaseChangeListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db;

import android.database.sqlite.SQLiteDatabase;
import java.util.Map;
import org.greenrobot.greendao.AbstractDaoSession;

public class DatabaseChangeListener {
    public void onChange(SQLiteDatabase p0, int p1, int p2, boolean p3) { }
    public void onCreate(SQLiteDatabase p0) { }
    public void onDrop(SQLiteDatabase p0, int p1, int p2) { }
    public void daoSessionPlugin(Map<String, AbstractDaoSession> p0, SQLiteDatabase p1) { }
}
