/*
 * Preload job that removes any cached V8Worker result, recording its job name under start time -1
 * if present, and returns null so nothing new is cached.
 */
package com.alibaba.triver.preload;

import com.alibaba.triver.triver_worker.v8worker.V8Worker;

import java.util.Map;

public class V8WorkerPreLoadJob extends AbsPreloadJob<V8Worker> {

    @Override
    V8Worker preLoad(Map<String, Object> extInfo, PreloadScheduler.PointType type) {
        PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, V8Worker.class);
        return null;
    }

    @Override
    Class<V8Worker> getResultClazz() {
        return V8Worker.class;
    }

    @Override
    String getJobName() {
        return "worker-preload";
    }

}
