/*
 * Records one relation verification request: what is being verified, how, the message sent with
 * it, whether it has been handled, when it was created and extra fields. The no-arg constructor
 * gives usable defaults for type, status and time. The full constructor takes every value as
 * passed, including nulls.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public final class RelationVerify implements Serializable {

    /**
     * Differs from the createTime default of 0, so a newly built instance never carries this value
     * unless it is assigned explicitly.
     */
    public static final long CREATE_TIME_CURRENT = -1L;

    /**
     * 关系验证请求
     */
    public RelationVerifyParam relationVerifyParam;

    /**
     * 验证方式
     */
    public VerifyType verifyType = VerifyType.DIRECT;

    /**
     * 验证消息
     */
    public String verifyMsg;

    /**
     * 是否已经处理
     */
    public HandleVerifyType status = HandleVerifyType.NORMAL;

    /**
     * 创建时间
     */
    public long createTime = 0;

    /**
     * 扩展字段
     */
    public HashMap<String, Object> ext;

    /**
     * Starts with verifyType DIRECT, status NORMAL and createTime 0; relationVerifyParam,
     * verifyMsg and ext start null.
     */
    public RelationVerify() {
    }

    /**
     * Overrides every default, so passing null for verifyType or status leaves that field null
     * instead of DIRECT or NORMAL.
     */
    public RelationVerify(RelationVerifyParam relationVerifyParam, VerifyType verifyType, String verifyMsg, HandleVerifyType status, long createTime, HashMap<String, Object> ext) {
        this.relationVerifyParam = relationVerifyParam;
        this.verifyType = verifyType;
        this.verifyMsg = verifyMsg;
        this.status = status;
        this.createTime = createTime;
        this.ext = ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public HashMap<String, Object> getExt() {
        return ext;
    }

    public RelationVerifyParam getRelationVerifyParam() {
        return relationVerifyParam;
    }

    public HandleVerifyType getStatus() {
        return status;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public VerifyType getVerifyType() {
        return verifyType;
    }

    /**
     * Enum fields print their constant names, for example "verifyType=VERIFY".
     */
    @Override
    public String toString() {
        return "RelationVerify{" +
                "relationVerifyParam=" + relationVerifyParam +
                ",verifyType=" + verifyType +
                ",verifyMsg=" + verifyMsg +
                ",status=" + status +
                ",createTime=" + createTime +
                ",ext=" + ext +
                "}";
    }
}
