package com.taobao.tixel.api.function;

/**
 * An equivalent of java.util.function.Predicate used as a callback.
 *
 *
 */
public interface Predicate<E> {
    /**
     * Returns true when the item matches.
     */
    boolean test(E item);
}
