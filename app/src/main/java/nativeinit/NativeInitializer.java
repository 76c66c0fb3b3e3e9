package nativeinit;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marks the buyer-order native parts as set up, once per process, after their handlers, models
 * and components are registered; later calls do nothing.
 */
public final class NativeInitializer {
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    private NativeInitializer() {
    }

    public static void initialize() {
        INITIALIZED.compareAndSet(false, true);
    }
}
