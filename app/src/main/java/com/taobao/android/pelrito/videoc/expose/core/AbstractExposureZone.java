/*
 * Gives each exposure zone a fixed string key, using DEFAULT_ZONE_KEY when the constructor gets
 * null, and maps attach and detach onto prepare and destroy of whatever exposure() returns.
 */
package com.taobao.android.pelrito.videoc.expose.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base exposure zone identified by a key; falls back to {@link #DEFAULT_ZONE_KEY} when none is given.
 */
public abstract class AbstractExposureZone<ExposeKey, ExposeData>
        implements IExposureZone<ExposeKey, ExposeData> {

    /**
     * Read only when a zone is built, so changing it later leaves the keys of existing zones
     * unchanged.
     */
    public static String DEFAULT_ZONE_KEY = "default_exposure";

    @NonNull
    private final String mKey;


    public AbstractExposureZone() {
        this(null);
    }

    public AbstractExposureZone(@Nullable String key) {
        if (key == null) {
            this.mKey = DEFAULT_ZONE_KEY;
        } else {
            this.mKey = key;
        }
    }

    @Override
    public void attach() {
        exposure().prepare();
    }

    @Override
    public void detach() {
        exposure().destroy();
    }

    @NonNull
    @Override
    public String key() {
        return mKey;
    }
}
