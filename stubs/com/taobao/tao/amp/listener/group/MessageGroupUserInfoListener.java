// Stand-in for the IM SDK interface MessageGroupUserInfoListener (com.taobao.tao.amp.listener.group.MessageGroupUserInfoListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.taobao.tao.amp.listener.group;

public interface MessageGroupUserInfoListener {
    void onGetGroupUserInfoSuccess(java.util.Map<Long, com.taobao.tao.amp.db.model.ContactInGroup> map);

    void onGetGroupUserInfoFailed(String s);
}
