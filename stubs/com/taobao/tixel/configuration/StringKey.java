// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.StringKey: the name of a string setting and its
// default (none).
package com.taobao.tixel.configuration;

public final class StringKey {
    public final String name;
    public final String defaultValue;

    private StringKey(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static StringKey of(String name) {
        return new StringKey(name, null);
    }
}
