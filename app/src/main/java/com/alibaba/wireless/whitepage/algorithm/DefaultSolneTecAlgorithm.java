/*
 * Measures how much of a bitmap is covered by one exact color. Every pixel is tallied by its color
 * value, and the first color whose share of all pixels exceeds the inherited threshold has that
 * share returned; otherwise the result is -1.
 */
package com.alibaba.wireless.whitepage.algorithm;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

/**
 * 默认的白屏检测算法：按颜色出现频率
 */
public class DefaultSolneTecAlgorithm extends SolneTecAlgorithm {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public float checkSolneTec(Bitmap screenshot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Float) surgeon.surgeon$dispatch("1", new Object[]{this, screenshot});
        }
        if (screenshot == null || (screenshot != null && screenshot.isRecycled())) {
            return UNKNOWN;
        }
        float pixelRatio;
        int width = screenshot.getWidth();
        int height = screenshot.getHeight();
        float total = width * height;
        // Keyed by the full ARGB int, so colors that differ in a single channel value are counted
        // separately. keyAt walks the keys in ascending order.
        SparseArray<Integer> differentPixels = new SparseArray<>();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = screenshot.getPixel(i, j);
                if (differentPixels.get(pixel) == null) {
                    differentPixels.put(pixel, 1);
                } else {
                    differentPixels.put(pixel, differentPixels.get(pixel) + 1);
                }
            }
        }
        for (int i = 0; i < differentPixels.size(); i++) {
            pixelRatio = differentPixels.get(differentPixels.keyAt(i)) / total;
            // Example: 100 pixels with 95 of one color give 0.95, which is above the default 0.9,
            // so 0.95 is returned. With a threshold of 0.5 or more, at most one color can pass.
            if (pixelRatio > mSolneTecPixelThreshold) {
                Log.d(TAG, "checkSolneTec pixelRatio: " + pixelRatio);
                return pixelRatio;
            }
        }
        Log.d(TAG, "checkSolneTec pixelRatio: -1");
        return UNKNOWN;
    }
}
