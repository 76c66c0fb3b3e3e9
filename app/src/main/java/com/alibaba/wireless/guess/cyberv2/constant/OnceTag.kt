/*
 * Flag that starts false and, after trigger() is called, stays true for the object's lifetime.
 */
package com.alibaba.wireless.guess.cyberv2.constant

import java.util.concurrent.atomic.AtomicBoolean

class OnceTag {

    private var tag = AtomicBoolean(false)

    fun get() = tag.get()

    fun trigger() {
        if (!tag.get()) {
            tag.set(true)
        }
    }
}
