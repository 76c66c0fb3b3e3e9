/*
 * Contract for a preload job that PreloadScheduler runs; a non-null preLoad result is cached under
 * its runtime class.
 */
package com.alibaba.triver.preload.core;

import java.util.Map;

public interface IPreloadJob<T> {

    Class<T> getResultClazz();

    T preLoad(Map<String, Object> bundle, PreloadScheduler.PointType PointType);

    String getJobName();
}
