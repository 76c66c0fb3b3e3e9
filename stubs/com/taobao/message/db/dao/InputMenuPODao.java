// Stand-in for the message SDK class com.taobao.message.db.dao.InputMenuPODao (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.dao;

import org.greenrobot.greendao.query.QueryBuilder;

public class InputMenuPODao {
    public void insertOrReplace(Object p0) { }
    public QueryBuilder queryBuilder() { return null; }
    public void update(Object p0) { }
    public static class Properties {
        public static Object LastUpdateTime;
        public static class BizType {
        }
        public static class TargetId {
        }
    }
}
