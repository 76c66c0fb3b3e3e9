/*
 * Holds one contact relation record as plain public fields: the target it points at, the remark
 * name with its short and full spellings, a group id, two timestamps and an open map of extra
 * values. Callers either build it empty and assign fields directly, or pass all eight values to
 * the full constructor. Getters return fields exactly as stored, and toString joins them for
 * logging. Java serialization of an instance only succeeds if the target and every value placed in
 * the extra map are serializable too.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public final class Relation implements Serializable {

    /**
     * 关系标示
     */
    public ProfileTarget relationParam;

    /**
     * 好友备注
     */
    public String targetRemarkName;

    /**
     * 备注简拼
     */
    public String simpleSpell;

    /**
     * 备注全拼
     */
    public String fullSpell;

    /**
     * 分组id
     */
    public long groupId = 0;

    /**
     * 修改时间
     */
    public long modifyTime = 0;

    /**
     * 创建时间
     */
    public long createTime = 0;

    /**
     * 扩展信息
     */
    public HashMap<String, Object> extInfo;

    /**
     * Leaves groupId, modifyTime and createTime at 0 and every reference field null.
     */
    public Relation() {
    }

    /**
     * Stores each argument by reference without copying, so later changes made by the caller to
     * the passed extInfo map are visible through this object.
     */
    public Relation(ProfileTarget relationParam, String targetRemarkName, String simpleSpell, String fullSpell, long groupId, long modifyTime, long createTime, HashMap<String, Object> extInfo) {
        this.relationParam = relationParam;
        this.targetRemarkName = targetRemarkName;
        this.simpleSpell = simpleSpell;
        this.fullSpell = fullSpell;
        this.groupId = groupId;
        this.modifyTime = modifyTime;
        this.createTime = createTime;
        this.extInfo = extInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the stored map itself, or null if none was set.
     */
    public HashMap<String, Object> getExtInfo() {
        return extInfo;
    }

    public String getFullSpell() {
        return fullSpell;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public ProfileTarget getRelationParam() {
        return relationParam;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public String getTargetRemarkName() {
        return targetRemarkName;
    }

    /**
     * Null fields print as "null", and extInfo is rendered by HashMap's own toString.
     */
    @Override
    public String toString() {
        return "Relation{" +
                "relationParam=" + relationParam +
                ",targetRemarkName=" + targetRemarkName +
                ",simpleSpell=" + simpleSpell +
                ",fullSpell=" + fullSpell +
                ",groupId=" + groupId +
                ",modifyTime=" + modifyTime +
                ",createTime=" + createTime +
                ",extInfo=" + extInfo+
                "}";
    }
}
