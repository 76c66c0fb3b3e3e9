// Stand-in for the Falco full-link tracing SDK interface FalcoStage: one named phase of a span.
package com.taobao.analysis.v3;

public interface FalcoStage {
    String name();

    void start(Long startAt);

    void finish(Long finishAt);

    void finish(Long finishAt, String errorCode);

    String errorCode();
}
