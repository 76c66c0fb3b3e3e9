// Stand-in for the message SDK class com.taobao.message.container.config.db.orm.DaoMaster (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.config.db.orm;

public class DaoMaster {
    public DaoMaster() {
    }
    public DaoMaster(Object p0) {
    }
    public static void createAllTables(Object p0, boolean p1) { }
}
