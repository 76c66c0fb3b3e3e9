/*
 * Collects from a filter array the filters that belong to one track and are instances of a
 * requested class, keeping array order.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.mlt.MLTFilter;

import java.util.ArrayList;

public class MLTUtil {
    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @NonNull
    public static <T extends MLTFilter, E extends MLTFilter>ArrayList<T> findAnimationFilterByTrack(int trackIndex, Class<T> animationFilterClass, @NonNull E[] filter) {
        ArrayList<T> animations = new ArrayList<>();
        for (MLTFilter mltFilter : filter) {
            // Both the track number and the runtime class must match; isInstance also accepts
            // subclasses, and an empty array gives an empty list.
            if (trackIndex == mltFilter.getTrack() && animationFilterClass.isInstance(mltFilter)) {
                animations.add((T) mltFilter);
            }
        }
        return animations;
    }
}
