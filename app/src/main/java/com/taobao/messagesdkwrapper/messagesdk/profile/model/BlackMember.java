/*
 * Holds one blacklist entry: the target it applies to, its BlackStatus, three long time values and
 * an extra map. It is a serializable record with public fields, getters, and a toString that lists
 * every field. NtyBlackMemberJVData pairs it with a delta map, and BlackMemberResult collects a
 * list of them with a hasMore flag.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.io.Serializable;

/**
 * 黑名单
 */
@Keep
public final  class BlackMember implements Serializable {

    public BlackMember() {};

    /**
     * Copies the arguments into the fields with no checks. Time values are stored as given, with
     * no unit conversion or ordering check between them.
     */
    public BlackMember(ProfileTarget profileTarget, BlackStatus status, long createTime, long modifyTime, long expireTime, java.util.HashMap<String, Object> ext ) {
        this.profileTarget = profileTarget;
        this.status = status;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.expireTime = expireTime;
        this.ext = ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public java.util.HashMap<String, Object> getExt() {
        return ext;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public ProfileTarget getProfileTarget() {
        return profileTarget;
    }

    public BlackStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BlackMember{");
        sb.append("profileTarget=")
                .append( profileTarget )
                .append(",status=")
                .append( status )
                .append(",createTime=")
                .append( createTime )
                .append(",modifyTime=")
                .append( modifyTime )
                .append(",expireTime=")
                .append( expireTime )
                .append(",ext=")
                .append( ext )
                .append("}");
        return sb.toString();
    }

    //关系
    public ProfileTarget profileTarget;
    /**
     * Defaults to NORMAL, whose code is 0, for objects built with the no-argument constructor.
     */
    public BlackStatus status = BlackStatus.NORMAL;
    //创建时间
    public long createTime = 0;
    //修改时间
    public long modifyTime = 0;
    //过期时间
    public long expireTime = 0;
    /**
     * Kept by reference, and getExt returns the same map, so edits made through it change this
     * entry.
     */
    public java.util.HashMap<String, Object> ext;
}
