/*
 * Gives the drag-dismiss target as a 2×2 pixel rect at the screen's bottom-centre point, whatever
 * holder is passed.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.h5detail;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DensityUtil2;

import app.bigimage.ItemHolder;

public final class DefaultDismissRectEnquirer implements H5DetailDialog.OnDismissRectEnquirer {
    @Override
    public Rect obtainDismissRect(@Nullable ItemHolder holder) {
        int centerX = (int) (DensityUtil2.getScreenWidth() / 2F);
        // The full screen height puts the rect across the bottom edge; a 1080×2340 screen gives
        // (539, 2339, 541, 2341).
        int centerY = DensityUtil2.getScreenHeight();
        return new Rect(centerX - 1, centerY - 1, centerX + 1, centerY + 1); // 屏幕底部中点
    }
}
