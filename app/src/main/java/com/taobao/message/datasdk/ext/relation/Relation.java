/*
 * Holds one relation record for a target: spell string, black-list flag, account, relation and biz
 * types, remark name, timestamps and a map of extra info. Equality and hashing look only at
 * targetId, so records for the same target collapse into one entry in hash sets and maps whatever
 * their other fields hold.
 */
package com.taobao.message.datasdk.ext.relation;

import java.util.HashMap;

public class Relation {

    private String spells;
    private boolean isBlack;
    private String targetId;
    private long modifyTime;
    private long createTime;
    private String relationType;
    private HashMap<String, Object> extInfo;
    private String targetRemarkName;
    private String bizType;
    private String targetAccountType;
    private long localTime;

    /**
     * Hash comes from targetId alone, matching equals; a null targetId gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((targetId == null) ? 0 : targetId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain Relation, even with the same targetId.
        if (getClass() != obj.getClass())
            return false;
        Relation other = (Relation) obj;
        // Two null targetIds count as equal, so all records without a target match each other.
        if (targetId == null) {
            if (other.targetId != null)
                return false;
        } else if (!targetId.equals(other.targetId))
            return false;
        return true;
    }

    public String getSpells() {
        return spells;
    }

    public void setSpells(String spells) {
        this.spells = spells;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean truth) {
        this.isBlack = truth;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetAccountType() {
        return targetAccountType;
    }

    public void setTargetAccountType(String targetAccountType) {
        this.targetAccountType = targetAccountType;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long serverTime) {
        this.createTime = serverTime;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    /**
     * Creates an empty map on first use, so callers can put entries without a null check; after
     * setExtInfo(null) the next call builds a fresh empty map.
     */
    public HashMap<String, Object> getExtInfo() {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        return extInfo;
    }

    /**
     * The given map is stored by reference, so later changes through either reference are shared.
     */
    public void setExtInfo(HashMap<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public String getTargetRemarkName() {
        return targetRemarkName;
    }

    public void setTargetRemarkName(String targetRemarkName) {
        this.targetRemarkName = targetRemarkName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
}
