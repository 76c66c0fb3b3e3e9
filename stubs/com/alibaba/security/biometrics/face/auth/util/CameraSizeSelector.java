// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class CameraSizeSelector: only the
// members the app calls. Picks, among the camera's sizes, the one whose long-to-short side ratio is nearest the wanted
// ratio: for pictures no wider than the limit (the widest such on a tie), for previews at least the minimum size (the
// smallest such on a tie). With no size inside the bounds, the nearest size by ratio among all is taken.
package com.alibaba.security.biometrics.face.auth.util;

import android.hardware.Camera;

import java.util.List;

public class CameraSizeSelector {
    private static CameraSizeSelector sInstance;

    public static synchronized void reset() {
        sInstance = null;
    }

    public static synchronized com.alibaba.security.biometrics.face.auth.util.CameraSizeSelector getInstance() {
        if (sInstance == null) {
            sInstance = new CameraSizeSelector();
        }
        return sInstance;
    }

    public Camera.Size selectPictureSize(List<Camera.Size> p0, float p1, int p2) {
        Camera.Size best = null;
        for (Camera.Size size : p0) {
            if (Math.max(size.width, size.height) > p2) {
                continue;
            }
            if (best == null || isNearer(size, best, p1)
                    || (sameRatioDistance(size, best, p1) && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : nearest(p0, p1);
    }

    public Camera.Size selectPreviewSize(List<Camera.Size> p0, float p1, int p2, int p3) {
        Camera.Size best = null;
        for (Camera.Size size : p0) {
            if (Math.max(size.width, size.height) < p2 || Math.min(size.width, size.height) < p3) {
                continue;
            }
            if (best == null || isNearer(size, best, p1)
                    || (sameRatioDistance(size, best, p1) && size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : nearest(p0, p1);
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, float rate) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || isNearer(size, best, rate)) {
                best = size;
            }
        }
        return best;
    }

    private static float distance(Camera.Size size, float rate) {
        float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
        float wanted = rate >= 1f || rate <= 0f ? rate : 1f / rate;
        return Math.abs(ratio - wanted);
    }

    private static boolean isNearer(Camera.Size a, Camera.Size b, float rate) {
        return distance(a, rate) < distance(b, rate);
    }

    private static boolean sameRatioDistance(Camera.Size a, Camera.Size b, float rate) {
        return distance(a, rate) == distance(b, rate);
    }
}
