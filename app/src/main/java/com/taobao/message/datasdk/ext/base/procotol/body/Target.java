/*
 * Carries a target's id and type. The JSONField names pin the fastjson keys to targetId and
 * targetType, and the no-argument constructor allows an empty instance to be created before the
 * fields are set.
 */
package com.taobao.message.datasdk.ext.base.procotol.body;

import com.alibaba.fastjson.annotation.JSONField;

public class Target {
    @JSONField(name = "targetId")
    public String targetId;

    @JSONField(name = "targetType")
    public String targetType;

    public Target() {
    }

    public Target(String targetId, String targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }
}
