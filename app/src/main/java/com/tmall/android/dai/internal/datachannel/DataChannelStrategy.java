/*
 * Names the strategies a model's data channel can use for reads and writes, each tied to an int
 * code.
 */
package com.tmall.android.dai.internal.datachannel;

public enum DataChannelStrategy {

    /**
     * 关闭
     */
    Close(0),

    /**
     * 实时
     */
    RealTime(1),

    /**
     * 批量
     */
    Batch(2),

    /**
     * 定期
     */
    Period(4);

    private final int value;

    private DataChannelStrategy(int value) {
        this.value = value;
    }

    /**
     * Linear lookup by code; any code other than 0, 1, 2 or 4 maps to Close, which
     * DataChannelService treats as disabled.
     */
    public static DataChannelStrategy valueOf(int value) {
        for (DataChannelStrategy item : DataChannelStrategy.values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Close;
    }

    public int getValue() {
        return value;
    }
}
