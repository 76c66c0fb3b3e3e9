/*
 * Atomic counter that reports active whenever its count is nonzero.
 */
package app.counter

import java.util.concurrent.atomic.AtomicInteger

class ActiveCounter {
    val count = AtomicInteger(0)
    val isActive get() = count.get() != 0
}
