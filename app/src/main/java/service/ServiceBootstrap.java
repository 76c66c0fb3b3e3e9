package service;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marks the app-wide services as started, once per process; app initialisation calls it right
 * after the plugin framework is set up.
 */
public final class ServiceBootstrap {
    private static final AtomicBoolean STARTED = new AtomicBoolean(false);

    private ServiceBootstrap() {
    }

    public static void start() {
        STARTED.compareAndSet(false, true);
    }
}
