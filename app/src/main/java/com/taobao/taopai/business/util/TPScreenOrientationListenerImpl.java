/*
 * Snaps raw device angles to 0, 90 or 270 degrees and forwards the result to an optional
 * OrientationCustomListener. Unknown readings return early and leave the last stored orientation
 * unchanged.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.OrientationEventListener;

public class TPScreenOrientationListenerImpl extends OrientationEventListener {
    private OrientationCustomListener orientationEventListener;

    public TPScreenOrientationListenerImpl(Context context) {
        super(context);
    }

    public TPScreenOrientationListenerImpl(Context context, OrientationCustomListener orientationEventListener) {
        this(context);
        this.orientationEventListener = orientationEventListener;
    }

    @Override
    public void onOrientationChanged(int angle) {
        if (angle == ORIENTATION_UNKNOWN) {
            return;
        }
        // Only angles strictly inside 70 to 110 or 250 to 290 map to 90 or 270; everything else,
        // e.g. 180 or exactly 110, maps to 0.
        if (angle > 70 && angle < 110) {
            orientation = 90;
        } else if (angle > 250 && angle < 290) {
            orientation = 270;
        } else {
            orientation = 0;
        }

        if (orientationEventListener != null) {
            orientationEventListener.onOrientationChanged(orientation);
        }
    }

    private int orientation;

    public interface OrientationCustomListener {
        void onOrientationChanged(int orientation);
    }
}
