/*
 * The type CropOptimizeABConfig casts Valve's looked-up group to before reading it.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.ab;

import com.alibaba.wireless.valve.IGroup;

public interface ICropOptimizeGroup extends IGroup {
    /**
     * 裁剪时是否进行优化
     */
    boolean getCropOptimizeState();
}
