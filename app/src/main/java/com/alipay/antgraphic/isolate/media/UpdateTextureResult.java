/*
 * Result of a texture update: a YES (1) or NO (-1) code, the media width and height, and an
 * optional float texture transform. @Keep stops code shrinking from removing or renaming these
 * members.
 */
package com.alipay.antgraphic.isolate.media;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;

@Keep
public class UpdateTextureResult {
    @Keep
    public static final int YES = 1;
    @Keep
    public static final int NO = -1;

    @Keep
    public int result = NO;
    @Keep
    public int mediaWidth = 0;
    @Keep
    public int mediaHeight = 0;

    /**
     * Stays null with the three-argument constructor. The four-argument constructor stores the
     * caller's array itself, not a copy.
     */
    @Keep
    public float[] textureTransform;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    @Keep
    public UpdateTextureResult(int result, int w, int h) {
        this.result = result;
        mediaWidth = w;
        mediaHeight = h;
    }

    @Keep
    public UpdateTextureResult(int result, int w, int h, float[] matrix) {
        this.result = result;
        mediaWidth = w;
        mediaHeight = h;
        textureTransform = matrix;
    }

}
