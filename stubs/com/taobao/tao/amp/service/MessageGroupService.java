// Stand-in for the IM SDK class MessageGroupService (com.taobao.tao.amp.service.MessageGroupService): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.service;

public class MessageGroupService {
    public <T> T getGroupInfoList(boolean p0, String p1, Object p2) {
        return null;
    }

    public com.taobao.tao.amp.db.model.Group syncGetGroupInfoFromLocal(String p0) {
        return null;
    }
}
