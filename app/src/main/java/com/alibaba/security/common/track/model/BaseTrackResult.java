/*
 * Abstract serializable base type for track operation results; it declares no fields and has only
 * a no-argument constructor.
 */
package com.alibaba.security.common.track.model;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 埋点操作结果
 */
public abstract class BaseTrackResult implements Serializable {
    static {
        Dog.watch(162, "com.alibaba.security.realidentity:rpsdk");
    }

    public BaseTrackResult() {
    }
}
