/*
 * Fits a content rectangle of contentWidth x contentHeight into the delegate view, either covering
 * it or fitting inside it depending on gravity, and turns the scaled result into padding on that
 * view plus inset callbacks. Each recompute runs from onMeasure with the measure-spec sizes, or
 * from setContentArea and setGravity with the view's current size. The content's scale factor is
 * also applied to a slice size, and the slice, not the whole content, decides the horizontal and
 * bottom padding. Nothing is computed until setContentArea has supplied both content dimensions.
 */
package com.taobao.taopai.business.view;

import android.view.Gravity;
import android.view.View;

import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.android.widget.PaddingLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ContentAreaLayoutBinding extends PaddingLayoutManager {

    private final View view;

    /**
     * -1 means no content area has been set yet; onViewSizeChange returns early while either
     * dimension is -1.
     */
    private int contentWidth = -1;
    private int contentHeight = -1;
    /**
     * Slice size, in content units, is scaled by the content's factor and becomes the inner area
     * left between the padding.
     */
    private int sliceWidth = 1;
    private int sliceHeight = 1;
    /**
     * 0, like any value other than the three FILL constants, takes the default branch in
     * onViewSizeChange, which fits the content inside the view.
     */
    private int gravity = 0;
    private int tPadding;

    private List<OnInsetChangeListener> listeners;

    public interface OnInsetChangeListener {
        void onInsetChange(View v, int left, int top, int right, int bottom);
    }

    /**
     * Registers this object as the delegate's layout manager; the delegate is also the view whose
     * size is read and whose padding is written.
     */
    public ContentAreaLayoutBinding(DelegateLayout delegate) {
        this.view = delegate;
        delegate.setLayoutManager(this);
    }

    public void addOnInsetChangeListener(OnInsetChangeListener callback) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        // A listener already in the list is not added again, so it is called once per recompute.
        if (!this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }
    }

    /**
     * Width, height and slice sizes are in content units and are scaled by one shared factor;
     * tPadding is used unscaled as the top padding in view pixels.
     */
    public void setContentArea(int width, int height, int sliceWidth, int sliceHeight, int tPadding) {
        this.contentWidth = width;
        this.contentHeight = height;
        this.sliceWidth = sliceWidth;
        this.sliceHeight = sliceHeight;
        this.tPadding = tPadding;
        onViewSizeChange();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        onViewSizeChange();
    }

    @Override
    protected void onMeasure(DelegateLayout view, int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the measure-spec sizes because getWidth and getHeight still hold the previous
        // layout size during measure; it runs before super.onMeasure, so the new padding is
        // already set when that runs.
        onViewSizeChange(
                View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(view, widthMeasureSpec, heightMeasureSpec);
    }

    private void onViewSizeChange() {
        onViewSizeChange(
                view.getWidth(),
                view.getHeight());
    }

    private void onViewSizeChange(int viewWidth, int viewHeight) {
        final int contentWidth = this.contentWidth;
        final int contentHeight = this.contentHeight;
        if (contentHeight == -1 || contentWidth == -1) {
            return;
        }
        int bottomPadding;
        int contentAreaWidth;
        int contentAreaHeight;
        int contentAreaSliceWidth;
        int contentAreaSliceHeight;
        final boolean gravityByWidth;
        switch (gravity) {
            case Gravity.FILL_HORIZONTAL:
                gravityByWidth = true;
                break;
            case Gravity.FILL_VERTICAL:
                gravityByWidth = false;
                break;
            case Gravity.FILL:
                // cover the view
                gravityByWidth = viewWidth * contentHeight > viewHeight * contentWidth;
                break;
            default:
                // fit inside the view
                gravityByWidth = viewWidth * contentHeight < viewHeight * contentWidth;
                break;
        }
        if (gravityByWidth) {
            // content fills the view width
            contentAreaWidth = viewWidth;
            contentAreaHeight = contentHeight * viewWidth / contentWidth;
            contentAreaSliceWidth = sliceWidth * viewWidth / contentWidth;
            contentAreaSliceHeight = sliceHeight * viewWidth / contentWidth;
        } else {
            // content fills the view height
            contentAreaWidth = contentWidth * viewHeight / contentHeight;
            contentAreaHeight = viewHeight;
            contentAreaSliceWidth = sliceWidth * viewHeight / contentHeight;
            contentAreaSliceHeight = sliceHeight * viewHeight / contentHeight;
        }

        // Example with view 1000x2000, content 400x300, slice 400x200, tPadding 100 and default
        // gravity: 1000*300 < 2000*400 picks width, scale 1000/400, content area 1000x750 and
        // slice 1000x500, so bottom padding is 2000-500-100 = 1400, xPadding is 0 and the bottom
        // inset is 2000-750-100 = 1150.
        bottomPadding = viewHeight - contentAreaSliceHeight - tPadding;

        int xPadding;
        xPadding = (viewWidth - contentAreaSliceWidth) / 2;

        int inset = viewHeight - contentAreaHeight - tPadding;
        // Clamped at 0 so that in cover mode, where the content is wider than the view, the side
        // inset is not negative.
        int inset2 = Math.max((viewWidth - contentAreaWidth) / 2, 0);
        int inset2X = inset2;
        int inset2Y = inset2;

        // notify listeners of the content inset
        if (this.listeners != null) {
            for (OnInsetChangeListener callback : this.listeners) {
                // Listeners are called on every recompute, even when nothing changed; left and
                // right both receive inset2 and top receives tPadding.
                callback.onInsetChange(view, inset2X, tPadding, inset2Y, inset);
            }
        }

        final int topPadding = tPadding;
        // setPadding is skipped when all four values already match, so repeated measure passes
        // leave the padding untouched.
        if (view.getPaddingLeft() == xPadding
                && view.getPaddingRight() == xPadding
                && view.getPaddingTop() == topPadding
                && view.getPaddingBottom() == bottomPadding) {
            return;
        }
        view.setPadding(xPadding, topPadding, xPadding, bottomPadding);
    }

}
