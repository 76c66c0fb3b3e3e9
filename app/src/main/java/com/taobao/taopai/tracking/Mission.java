/*
 * Pairs a fixed string id with a mutable sequence counter that callers read and advance one step
 * at a time.
 */
package com.taobao.taopai.tracking;

/**
 * @Description: 任务模式
 */
public class Mission {

    public final String id;
    private int sequence;

    public Mission(String id, int sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Plain int increment, so past Integer.MAX_VALUE the value wraps to Integer.MIN_VALUE.
     */
    public void increase() {
        sequence++;
    }
}
