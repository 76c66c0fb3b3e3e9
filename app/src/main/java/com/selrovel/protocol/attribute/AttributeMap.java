package com.selrovel.protocol.attribute;

/**
 * Holds attributes by key.
 */
public interface AttributeMap {

    /**
     * The attribute for the key, made (empty) if there is none yet.
     */
    <T> Attribute<T> attr(AttributeKey<T> key);

    boolean hasAttr(AttributeKey key);

    /**
     * The key's value, and its entry removed; null if there is none.
     */
    <T> T getAndRemove(AttributeKey<T> key);
}
