/*
 * Pairs a frame identifier with its float score in a mutable value object that supports Java
 * serialization.
 */
package com.taobao.mira.core.algorithm.animationimage;

import java.io.Serializable;

public class ImageScoreResult implements Serializable {
    public long frameId;
    public float score;

    public ImageScoreResult(long frameId, float score) {
        this.frameId = frameId;
        this.score = score;
    }
}
