/*
 * Implements FalcoStage with no effect: start and both finish calls do nothing, and errorCode and
 * name each return the string "NULL". A caller can therefore hold and call a stage object whose
 * calls change nothing.
 */
package com.alibaba.wireless.opentracing.span;

import com.taobao.analysis.v3.FalcoStage;

public class EmptyStage implements FalcoStage {

    private static final String NULL = "NULL";

    @Override
    public void start(Long startAt) {

    }

    @Override
    public void finish(Long finishAt) {

    }

    @Override
    public void finish(Long finishAt, String errorCode) {

    }

    @Override
    public String errorCode() {
        return NULL;
    }

    @Override
    public String name() {
        return NULL;
    }
}
