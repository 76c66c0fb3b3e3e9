/*
 * Common type of the three media optimization AB groups, read by ImageSearchMediaOptimizeABConfig.
 */
package com.alibaba.wireless.divine_imagesearch.capture.ab;

import com.alibaba.wireless.valve.IGroup;

public interface IMediaOptimizeGroup extends IGroup {
    /**
     * 判断媒体库优化是否开启
     */
    public boolean getMediaOptimizeState();
}
