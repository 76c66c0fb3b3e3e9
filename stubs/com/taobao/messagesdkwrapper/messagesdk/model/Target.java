// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.Target (outside code, not in the
// tree): who a conversation or message is with, as a target type and a target id.
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.io.Serializable;

public class Target implements Serializable {

    private String targetType;
    private String targetId;

    public Target() {
    }

    /** A target of the default (empty) type. */
    public static Target obtain(String targetId) {
        return obtain("", targetId);
    }

    public static Target obtain(String targetType, String targetId) {
        Target target = new Target();
        target.targetType = targetType;
        target.targetId = targetId;
        return target;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    /** A target is usable when it has an id. */
    public boolean isValid() {
        return targetId != null && !targetId.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Target)) {
            return false;
        }
        Target other = (Target) o;
        return java.util.Objects.equals(targetType, other.targetType) && java.util.Objects.equals(targetId, other.targetId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(targetType, targetId);
    }

    @Override
    public String toString() {
        return "Target{" + targetType + ':' + targetId + '}';
    }
}
