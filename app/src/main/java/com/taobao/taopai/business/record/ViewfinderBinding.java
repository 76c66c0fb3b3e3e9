/*
 * Sizes the curtain layers of the view's LayerDrawable background whenever the content-area insets
 * change. It does nothing unless the background is a LayerDrawable. Each curtain layer is looked
 * up by its id, and a layer that is not found is skipped. Insets are computed from the view's
 * current width and height. The background is then invalidated and reassigned so the view draws
 * the new bounds.
 */
package com.taobao.taopai.business.record;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.util.DrawableCompat1;

public class ViewfinderBinding implements ContentAreaLayoutBinding.OnInsetChangeListener {

    private final View view;

    public ViewfinderBinding(View view) {
        this.view = view;
    }

    public void onInsetChange(
            View contentChild,
            int contentArea_width,
            int contentArea_height,
            int visibleArea_width,
            int visibleArea_height
    ) {
        Drawable baseDrawable = this.view.getBackground();

        if (!(baseDrawable instanceof LayerDrawable)) {
            return;
        }

        final LayerDrawable background = (LayerDrawable) baseDrawable;
        // mutate gives this drawable its own state, so changing layer insets does not alter other
        // drawables loaded from the same resource.
        background.mutate();

        int viewfinderWidth = this.view.getWidth();
        int viewfinderHeight = this.view.getHeight();

        final int layoutId_curtainLeft = R.id.curtain_left;
        final int layoutId_curtainRidge = R.id.curtain_right;
        final int layoutId_curtainTop = R.id.curtain_top;
        final int layoutId_curtainBottom = R.id.curtain_bottom;

        // layout curtainLeft
        int layerIndex_curtainLeft =
                DrawableCompat1.findIndexByLayerId(background, layoutId_curtainLeft);

        if (0 <= layerIndex_curtainLeft) {
            // The right inset is the view width minus the content width. For example, with a 1080
            // px view and 900 px of content, the inset is 180, so the layer spans x 0 to 900.
            background.setLayerInset(
                layerIndex_curtainLeft,
                0,
                0,
                viewfinderWidth - contentArea_width,
                0
            );
        }

        // layout curtainRidge
        int layerIndex_curtainRidge =
                DrawableCompat1.findIndexByLayerId(background, layoutId_curtainRidge);

        if (0 <= layerIndex_curtainRidge) {
            // The left inset is the view width minus the visible width. For example, 1080 and 1000
            // give 80, so the layer spans x 80 to 1080.
            background.setLayerInset(
                layerIndex_curtainRidge,
                viewfinderWidth - visibleArea_width,
                0,
                0,
                0
            );
        }

        // layout curtainTop
        int layerIndex_curtainTop =
                DrawableCompat1.findIndexByLayerId(background, layoutId_curtainTop);

        if (0 <= layerIndex_curtainTop) {
            // The bottom inset is the view height minus the content height, so the layer spans
            // from the top edge down to the content height.
            background.setLayerInset(
                layerIndex_curtainTop,
                0,
                0,
                0,
                viewfinderHeight - contentArea_height
            );
        }

        // layout curtainBottom
        int layerIndex_curtainBottom =
                DrawableCompat1.findIndexByLayerId(background, layoutId_curtainBottom);

        if (0 <= layerIndex_curtainBottom) {
            // The top inset is the view height minus the visible height, so the layer spans from
            // there to the bottom edge.
            background.setLayerInset(
                layerIndex_curtainBottom,
                0,
                viewfinderHeight - visibleArea_height,
                0,
                0
            );
        }

        DrawableCompat1.invalidate(background);

        // setBackground with the drawable the view already holds returns early, so clearing it
        // first makes the view re-apply the background with its new layer bounds.
        this.view.setBackground(null);
        this.view.setBackground(background);

    }

}
