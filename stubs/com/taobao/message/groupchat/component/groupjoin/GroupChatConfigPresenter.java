// Stand-in for the message SDK class com.taobao.message.groupchat.component.groupjoin.GroupChatConfigPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.component.groupjoin;

import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupVO;
import java.util.List;

public class GroupChatConfigPresenter {
    private List<GroupMemberVO> mContactList;
    private Object mGroup;
    private Object mOwner;
    public List<GroupMemberVO> getContactList() { return mContactList; }
    public Object getGroup() { return mGroup; }
    public Object getOwner() { return mOwner; }
    public void init(GroupVO p0, Object p1, String p2, String p3) { }
}
