// Stand-in for the IM SDK interface MessageGroupInfoListener (com.taobao.tao.amp.listener.group.MessageGroupInfoListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.taobao.tao.amp.listener.group;

public interface MessageGroupInfoListener {
    void onGetGroupInfoSuccess(java.util.List<com.taobao.tao.amp.db.model.Group> list);

    void onGetGroupInfoFailed(String s, String s1);
}
