// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.IntegerKey: the name of an integer setting and
// its default.
package com.taobao.tixel.configuration;

public final class IntegerKey {
    public final String name;
    public final int defaultValue;

    private IntegerKey(String name, int defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static IntegerKey of(String name, int defaultValue) {
        return new IntegerKey(name, defaultValue);
    }
}
