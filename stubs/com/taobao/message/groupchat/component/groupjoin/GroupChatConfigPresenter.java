// Stand-in for the message SDK class com.taobao.message.groupchat.component.groupjoin.GroupChatConfigPresenter (outside code, not in the tree):
// the group page's view model: the group, its owner and its members as observables. init takes the group and lists
// its member targets as members (ids only: profiles come from the member service, which this stand-in does not ask).
package com.taobao.message.groupchat.component.groupjoin;

import androidx.databinding.ObservableField;

import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

public class GroupChatConfigPresenter {
    private final ObservableExArrayList<GroupMemberVO> mContactList = new ObservableExArrayList<>();
    private final ObservableField<GroupVO> mGroup = new ObservableField<>();
    private final ObservableField<GroupMemberVO> mOwner = new ObservableField<>();

    public ObservableExArrayList<GroupMemberVO> getContactList() { return mContactList; }

    public ObservableField<GroupVO> getGroup() { return mGroup; }

    public ObservableField<GroupMemberVO> getOwner() { return mOwner; }

    /**
     * @param owner the group's owner when the caller knows it (a GroupMemberVO), else null
     */
    public void init(GroupVO group, Object owner, String userId, String identifier) {
        mGroup.set(group);
        if (owner instanceof GroupMemberVO) {
            mOwner.set((GroupMemberVO) owner);
        }
        List<GroupMemberVO> members = new ArrayList<>();
        if (group != null && group.members != null) {
            for (Target target : group.members) {
                if (target == null) {
                    continue;
                }
                GroupMemberVO member = new GroupMemberVO();
                member.targetId = target.getTargetId();
                members.add(member);
            }
        }
        mContactList.reset(members);
    }
}
