/*
 * Carries a membership flag and the group id it refers to. Both values are set at construction and
 * are read back only through the getters.
 */
package com.taobao.message.chat.component.group.event;

public class IsInGroupEvent {
    private boolean isInGroup;
    private long groupId;

    public IsInGroupEvent(boolean isInGroup, long groupId) {
        this.isInGroup = isInGroup;
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isInGroup() {
        return isInGroup;
    }
}
