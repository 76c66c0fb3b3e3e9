/*
 * Keeps a single crop rectangle, created with the model and never replaced.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Rect;

public class VideoCutterModel {

    /**
     * Being final, callers can only change this rectangle's coordinates.
     */
    private final Rect videoCropRect = new Rect();
}
