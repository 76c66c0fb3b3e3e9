/*
 * Wraps another StageModel so that adding elements and finishing run as tasks posted to the global
 * handler, in posting order on that handler's thread. Queries and setters call through directly.
 * When no handler is available the posted work is dropped.
 */
package com.taobao.monitor.terminator.impl;

import android.os.Handler;

import com.taobao.monitor.terminator.common.Global;

import java.util.Map;

class StageModelProxy implements StageModel {
    private final StageModel real;

    public StageModelProxy(StageModel stageModel) {
        // A null model is refused with IllegalArgumentException.
        if (stageModel != null) {
            this.real = stageModel;
            return;
        }
        throw new IllegalArgumentException();
    }

    private void innerRunnable(Runnable runnable) {
        Handler handler = Global.instance().handler();
        if (handler != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void addStageElement(final StageElement stageElement) {
        // The element is captured now but added later, so a hasErrorCode call made right after an
        // add may not see it yet.
        innerRunnable(new Runnable() {

            @Override
            public void run() {
                StageModelProxy.this.real.addStageElement(stageElement);
            }
        });
    }

    @Override
    public void finish() {
        innerRunnable(new Runnable() {

            @Override
            public void run() {
                StageModelProxy.this.real.finish();
            }
        });
    }

    @Override
    public boolean hasErrorCode() {
        return this.real.hasErrorCode();
    }

    @Override
    public void setAppearance(Map<String, ?> map) {
        this.real.setAppearance(map);
    }

    @Override
    public void setDuration(long duration) {
        this.real.setDuration(duration);
    }

    @Override
    public void setPageType(String pageType) {
        this.real.setPageType(pageType);
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        this.real.setRedirectUrl(redirectUrl);
    }
}
