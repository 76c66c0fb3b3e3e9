// Stand-in for the message SDK class com.taobao.message.db.dao.ExpressionPkgMainEntityDao (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.dao;

public class ExpressionPkgMainEntityDao {
    public static class Properties {
        public static Object ModifyTime;
        public static class ModifyTime {
        }
        public static class Pid {
        }
        public static class RoamId {
        }
        public static class Status {
        }
    }
}
