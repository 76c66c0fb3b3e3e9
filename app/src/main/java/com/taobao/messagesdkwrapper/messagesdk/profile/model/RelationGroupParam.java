/*
 * Wraps a single group id and gives group ids a natural ordering, so instances can be sorted or
 * used as keys in sorted collections.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class RelationGroupParam implements Serializable, Comparable<RelationGroupParam> {

    /**
     * 普通分组id
     */
    public long groupId = -1;

    /**
     * 未分组id
     */
    public static final long UNGROUP_GROUP_ID = 0;

    /**
     * 公共根分组id
     */
    public static final long ROOT_GROUP_ID = -1;

    /**
     * Leaves groupId at -1, the same value as ROOT_GROUP_ID.
     */
    public RelationGroupParam() {
    }

    @Override
    public String toString() {
        return "RelationGroupParam{" +
                "groupId=" + groupId +
                "}";
    }

    /**
     * Any long is accepted; 0 matches UNGROUP_GROUP_ID and -1 matches ROOT_GROUP_ID.
     */
    public RelationGroupParam(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    @Override
    public int compareTo(RelationGroupParam o) {
        // Compares with explicit < and > rather than subtraction, so extreme ids cannot overflow.
        // For example, 3 against 7 gives -1, and equal ids give 0. A sorted set therefore treats
        // two instances with the same groupId as one element.
        int cmp = groupId < o.groupId ? -1 : (groupId > o.groupId ? 1 : 0);
        if (cmp != 0) return cmp;

        return 0;
    }
}
