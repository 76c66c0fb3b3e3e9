package com.alibaba.wireless.wangwang.ui2.group;

/**
 * One row of the contact-group picker: a group's id and name, and whether the contact is in it.
 */
public class GroupInfo {
    private long groupId;
    private String groupName;
    private boolean groupChecked;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isGroupChecked() {
        return groupChecked;
    }

    public void setGroupChecked(boolean groupChecked) {
        this.groupChecked = groupChecked;
    }
}
