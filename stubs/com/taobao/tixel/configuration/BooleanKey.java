// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.BooleanKey: the name of a boolean setting and
// its default.
package com.taobao.tixel.configuration;

public final class BooleanKey {
    public final String name;
    public final boolean defaultValue;

    private BooleanKey(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static BooleanKey of(String name, boolean defaultValue) {
        return new BooleanKey(name, defaultValue);
    }
}
