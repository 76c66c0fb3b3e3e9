package com.alibaba.marvel;

/**
 * Stand-in for the Marvel editing engine SDK's property-key class (com.alibaba.marvel.C):
 * the keys that MeEditor passes to the engine's property calls. Only the members called.
 */
public final class C {
    public static final String kContentWidth = "ContentWidth";
    public static final String kContentHeight = "ContentHeight";

    private C() {
    }

    public static String ResIdKey(String key) {
        return key;
    }

    public static String InnerKey(String key) {
        return key;
    }
}
