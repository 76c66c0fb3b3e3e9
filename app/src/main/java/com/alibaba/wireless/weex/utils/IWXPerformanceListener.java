package com.alibaba.wireless.weex.utils;

/** Told the first-screen timings of a Weex page. */
public interface IWXPerformanceListener {

    /** The first screen has been rendered. */
    void firstScreenRenderFinished();

    /** The first screen's data arrived, arriveTime ms after it was requested. */
    void firstScreenDataArrive(long arriveTime);

    /** The first screen's data was requested at requestTime (ms since the epoch). */
    void firstScreenDataRequest(long requestTime);
}
