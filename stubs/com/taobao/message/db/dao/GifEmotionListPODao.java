// Stand-in for the message SDK class com.taobao.message.db.dao.GifEmotionListPODao (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.dao;

import java.util.List;

public class GifEmotionListPODao {
    public void deleteInTx(Object p0) { }
    public void deleteInTx(List p0) { }
    public void insertOrReplaceInTx(Object p0) { }
    public void insertOrReplaceInTx(List p0) { }
    public Object queryBuilder() { return null; }
    public static class Properties {
        public static class Keyword {
        }
        public static class LastUpdateTime {
        }
    }
}
