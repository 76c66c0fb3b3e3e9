package com.alibaba.wireless.detail_ng.lightoff.widget.photo;

import android.graphics.RectF;

/**
 * Told where the image is drawn each time it is zoomed or moved.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
