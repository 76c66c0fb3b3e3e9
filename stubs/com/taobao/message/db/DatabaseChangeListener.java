// Stand-in for the message SDK interface com.taobao.message.db.DatabaseChangeListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db;

import android.database.sqlite.SQLiteDatabase;
import java.util.Map;
import org.greenrobot.greendao.AbstractDaoSession;

public interface DatabaseChangeListener {
    void onChange(SQLiteDatabase p0, int p1, int p2, boolean p3);
    void onCreate(SQLiteDatabase p0);
    void onDrop(SQLiteDatabase p0, int p1, int p2);
    void daoSessionPlugin(Map<String, AbstractDaoSession> p0, SQLiteDatabase p1);
}
