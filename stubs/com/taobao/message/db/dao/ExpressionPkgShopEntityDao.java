// Stand-in for the message SDK class com.taobao.message.db.dao.ExpressionPkgShopEntityDao (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.dao;

public class ExpressionPkgShopEntityDao {
    public static class Properties {
        public static class Pid {
        }
        public static class ShopId {
        }
    }
}
