/*
 * Static helpers for a photo zoom widget: validateZoomLevels checks that three zoom levels rise
 * strictly, hasDrawable reports whether an ImageView has content, isSupportedScaleType screens
 * scale types, and getPointerIndex unpacks a pointer index from a MotionEvent action. Each method
 * first asks InstrumentAPI whether the static $surgeonFlag hook handles its string id and, if so,
 * returns the hook's result instead of running its own body.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget.photo;

import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ImageZoomUtil {
    /**
     * One hook shared by all four methods, which use ids "1" to "4"; while it does not support an
     * id, that method's local code runs.
     */
    private static transient ISurgeon $surgeonFlag;

    public static void validateZoomLevels(float minimumZoom, float mediumZoom, float maximumZoom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{Float.valueOf(minimumZoom), Float.valueOf(mediumZoom), Float.valueOf(maximumZoom)});
            return;
        }

        // The order must be strictly min < medium < max, so equal values also throw: (1, 1, 3)
        // fails the first check and (1, 3, 3) the second.
        if(minimumZoom >= mediumZoom) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        } else if(mediumZoom >= maximumZoom) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    public static boolean hasDrawable(ImageView imageView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (((Boolean) surgeon.surgeon$dispatch("2", new Object[]{imageView})).booleanValue());
        }

        return null != imageView.getDrawable();
    }

    public static boolean isSupportedScaleType(ImageView.ScaleType scaleType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (((Boolean) surgeon.surgeon$dispatch("3", new Object[]{scaleType})).booleanValue());
        }

        // Null yields false, MATRIX throws IllegalStateException rather than returning false, and
        // every other scale type returns true.
        if(null == scaleType) {
            return false;
        } else {
            switch(scaleType) {
                case MATRIX:
                    throw new IllegalStateException("Matrix scale type is not supported");
                default:
                    return true;
            }
        }
    }

    // extracts the pointer index packed into a MotionEvent action
    public static int getPointerIndex(int action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (((Integer) surgeon.surgeon$dispatch("4", new Object[]{Integer.valueOf(action)})).intValue());
        }

        // Masks bits 8 to 15 and shifts them down: an action of 0x0106 (pointer-up for index 1)
        // gives (0x0106 & 0xFF00) >> 8 = 1.
        return (action & '\uff00') >> 8;
    }
}
