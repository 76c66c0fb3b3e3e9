/*
 * Holds one process-wide initialized flag, starting false, that threads can test and set
 * atomically.
 */
package app.pha.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SharedFlags {
    public static final AtomicBoolean initialized =
        new AtomicBoolean(false);
}
