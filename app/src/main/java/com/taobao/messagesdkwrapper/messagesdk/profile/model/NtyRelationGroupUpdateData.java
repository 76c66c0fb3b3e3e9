/*
 * Pairs a RelationGroup with a delta map in a serializable holder with public fields, getters and
 * a toString.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 关系分组更新消息
 */
@Keep
public final  class NtyRelationGroupUpdateData implements Serializable {

    public NtyRelationGroupUpdateData() {};

    /**
     * Nothing is copied or checked; null for either argument is stored as null.
     */
    public NtyRelationGroupUpdateData(RelationGroup relationGroup, java.util.HashMap<String, Object> delta ) {
        this.relationGroup = relationGroup;
        this.delta = delta;
    }

    public java.util.HashMap<String, Object> getDelta() {
        return delta;
    }

    public RelationGroup getRelationGroup() {
        return relationGroup;
    }

    @Override
    public String toString() {
        // With the no-argument constructor both fields print as null, for example
        // NtyRelationGroupUpdateData{relationGroup=null,delta=null}.
        StringBuilder sb = new StringBuilder();
        sb.append("NtyRelationGroupUpdateData{");
        sb.append("relationGroup=")
                .append( relationGroup )
                .append(",delta=")
                .append( delta )
                .append("}");
        return sb.toString();
    }


    public RelationGroup relationGroup;
    public java.util.HashMap<String, Object> delta;
}
