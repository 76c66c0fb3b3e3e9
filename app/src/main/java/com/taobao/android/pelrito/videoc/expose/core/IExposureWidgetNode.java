/*
 * Lets a widget node trigger its exposure or clear its exposure cache.
 */
package com.taobao.android.pelrito.videoc.expose.core;

public interface IExposureWidgetNode {

    void triggerExposure();

    void clearExposureCache();
}
