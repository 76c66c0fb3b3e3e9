package com.taobao.tixel.api.android.camera;

import androidx.annotation.NonNull;

/**
 * Use to control the output image format and size.
 *
 */
public abstract class PictureStrategy {
    /**
     * The default implementation ignores the supported formats and returns the given default;
     * override it to choose another.
     */
    public int getPictureFormat(@NonNull int[] supportFormatList, int defaultPictureFormat) {
        return defaultPictureFormat;
    }

    @NonNull
    public int[] getPictureSize(@NonNull int[][] supportFormatList, @NonNull int[] defaultPictureResolution) {
        return defaultPictureResolution;
    }
}
