/*
 * Gives the sku dialog a tiny rectangle at the bottom centre of the screen as the target for the
 * drag-dismiss animation, whatever holder is passed.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DensityUtil2;

import app.bigimage.ItemHolder;

public final class DefaultDismissRectEnquirer implements SkuDialog.OnDismissRectEnquirer {
    @Override
    public final Rect obtainDismissRect(@Nullable ItemHolder viewHolder) {
        int mX = (int) (DensityUtil2.getScreenWidth() * 1.0f / 2);
        int mY = DensityUtil2.getScreenHeight();
        return new Rect(mX - 1, mY - 1, mX + 1, mY + 1);
    }
}
