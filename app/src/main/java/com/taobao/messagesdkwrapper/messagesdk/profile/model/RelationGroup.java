/*
 * Describes one contact group: its id wrapper, display name, parent group id, the number of
 * relations it holds and a free-form extra map. Nesting is expressed only through parentGroupId,
 * so a tree is rebuilt by matching each group's parent id against other groups' ids. The object is
 * a plain value holder with a no-arg constructor for field assignment, a full constructor, getters
 * and a logging toString.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public final class RelationGroup implements Serializable {
    /**
     * 关系分组标示
     */
    public RelationGroupParam relationGroupParam;

    /**
     * 关系分组名称
     */
    public String groupName;

    /**
     * 父分组ID
     */
    public long parentGroupId = 0;

    /**
     * 关系数量
     */
    public int relationCount = 0;

    /**
     * 扩展字段
     */
    public HashMap<String, Object> ext;

    /**
     * Starts parentGroupId and relationCount at 0, with the other fields null.
     */
    public RelationGroup() {
    }

    /**
     * Keeps the passed param and ext map by reference, not as copies.
     */
    public RelationGroup(RelationGroupParam relationGroupParam, String groupName, long parentGroupId, int relationCount, HashMap<String, Object> ext) {
        this.relationGroupParam = relationGroupParam;
        this.groupName = groupName;
        this.parentGroupId = parentGroupId;
        this.relationCount = relationCount;
        this.ext = ext;
    }

    public HashMap<String, Object> getExt() {
        return ext;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getParentGroupId() {
        return parentGroupId;
    }

    public int getRelationCount() {
        return relationCount;
    }

    public RelationGroupParam getRelationGroupParam() {
        return relationGroupParam;
    }

    /**
     * A null relationGroupParam prints as "null"; otherwise its own toString shows
     * "RelationGroupParam{groupId=...}".
     */
    @Override
    public String toString() {
        return "RelationGroup{" +
                "relationGroupParam=" + relationGroupParam +
                ",groupName=" + groupName +
                ",parentGroupId=" + parentGroupId +
                ",relationCount=" + relationCount +
                ",ext=" + ext +
                "}";
    }
}
