/*
 * Holds the preview size that FEISCameraImpl reads and writes, starting at 640x480, and supplies
 * the static rule that picks a preview size from the sizes a camera reports. getPreviewSize
 * returns the same mutable FEISSize object that setPreviewSize updates in place, so a caller
 * holding it sees later changes.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FEISCameraParameterImpl implements FEISCameraParameter {
    /**
     * Being final only fixes the reference; width and height are still changed in place.
     */
    private final FEISSize mPreviewSize;

    public FEISCameraParameterImpl() {
        mPreviewSize = new FEISSize(640, 480);  // default 640 * 480
    }

    @Override
    public void setPreviewSize(int width, int height) {
        mPreviewSize.width = width;
        mPreviewSize.height = height;
    }

    @Override
    public FEISSize getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * The result is never null; it falls back to 640x480. For example, from 320x240, 800x600 and
     * 1280x720 this picks 800x600, since no size at least 640 wide is at most 480 high.
     */
    static FEISSize findBestPreviewSize(Camera.Parameters parameters) {
        if (parameters == null) {
            return new FEISSize(640, 480);
        }

        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        if (supportedSizes == null || supportedSizes.isEmpty()) {
            return new FEISSize(640, 480);
        }

        // ascending by width
        Collections.sort(supportedSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return lhs.width - rhs.width;
            }
        });

        // take the first size at least 640 wide, or 640 * 480 if there is none
        int previewWidth = 640;
        int previewHeight = 480;
        for (Camera.Size size : supportedSizes) {
            // Because the list is ascending, the first match is the narrowest size at least 640
            // wide.
            if (size.width >= 640) {
                previewWidth = size.width;
                previewHeight = size.height;
                break;
            }
        }

        // don't let it too big
        if (previewHeight > 480) {
            for (Camera.Size size : supportedSizes) {
                if (size.width >= 640 && size.height <= 480) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                    break;
                }
            }
        }

        return new FEISSize(previewWidth, previewHeight);
    }

    private static Point findBestPreviewSizeValue(List<Camera.Size> allSizes) {
        int bestX = 0;
        int bestY = 0;
        int egde = 0;

        for (int i = 0; i < allSizes.size(); i++) {
            if (allSizes.get(i).width == 1280 && allSizes.get(i).height == 720) {
                return new Point(1280, 720);
            }

            int newX = allSizes.get(i).width;
            int newY = allSizes.get(i).height;
            int newEgde = Math.abs(newX * newX) + Math.abs(newY * newY);
            float ratio = (float) newY / (float) newX;

            if (newEgde >= egde && ratio != 0.75) {
                bestX = newX;
                bestY = newY;
                egde = newEgde;
            }
        }
        Point point = null;
        if (bestX > 0 && bestY > 0) {
            point = new Point(bestX, bestY);
        }
        return point;
    }
}
