/*
 * Picks a camera preview size and frame-rate range for video capture from a desired width. Sizes
 * are scanned widest first for a 16:9 size no wider than that width. Otherwise the size whose
 * width is nearest wins, with ties going to the lowest height. Frame-rate choice goes to
 * CameraUtil with a 30 fps target.
 */
package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.VideoStrategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class DefaultVideoStrategy implements VideoStrategy 
{
    private int targetFrameRate = 30;
    private final int mDesiredWidth;
    private final float targetRatio = 16 / 9f;

    public DefaultVideoStrategy(int width){
        mDesiredWidth = width;
    }
    
    @Override
    public int[] getPreviewSize(int[][] supportedSizes) {
        return getClosestPreviewSize(supportedSizes);
    }

    @Override
    public int[] getPreviewFrameRateRange(int[][] ranges) {
        return CameraUtil.findBestFrameRateRange(targetFrameRate, ranges);
    }
    
    private static void compareByHeight(int[][] supportedSizes){
        Arrays.sort(supportedSizes, new Comparator<int[]>() {
            @Override
            public int compare(int[] s1, int[] s2){
                return s1[1] - s2[1];
            }
        });
    }
    
    private static void compareByWidth(int[][] supportedSizes){
        Arrays.sort(supportedSizes, new Comparator<int[]>() {
            @Override
            public int compare(int[] s1, int[] s2){
                return  s2[0] - s1[0];
            }
        });
    }

    private int[] getClosestPreviewSize(int[][] supportedSizes) {
        // Sorting a clone leaves the caller's array order unchanged, though the returned size is
        // one of the caller's inner arrays.
        supportedSizes = supportedSizes.clone();
        compareByWidth(supportedSizes);
        int pickedWidthDifference = -1;

        for (int i = 0; i < supportedSizes.length; i++) {
            int[] size = supportedSizes[i];
            int width = size[0];
            int height = size[1];
            // With widths descending, the gap never shrinks, so every fitting width passes unless
            // it repeats a nonzero gap; e.g. desired 1280 with 1920x1080, 1280x960, 1280x720 skips
            // 1920, accepts 1280x960 (not 16:9), then returns 1280x720.
            if (width <= mDesiredWidth
                    && (
                            (mDesiredWidth - width) == 0 ||
                            pickedWidthDifference == -1 ||
                            ((mDesiredWidth - width) > pickedWidthDifference)
                    )
                    ) {
                pickedWidthDifference = mDesiredWidth - width;
                float ratio = (float) width / (float) height;
                if (Float.compare(targetRatio, ratio) == 0) {
                    return size;
                }
            }
        }

        // Collections.min keeps the first of equal-gap sizes, so this ascending height order
        // decides ties; an empty array makes it throw NoSuchElementException.
        compareByHeight(supportedSizes);
        return getClosestSupportedSize(supportedSizes);
    }

    private int[] getClosestSupportedSize(int[][] supportedSizes) {
        return Collections.min(Arrays.asList(supportedSizes), new Comparator<int[]>() {
            private int diff(int[] size) {
                return Math.abs(mDesiredWidth - size[0]);
            }

            @Override
            public int compare(int[] lhs, int[] rhs) {
                return diff(lhs) - diff(rhs);
            }
        });
    }
}
