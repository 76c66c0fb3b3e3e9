// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ABDetectPhase: the phases of a face detection, in the order they run; getValue() orders them.
package com.alibaba.security.realidentity.algo.wrapper.entity;

public enum ABDetectPhase {
    INIT(0),
    ADJUST_BEGIN(1),
    ADJUST_END(2),
    ACTION_BEGIN(3),
    ACTION_END(4),
    FINISH(5);

    private final int value;

    ABDetectPhase(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
