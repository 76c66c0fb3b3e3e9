package com.taobao.android.pelrito.videoc.expose.core;

/**
 * A {@link IExposureZone} is an area in where can detect the exposure.
 */
public interface IExposureZone<ExposeKey, ExposeData> {

    /**
     * Returns the exposure this zone was built with.
     */
    IExposure<ExposeKey, ExposeData> exposure();

    /**
     * Starts exposure detection in this zone; detach() stops it.
     */
    void attach();

    void detach();

    boolean isAttached();

    void triggerReExpose();

    /**
     * Scene name that runners use to look up this zone.
     */
    String key();

    interface Builder<ExposeKey, ExposeData> {

        IExposureZone<ExposeKey, ExposeData> build(IExposure<ExposeKey, ExposeData> exposure);

        IExposureZone<ExposeKey, ExposeData> build(IExposure<ExposeKey, ExposeData> exposure, String key);
    }

}
