// Stand-in for the outside class Fun (com.braletro.support.utility, not served): the members that the app calls, with plain default answers.
package com.braletro.support.utility;

public class Fun<T, U, V> {
    public Fun() {
    }

    /** The function's work on its argument; a callback overrides it. */
    public V apply(T t) {
        return null;
    }
}
