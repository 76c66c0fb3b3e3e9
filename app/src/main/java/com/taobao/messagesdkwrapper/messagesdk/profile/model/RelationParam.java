/*
 * Names one relation by three parts: the target, a business type string and a relation type
 * string. The strings are stored exactly as given, with no check that they match any known code.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;

@Keep
public final class RelationParam implements Serializable {
    /**
     * 关系目标
     */
    public Target target;

    /**
     * 关系业务
     */
    public String bizType;

    /**
     * 关系类型
     */
    public String relationType;

    /**
     * All three fields start null and must be assigned before use.
     */
    public RelationParam() {
    }

    @Override
    public String toString() {
        return "RelationParam{" +
                "target=" + target +
                ",bizType=" + bizType +
                ",relationType=" + relationType +
                "}";
    }

    /**
     * Stores the given target reference and both strings unchanged; null is accepted for each.
     */
    public RelationParam(Target target, String bizType, String relationType) {
        this.target = target;
        this.bizType = bizType;
        this.relationType = relationType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getRelationType() {
        return relationType;
    }

    public Target getTarget() {
        return target;
    }
}
