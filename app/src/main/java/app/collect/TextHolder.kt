/*
 * Holds one string in an atomic reference, starting empty, so it can be read and written across
 * threads.
 */
package app.collect

import java.util.concurrent.atomic.AtomicReference

class TextHolder {
    @JvmField
    val text = AtomicReference("")

    init {
        text.set("")
    }

    fun setText(value: String) {
        text.set(value)
    }

    fun getText(): String {
        return text.get()
    }
}
