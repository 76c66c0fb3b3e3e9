/*
 * Plain mutable holder for a read and a write data-channel strategy. Both start as
 * DataChannelStrategy.Close, so each direction stays closed until a setter changes it. The setters
 * accept any value, including null.
 */
package com.tmall.android.dai.model;

import com.alibaba.wireless.belrevia.Dog;
import com.tmall.android.dai.internal.datachannel.DataChannelStrategy;

public class DAIModelDataChannel {

    private DataChannelStrategy readStrategy = DataChannelStrategy.Close;
    private DataChannelStrategy writeStrategy = DataChannelStrategy.Close;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public DAIModelDataChannel() {
    }

    public DataChannelStrategy getReadStrategy() {
        return readStrategy;
    }

    public void setReadStrategy(DataChannelStrategy readStrategy) {
        this.readStrategy = readStrategy;
    }

    public DataChannelStrategy getWriteStrategy() {
        return writeStrategy;
    }

    public void setWriteStrategy(DataChannelStrategy writeStrategy) {
        this.writeStrategy = writeStrategy;
    }
}
