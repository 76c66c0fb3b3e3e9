/*
 * Groups camera sizes by aspect ratio, with each ratio key holding its sizes in a sorted set. A
 * size goes under the first existing key whose ratio it matches; otherwise a new key is built from
 * the size's own width and height. A lookup in sizes() uses an exact key when one exists and
 * otherwise falls back to the key with the nearest width-to-height quotient.
 */
package com.alibaba.triver.embed.camera.base;

import androidx.collection.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SizeMap {

    private final ArrayMap<AspectRatio, SortedSet<Size>> mRatios = new ArrayMap<>();

    public boolean add(Size size) {
        for (AspectRatio ratio : mRatios.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = mRatios.get(ratio);
                // A size already present is reported as not added, so duplicates never enter a
                // set.
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // None of the existing ratio matches the provided size; add a new key
        final SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        mRatios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void remove(AspectRatio ratio) {
        mRatios.remove(ratio);
    }

    public Set<AspectRatio> ratios() {
        return mRatios.keySet();
    }

    public SortedSet<Size> sizes(AspectRatio ratio) {
        SortedSet<Size> retSizes;
        if (mRatios.get(ratio) == null) {
            float ratioF = (float) ratio.getX() / ratio.getY();
            AspectRatio bestKey = null;
            // Keys whose quotient differs by more than 100 are skipped, and because of the `<=` a
            // tie goes to the later key in iteration order. For example, asking for 16:9 (1.778)
            // with keys 4:3 (1.333) and 16:10 (1.6) picks 16:10.
            float diff = 100;
            for (AspectRatio ratioKey : mRatios.keySet()) {
                float tmpRatioF = (float) ratioKey.getX() / ratioKey.getY();
                if (Math.abs(tmpRatioF - ratioF) <= diff) {
                    diff = Math.abs(tmpRatioF - ratioF);
                    bestKey = ratioKey;
                }
            }
            // Stays null when the map has no keys.
            retSizes = null;
            if (bestKey != null) {
                retSizes = mRatios.get(bestKey);
            }
        } else {
            retSizes = mRatios.get(ratio);
        }
        return retSizes;
    }

    public void clear() {
        mRatios.clear();
    }

    public boolean isEmpty() {
        return mRatios.isEmpty();
    }

}
