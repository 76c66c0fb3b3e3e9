/*
 * Holds three lists of criteria for filtering profiles: biz type strings, target type strings, and
 * Segment objects for biz types. Unlike the other model classes, it is not Serializable, and it
 * has setters as well as public fields.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

@Keep
public class ProfileFilter {
    public java.util.ArrayList<String> getBizTypes() {
        return bizTypes;
    }

    public java.util.ArrayList<String> getTargetTypes() {
        return targetTypes;
    }

    public java.util.ArrayList<Segment> getBizTypeSegments() {
        return bizTypeSegments;
    }

    /**
     * Each setter stores the list itself, not a copy, so later changes to the passed list show
     * through the filter.
     */
    public void setBizTypes(java.util.ArrayList<String> bizTypes) {
        this.bizTypes = bizTypes;
    }

    public void setTargetTypes(java.util.ArrayList<String> targetTypes) {
        this.targetTypes = targetTypes;
    }

    public void setBizTypeSegments(java.util.ArrayList<Segment> bizTypeSegments) {
        this.bizTypeSegments = bizTypeSegments;
    }

    @Override
    public String toString() {
        // A null list prints as null and an empty one as [], so the two cases can be told apart in
        // the output.
        return "ProfileFilter{" +
                "bizTypes=" + bizTypes +
                ", targetTypes=" + targetTypes +
                ", bizTypeSegments=" + bizTypeSegments +
                '}';
    }

    public java.util.ArrayList<String> bizTypes;
    public java.util.ArrayList<String> targetTypes;
    public java.util.ArrayList<Segment> bizTypeSegments;
}
