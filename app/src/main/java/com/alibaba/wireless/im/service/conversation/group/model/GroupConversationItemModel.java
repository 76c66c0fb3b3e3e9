/*
 * Extends the generic conversation item with group fields: the numeric group id, its message
 * status, the user's role, the group name, a display type, an @-mention flag with its login ids,
 * and a separate summary string. Each field is package-private with a plain getter and setter, so
 * classes in the same package can also read and write the fields directly. No setter checks or
 * converts its value.
 */
package com.alibaba.wireless.im.service.conversation.group.model;

import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageStatus;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupRole;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupShowType;

import java.util.List;

public class GroupConversationItemModel extends ConversationItem {
    /**
     * Defaults to 0 until setGroupId runs.
     */
    long groupId;//群id
    GroupMessageStatus groupMessageStatus;//群状态
    GroupRole groupRole;//群角色
    String groupName;
    boolean useAt = false;// true 才显示回话首位是否@标签
    /**
     * Stays null until setAtLoginIds runs, so getAtLoginIds can return null and callers must check
     * before iterating.
     */
    List<String> atLoginIds;
    GroupShowType groupShowType;
    String originSummary;

    public List<String> getAtLoginIds() {
        return atLoginIds;
    }

    public long getGroupId() {
        return groupId;
    }

    public GroupMessageStatus getGroupMessageStatus() {
        return groupMessageStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public GroupRole getGroupRole() {
        return groupRole;
    }

    public GroupShowType getGroupShowType() {
        return groupShowType;
    }

    public String getOriginSummary() {
        return originSummary;
    }

    public boolean isUseAt() {
        return useAt;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getAtLoginIds.
     */
    public void setAtLoginIds(List<String> atLoginIds) {
        this.atLoginIds = atLoginIds;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupMessageStatus(GroupMessageStatus groupMessageStatus) {
        this.groupMessageStatus = groupMessageStatus;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupRole(GroupRole groupRole) {
        this.groupRole = groupRole;
    }

    public void setGroupShowType(GroupShowType groupShowType) {
        this.groupShowType = groupShowType;
    }

    public void setOriginSummary(String originSummary) {
        this.originSummary = originSummary;
    }

    public void setUseAt(boolean useAt) {
        this.useAt = useAt;
    }
}
