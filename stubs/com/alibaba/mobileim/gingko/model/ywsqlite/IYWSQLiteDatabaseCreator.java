// Stand-in for the IM SDK interface IYWSQLiteDatabaseCreator (com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreator): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.ywsqlite;

public interface IYWSQLiteDatabaseCreator {
    default <T> T createYWSQLiteDatabase(android.content.Context p0, String p1, int p2, Object p3) {
        return null;
    }

    default <T> T getYWSQLiteDatabaseCreator() {
        return null;
    }
}
