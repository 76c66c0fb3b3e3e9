/*
 * Stores the preview size, starting at 640 by 480, and picks a supported preview size near that
 * target from a camera's parameter set. The picker prefers the narrowest size at least 640 wide,
 * then swaps it for one no taller than 480 if it can. When nothing is listed, it falls back to 640
 * by 480.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer.camera;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FEISCameraParameterImpl implements FEISCameraParameter {

    private FEISSize mPreviewSize = new FEISSize(640, 480);

    /**
     * Writes into the existing size object, so anyone holding the result of getPreviewSize sees
     * the change.
     */
    public void setPreviewSize(int width, int height) {
        mPreviewSize.width = width;
        mPreviewSize.height = height;
    }

    public FEISSize getPreviewSize() {
        return mPreviewSize;
    }

    static FEISSize findBestPreviewSize(Camera.Parameters params) {
        FEISSize size = null;
        if (params != null){
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if(sizes != null && !sizes.isEmpty()){
                // Sorts the supported list in place by ascending width, so the first match below
                // is the narrowest.
                Collections.sort(sizes, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size lhs, Camera.Size rhs) {
                        return lhs.width - rhs.width;
                    }
                });
                int ideal_width = 640;
                int ideal_height = 480;
                int finalWidth = 640;
                int finalHeight = 480;
                // If no size is at least 640 wide, the 640 by 480 starting values stay even if the
                // camera does not list them. For example, 352x288, 640x480 and 1280x720 give
                // 640x480 and skip the height pass.
                for (Camera.Size s : sizes) {
                    if (s.width >= ideal_width) {
                        finalWidth = s.width;
                        finalHeight = s.height;
                        break;
                    }
                }
                // A taller size gives way to the first supported one at least 640 wide and at most
                // 480 high. Example: sizes 320x240, 800x600 and 1280x720 give 800x600, as none fits.
                if (finalHeight > ideal_height){
                    for (Camera.Size s : sizes) {
                        if (s.width >= ideal_width && s.height <= ideal_height) {
                            finalWidth = s.width;
                            finalHeight = s.height;
                            break;
                        }
                    }
                }
                size = new FEISSize(finalWidth, finalHeight);
            }
        }
        if (null == size) {
            size = new FEISSize(640, 480);
        }
        return size;
    }

}
