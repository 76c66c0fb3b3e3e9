// Stand-in for the Falco full-link tracing SDK interface FalcoStage: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

public interface FalcoStage {
    void finish(long number);

    void finish(long number, String value);

    void start(Long number);
}
