package com.taobao.message.datasdk.facade.inter.impl.all;

import android.text.TextUtils;

/**
 * One key of a conversation view-map lookup: a row matches when its bizType, targetId and
 * targetType all equal these. Two keys with the same three values are equal.
 */
public class ViewMapConditionKey {
    public String bizType;
    public String targetId;
    public String targetType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewMapConditionKey)) {
            return false;
        }
        ViewMapConditionKey other = (ViewMapConditionKey) o;
        return TextUtils.equals(bizType, other.bizType) && TextUtils.equals(targetId, other.targetId)
                && TextUtils.equals(targetType, other.targetType);
    }

    @Override
    public int hashCode() {
        int result = bizType == null ? 0 : bizType.hashCode();
        result = 31 * result + (targetId == null ? 0 : targetId.hashCode());
        result = 31 * result + (targetType == null ? 0 : targetType.hashCode());
        return result;
    }
}
