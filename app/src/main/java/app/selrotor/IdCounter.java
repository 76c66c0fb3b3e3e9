/*
 * Holds one process-wide AtomicInteger, so concurrent callers can draw distinct values from it.
 */
package app.selrotor;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdCounter {
    public static final AtomicInteger counter = new AtomicInteger(134792);
}
