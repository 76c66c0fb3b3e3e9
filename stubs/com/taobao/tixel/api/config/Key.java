// Stand-in for the Tixel media SDK class com.taobao.tixel.api.config.Key: the name of a typed setting and its
// default.
package com.taobao.tixel.api.config;

public class Key<T> {
    public final String name;
    public final T defaultValue;

    public Key(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
