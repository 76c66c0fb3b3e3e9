/*
 * Carries the inputs for adding a relation: the target, a nick name and a remark name, a group id,
 * the verification type with its message, and an extra map. Fields are public and can be set
 * directly or through the all-fields constructor. Getters return the stored references as they
 * are. Because the class is Serializable, every value placed in ext must also be serializable for
 * the object to serialize.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.io.Serializable;

/**
 * 添加关系时，传入的参数信息
 */
@Keep
public final  class AddRelationParam implements Serializable {

    /**
     * Leaves groupId at 0, verifyType at DIRECT, and every reference field null.
     */
    public AddRelationParam() {};

    /**
     * Stores each argument exactly as given, with no null checks. A null verifyType here
     * overwrites the DIRECT default. ext is kept by reference, so later changes to the caller's
     * map show through this object.
     */
    public AddRelationParam(ProfileTarget relationParam, String nickName, String remarkName, long groupId, VerifyType verifyType, String verifyMsg, java.util.HashMap<String, Object> ext ) {
        this.relationParam = relationParam;
        this.nickName = nickName;
        this.remarkName = remarkName;
        this.groupId = groupId;
        this.verifyType = verifyType;
        this.verifyMsg = verifyMsg;
        this.ext = ext;
    }

    public java.util.HashMap<String, Object> getExt() {
        return ext;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getNickName() {
        return nickName;
    }

    public ProfileTarget getRelationParam() {
        return relationParam;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public VerifyType getVerifyType() {
        return verifyType;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all seven fields. Null fields print as null, verifyType prints
        // as its constant name, and ext prints through HashMap.toString.
        StringBuilder sb = new StringBuilder();
        sb.append("AddRelationParam{");
        sb.append("relationParam=")
                .append( relationParam )
                .append(",nickName=")
                .append( nickName )
                .append(",remarkName=")
                .append( remarkName )
                .append(",groupId=")
                .append( groupId )
                .append(",verifyType=")
                .append( verifyType )
                .append(",verifyMsg=")
                .append( verifyMsg )
                .append(",ext=")
                .append( ext )
                .append("}");
        return sb.toString();
    }

    public ProfileTarget relationParam;
    public String nickName;
    public String remarkName;
    public long groupId = 0;
    /**
     * The default applies only to the no-argument constructor; the full constructor always
     * replaces it.
     */
    public VerifyType verifyType = VerifyType.DIRECT;
    public String verifyMsg;
    public java.util.HashMap<String, Object> ext;
}
