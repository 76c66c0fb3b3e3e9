/*
 * Pairs a Relation with a delta map in a serializable holder. The sibling Nty classes use the same
 * shape for blacklist members, relation groups and verifications.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 关系信息改变的广播内容
 */
@Keep
public final  class NtyRelationJVData implements Serializable {

    public NtyRelationJVData() {};

    /**
     * Stores both references as given. getDelta returns the same HashMap, so edits made through it
     * change this object.
     */
    public NtyRelationJVData(Relation relation, java.util.HashMap<String, Object> delta ) {
        this.relation = relation;
        this.delta = delta;
    }

    public java.util.HashMap<String, Object> getDelta() {
        return delta;
    }

    public Relation getRelation() {
        return relation;
    }

    @Override
    public String toString() {
        // relation and delta print through their own toString methods, and a null field prints as
        // null.
        StringBuilder sb = new StringBuilder();
        sb.append("NtyRelationJVData{");
        sb.append("relation=")
                .append( relation )
                .append(",delta=")
                .append( delta )
                .append("}");
        return sb.toString();
    }


    public Relation relation;
    public java.util.HashMap<String, Object> delta;
}
