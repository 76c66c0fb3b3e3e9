package com.selrovel.protocol.attribute;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keys are looked up by identity in DefaultAttributeMap, so each constant is a distinct key even
 * if another key is made with the same name.
 */
public class AttributeKey<T> {

    private static final ConcurrentMap<String, Boolean> names = new ConcurrentHashMap<String, Boolean>();

    public static <T> AttributeKey<T> valueOf(String name) {
        return new AttributeKey<T>(name);
    }

    @Deprecated
    public AttributeKey(String name) {
        // This only rejects names already in names. This constructor never adds to it.
        if (names.containsKey(name)) {
            throw new IllegalArgumentException(String
                    .format("'%s' is already in use", name));
        }
        this.name = name;
    }

    private String name;

    public String name() {
        return name;
    }
}
