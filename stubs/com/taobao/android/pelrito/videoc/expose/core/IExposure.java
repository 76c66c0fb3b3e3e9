// Stand-in for the video-control exposure SDK interface IExposure (com.taobao.android.pelrito.videoc.expose.core, not
// served): what an exposure zone drives; attach prepares it and detach destroys it.
package com.taobao.android.pelrito.videoc.expose.core;

public interface IExposure<ExposeKey, ExposeData> {

    void prepare();

    void destroy();
}
