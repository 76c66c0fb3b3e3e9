/*
 * Bundles a list of BlackMember entries with a hasMore flag; this is the payload delivered through
 * DataCallbackBlackMemberResult.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 黑名单查询结果
 */
@Keep
public final  class BlackMemberResult implements Serializable {

    public BlackMemberResult() {};

    public BlackMemberResult(java.util.ArrayList<BlackMember> data, boolean hasMore ) {
        this.data = data;
        this.hasMore = hasMore;
    }

    public java.util.ArrayList<BlackMember> getData() {
        return data;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BlackMemberResult{");
        // data prints through ArrayList.toString, which calls the toString of each BlackMember in
        // turn.
        sb.append("data=")
                .append( data )
                .append(",hasMore=")
                .append( hasMore )
                .append("}");
        return sb.toString();
    }

    public java.util.ArrayList<BlackMember> data;
    /**
     * Stays true unless it is set, so a result built with the no-argument constructor reports more
     * data even while data is null.
     */
    public boolean hasMore = true;
}
