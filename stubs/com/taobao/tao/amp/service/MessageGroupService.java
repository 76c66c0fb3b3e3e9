// Stand-in for the IM SDK class MessageGroupService (com.taobao.tao.amp.service.MessageGroupService): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.service;

public class MessageGroupService {
    public <T> T getGroupInfoList(boolean p0, String p1, Object p2) {
        return null;
    }

    public com.taobao.tao.amp.db.model.Group syncGetGroupInfoFromLocal(String p0) {
        return null;
    }
    /** Members of the group {@code ccode}: none are stored locally and there is no AMP server to ask, so the listener is told on the main thread that it failed. */
    public void getGroupUserInfoNotNull(final long userId, final String ccode, final com.taobao.tao.amp.listener.group.MessageGroupUserInfoListener listener) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGroupUserInfoFailed("not connected");
            }
        });
    }

    /** The locally stored member {@code userId} of {@code ccode}: none are stored, so null. */
    public com.taobao.tao.amp.db.model.ContactInGroup syncGetContactInGroupByUserId(long userId, String ccode, boolean fromLocalOnly) {
        return null;
    }
}
