/*
 * Identifies one verification by target, business type, relation type and direction. It matches
 * RelationParam plus a direction, which defaults to FROM_ME. Instances are built empty and filled,
 * or built in one call with the full constructor.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;

@Keep
public final class RelationVerifyParam implements Serializable {

    /**
     * 验证目标
     */
    public Target target;

    /**
     * 关系业务类型
     */
    public String bizType;

    /**
     * 关系类型
     */
    public String relationType;

    /**
     * 验证方向
     */
    public VerifyDirection direction = VerifyDirection.FROM_ME;

    /**
     * Only direction gets a value, FROM_ME; target and both type strings stay null.
     */
    public RelationVerifyParam() {
    }

    /**
     * Takes all four values as given; a null direction replaces the FROM_ME default.
     */
    public RelationVerifyParam(Target target, String bizType, String relationType, VerifyDirection direction) {
        this.target = target;
        this.bizType = bizType;
        this.relationType = relationType;
        this.direction = direction;
    }

    public String getBizType() {
        return bizType;
    }

    public VerifyDirection getDirection() {
        return direction;
    }

    public String getRelationType() {
        return relationType;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Direction prints as its enum name, such as "ADD_ME", not as its numeric value.
     */
    @Override
    public String toString() {
        return "RelationVerifyParam{" +
                "target=" + target +
                ",bizType=" + bizType +
                ",relationType=" + relationType +
                ",direction=" + direction +
                "}";
    }
}
