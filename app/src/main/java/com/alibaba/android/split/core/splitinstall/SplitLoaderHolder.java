/*
 * Enum singleton that supplies one process-wide SplitLoader, which callers register through the
 * static set method.
 */
package com.alibaba.android.split.core.splitinstall;

import java.util.concurrent.atomic.AtomicReference;

public enum SplitLoaderHolder implements SplitLoaderSupplier {
    INSTANCE;

    private static final AtomicReference atomicReference = new AtomicReference<>(null);

    @Override
    public final SplitLoader get() {
        return (SplitLoader) atomicReference.get();
    }

    public static void set(SplitLoader loader) {
        // Only a registration made while no loader is held takes effect; later calls are ignored,
        // and get returns null until one succeeds.
        atomicReference.compareAndSet(null, loader);
    }

}
