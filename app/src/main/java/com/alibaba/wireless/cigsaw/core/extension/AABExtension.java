package com.alibaba.wireless.cigsaw.core.extension;

import com.alibaba.wireless.cigsaw.core.Cigsaw;

/**
 * The app-bundle side of the split runtime: told once that the Application was created, it has
 * the installed splits loaded.
 */
public final class AABExtension {

    private static final AABExtension INSTANCE = new AABExtension();

    private boolean applicationCreated;

    private AABExtension() {
    }

    public static AABExtension getInstance() {
        return INSTANCE;
    }

    public synchronized void onApplicationCreate() {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;
        Cigsaw.onApplicationCreated();
    }
}
