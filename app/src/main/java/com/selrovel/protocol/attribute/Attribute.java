package com.selrovel.protocol.attribute;

/**
 * One value held under an AttributeKey in an AttributeMap. An absent value reads as null.
 */
public interface Attribute<T> {

    AttributeKey<T> key();

    T get();

    void set(T value);

    T getAndSet(T value);

    /**
     * Clears the value and takes the entry out of its map; returns the value it had.
     */
    T getAndRemove();

    /**
     * Clears the value and takes the entry out of its map.
     */
    void remove();

    /**
     * True while a non-null value is held.
     */
    boolean exists();
}
