// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.util.Objects;

/** Whose profile: the account domain (nick prefix) and login id, with the biz type. */
public class ProfileTarget {
    public String targetDomain;
    public String targetLoginId;
    public String bizType;
    public ProfileTarget() {
    }
    public ProfileTarget(String targetDomain, String targetLoginId, String bizType) {
        this.targetDomain = targetDomain;
        this.targetLoginId = targetLoginId;
        this.bizType = bizType;
    }
    public String getTargetDomain() { return targetDomain; }
    public String getTargetLoginId() { return targetLoginId; }
    public String getBizType() { return bizType; }

    /** The target this names: the long nick (domain prefix followed by login id), of the default type. */
    public Target getTarget() {
        return Target.obtain(targetDomain == null ? targetLoginId : targetDomain + targetLoginId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProfileTarget)) {
            return false;
        }
        ProfileTarget that = (ProfileTarget) o;
        return Objects.equals(targetDomain, that.targetDomain) && Objects.equals(targetLoginId, that.targetLoginId)
                && Objects.equals(bizType, that.bizType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetDomain, targetLoginId, bizType);
    }

    @Override
    public String toString() {
        return "ProfileTarget{" + targetDomain + ", " + targetLoginId + ", " + bizType + "}";
    }
}
