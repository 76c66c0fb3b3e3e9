/*
 * Shows a transient bottom bar whose content is inflated from a fixed layout instead of the stock
 * Snackbar view. make walks up from the given view to pick a host ViewGroup, inflates the layout
 * against it, wraps it with a content callback that does nothing, and applies the requested
 * duration. The nested Callback has empty methods, so subclasses override only what they need.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.wireless.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {
    private CustomSnackbar(ViewGroup parent, View content, ContentViewCallback contentCallback) {
        super(parent, content, contentCallback);
    }

    public static CustomSnackbar make(View view, int duration) {
        ViewGroup parent = findSuitableParent(view);
        // A null view, or one with no CoordinatorLayout or FrameLayout among itself and its
        // ancestors, ends here with an IllegalArgumentException.
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        // attachToRoot is false: parent only supplies layout params, and attaching is left to the
        // base class.
        final View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_subscribe_toast_layout, parent, false);
        CustomSnackbar customSnackbar = new CustomSnackbar(parent, content,
                new ContentViewCallback() {
                    @Override
                    public void animateContentIn(int i, int i1) {

                    }

                    @Override
                    public void animateContentOut(int i, int i1) {

                    }
                });
        customSnackbar.setDuration(duration);
        return customSnackbar;
    }

    public static final int LENGTH_SHORT = -1;

    public static final int LENGTH_LONG = 0;

    public static final int LENGTH_INDEFINITE = -2;

    private BaseCallback<Snackbar> mCallback;

    public static class Callback extends BaseCallback<Snackbar> {
        @Override
        public void onShown(Snackbar sb) {
        }

        public static final int DISMISS_EVENT_SWIPE = 0;

        public static final int DISMISS_EVENT_ACTION = 1;

        public static final int DISMISS_EVENT_TIMEOUT = 2;

        public static final int DISMISS_EVENT_MANUAL = 3;

        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        @Override
        public void onDismissed(Snackbar sb, int event) {
        }
    }

    /**
     * A CoordinatorLayout or the android.R.id.content FrameLayout is returned at once; every other
     * FrameLayout overwrites fallback, so without either match the topmost such FrameLayout
     * reached is returned, or null if there is none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) return (ViewGroup) view;
            else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) return (ViewGroup) view;
                else fallback = (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        return fallback;
    }
}
