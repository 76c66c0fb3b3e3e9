/*
 * Pairs a RelationVerify with a delta map in a serializable holder with public fields and getters.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 关系验证信息更新广播内容
 */
@Keep
public final  class NtyRelationVerifyJVData implements Serializable {

    public NtyRelationVerifyJVData() {};

    /**
     * Both arguments are kept by reference, with no null checks.
     */
    public NtyRelationVerifyJVData(RelationVerify relationVerify, java.util.HashMap<String, Object> delta ) {
        this.relationVerify = relationVerify;
        this.delta = delta;
    }

    public java.util.HashMap<String, Object> getDelta() {
        return delta;
    }

    public RelationVerify getRelationVerify() {
        return relationVerify;
    }

    @Override
    public String toString() {
        // Prints both fields on one line, nesting RelationVerify's own toString. For example, a
        // null relation and an empty map give
        // NtyRelationVerifyJVData{relationVerify=null,delta={}}.
        StringBuilder sb = new StringBuilder();
        sb.append("NtyRelationVerifyJVData{");
        sb.append("relationVerify=")
                .append( relationVerify )
                .append(",delta=")
                .append( delta )
                .append("}");
        return sb.toString();
    }


    public RelationVerify relationVerify;
    public java.util.HashMap<String, Object> delta;
}
