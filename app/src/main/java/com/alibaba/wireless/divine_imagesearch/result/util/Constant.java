/*
 * Holds two shared, mutable start timestamps, for image cropping and for data requests, each
 * starting at zero.
 */
package com.alibaba.wireless.divine_imagesearch.result.util;

import com.alibaba.wireless.belrevia.Dog;

public class Constant {
    static {
        Dog.watch(472, "com.alibaba.wireless:divine_image_search");
    }

    public static long imgCropStartTime = 0;
    public static long dataRequestStartTime = 0;
}
