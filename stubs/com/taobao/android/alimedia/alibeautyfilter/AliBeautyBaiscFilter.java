// Stand-in for the AliMedia capture SDK class com.taobao.android.alimedia.alibeautyfilter.AliBeautyBaiscFilter: the first pass of the beauty chain, whose full-size copy of the camera frame the later passes read as the original image.
package com.taobao.android.alimedia.alibeautyfilter;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

/**
 * Draws its input unchanged into its own texture (the base filter's copy shaders), so that the
 * mean and blend passes can read the untouched frame after the blurs have run.
 */
public class AliBeautyBaiscFilter extends CaptureBaseFilter {

    public AliBeautyBaiscFilter() {
        super();
    }
}
