/*
 * Carries one page of verification requests together with a flag saying whether more pages remain.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public final class RelationVerifyResult implements Serializable {

    /**
     * 好友验证请求
     */
    public ArrayList<RelationVerify> data;

    /**
     * 是否还有更多
     */
    public boolean hasMore = true;

    /**
     * Leaves data null while hasMore stays true, so callers must check for null before iterating.
     */
    public RelationVerifyResult() {
    }

    @Override
    public String toString() {
        return "RelationVerifyResult{" +
                "data=" + data +
                ",hasMore=" + hasMore +
                "}";
    }

    /**
     * Keeps the passed list itself, not a copy.
     */
    public RelationVerifyResult(ArrayList<RelationVerify> data, boolean hasMore) {
        this.data = data;
        this.hasMore = hasMore;
    }

    public ArrayList<RelationVerify> getData() {
        return data;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
