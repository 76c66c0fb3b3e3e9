/*
 * Enlarges a view's tappable area once it has been laid out. It takes the view's hit rectangle in
 * parent coordinates, grows each side by expandSize, and installs the result as the parent's
 * TouchDelegate.
 */
package com.alibaba.wireless.aisearch.view.input;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaExpander implements Runnable {
    public final View targetView;
    public final int expandSize;
    public final View parentView;

    public TouchAreaExpander(View targetView, int expandSize, View parentView) {
        this.targetView = targetView;
        this.expandSize = expandSize;
        this.parentView = parentView;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        View view = this.targetView;
        view.getHitRect(rect);
        rect.left -= this.expandSize;
        rect.top -= this.expandSize;
        rect.right += this.expandSize;
        rect.bottom += this.expandSize;
        TouchDelegate touchDelegate = new TouchDelegate(rect, view);
        // This replaces any delegate the parent already had.
        this.parentView.setTouchDelegate(touchDelegate);
    }
}
