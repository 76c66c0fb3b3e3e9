/*
 * Describes a relation group to create: its name, a RelationGroupParam for its parent group, and
 * an extra map. It is a serializable holder with public fields, an all-fields constructor, getters
 * and a toString.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 创建关系分组的信息体
 */
@Keep
public final  class CreateRelationGroupInfo implements Serializable {

    public CreateRelationGroupInfo() {};

    /**
     * No field is checked. A null parentGroupParam or ext is simply stored as null.
     */
    public CreateRelationGroupInfo(String groupName, RelationGroupParam parentGroupParam, java.util.HashMap<String, Object> ext ) {
        this.groupName = groupName;
        this.parentGroupParam = parentGroupParam;
        this.ext = ext;
    }

    public java.util.HashMap<String, Object> getExt() {
        return ext;
    }

    public String getGroupName() {
        return groupName;
    }

    public RelationGroupParam getParentGroupParam() {
        return parentGroupParam;
    }

    @Override
    public String toString() {
        // parentGroupParam and ext print through their own toString methods, or as null when they
        // are unset.
        StringBuilder sb = new StringBuilder();
        sb.append("CreateRelationGroupInfo{");
        sb.append("groupName=")
                .append( groupName )
                .append(",parentGroupParam=")
                .append( parentGroupParam )
                .append(",ext=")
                .append( ext )
                .append("}");
        return sb.toString();
    }

    public String groupName;
    public RelationGroupParam parentGroupParam;
    public java.util.HashMap<String, Object> ext;
}
