// Stand-in for the message SDK class com.taobao.message.db.dao.IMFileHistoryEntityDao (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.dao;

public class IMFileHistoryEntityDao {
    public void insert(Object p0) { }
    public Object queryBuilder() { return null; }
    public void update(Object p0) { }
    public static class Properties {
        public static Object Id;
        public static class Biztype {
        }
        public static class FileMD5 {
        }
        public static class LastUpdateTime {
        }
    }
}
