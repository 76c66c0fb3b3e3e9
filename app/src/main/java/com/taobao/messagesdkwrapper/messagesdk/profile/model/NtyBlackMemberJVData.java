/*
 * Pairs a BlackMember with a delta map as one serializable payload. Its fields are public and can
 * also be read through getters.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 黑名单的改变内容
 */
@Keep
public final  class NtyBlackMemberJVData implements Serializable {

    public NtyBlackMemberJVData() {};

    /**
     * Both references are stored as passed, so the caller's BlackMember and map stay shared with
     * this object.
     */
    public NtyBlackMemberJVData(BlackMember blackMember, java.util.HashMap<String, Object> delta ) {
        this.blackMember = blackMember;
        this.delta = delta;
    }

    public BlackMember getBlackMember() {
        return blackMember;
    }

    public java.util.HashMap<String, Object> getDelta() {
        return delta;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NtyBlackMemberJVData{");
        // The output nests the BlackMember's own toString, for example
        // NtyBlackMemberJVData{blackMember=BlackMember{...},delta=null}.
        sb.append("blackMember=")
                .append( blackMember )
                .append(",delta=")
                .append( delta )
                .append("}");
        return sb.toString();
    }


    public BlackMember blackMember;
    public java.util.HashMap<String, Object> delta;
}
