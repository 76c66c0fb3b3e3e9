package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Category list payload with a success flag, an error message and a total unread count. success
 * defaults to false, so a missing value reads as failure.
 */
public final class MsgCategoryListEntity implements Serializable {
    /**
     * 类目列表
     */
    public ArrayList<MsgCategoryEntity> data;
    /**
     * 错误信息
     */
    public String message;
    /**
     * 是否成功
     */
    public boolean success = false;
    /**
     * 未读消息数, default = 0
     */
    public int unreadCnt = 0;

    public MsgCategoryListEntity() {
    }



    /**
     * message and data must both be non-null for equals and hashCode. A successful response with a
     * null message therefore throws here.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MsgCategoryListEntity)) {
            return false;
        }
        MsgCategoryListEntity other = (MsgCategoryListEntity)o;
        return this.message.equals(other.message)
                && ( this.success == other.success)
                && ( this.unreadCnt == other.unreadCnt)
                && this.data.equals(other.data);
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals. The data hash covers every category
        // entry recursively.
        int hash = 17;
        hash = hash * 31 + this.message.hashCode();
        hash = hash * 31 + (this.success ? 1: 0);
        hash = hash * 31 + this.unreadCnt;
        hash = hash * 31 + this.data.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "MsgCategoryListEntity{" +
                "message=" + message +
                ",success=" + success +
                ",unreadCnt=" + unreadCnt +
                ",data=" + data +
                "}";
    }






    public MsgCategoryListEntity(
        String _message,
        boolean _success,
        int _unreadCnt,
        ArrayList<MsgCategoryEntity> _data
    ) {
        this.message = _message;
        this.success = _success;
        this.unreadCnt = _unreadCnt;
        this.data = _data;
    }

    public ArrayList<MsgCategoryEntity> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public int getUnreadCnt() {
        return this.unreadCnt;
    }
}
