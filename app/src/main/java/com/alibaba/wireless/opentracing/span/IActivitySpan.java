/*
 * Lifecycle hooks for an activity-level span, each returning a FalcoStage for that stage.
 */
package com.alibaba.wireless.opentracing.span;

import com.taobao.analysis.v3.FalcoStage;

/**
 * 容器的span生命周期
 */
public interface IActivitySpan {
    FalcoStage onCreate();
    FalcoStage onResume();
    FalcoStage onPause();
    FalcoStage onReStart();
    FalcoStage onStart();
    FalcoStage onStop();
    FalcoStage onDestroy();
}
