/*
 * Pairs a group id with the pinned state to apply. The no-arg constructor defaults to group 0 and
 * PosNormal.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

// 群置顶参数
@Keep
public class GroupPositionParam {
    public long groupId; // 群 id
    public GroupPosition position; // 群的置顶状态

    public GroupPositionParam() {
        this.groupId = 0;
        this.position = GroupPosition.PosNormal;
    }

    public GroupPositionParam(long groupId, GroupPosition position) {
        this.groupId = groupId;
        // Unlike the no-arg constructor, this stores a null position as given.
        this.position = position;
    }

    @Override
    public String toString() {
        return "GroupPositionParam{" + "groupId=" + groupId +
                ", position=" + position +
                '}';
    }
}
