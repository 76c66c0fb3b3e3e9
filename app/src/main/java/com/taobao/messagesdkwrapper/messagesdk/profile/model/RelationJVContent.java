/*
 * Pairs a profile target with a map of fields to be handled together. It is a plain holder with
 * two constructors, getters and a logging toString.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public final class RelationJVContent implements Serializable {

    /**
     * Identifies the profile the data map belongs to; may be null when built with the no-arg
     * constructor.
     */
    public ProfileTarget param;

    /**
     * 需要处理JV的字段，直接放到map中
     */
    public HashMap<String, Object> data;

    public RelationJVContent() {
    }

    /**
     * Both arguments are kept by reference, so the caller's map stays shared with this object.
     */
    public RelationJVContent(ProfileTarget param, HashMap<String, Object> data) {
        this.param = param;
        this.data = data;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public ProfileTarget getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "RelationJVContent{" +
                "param=" + param +
                ",data=" + data +
                "}";
    }
}
