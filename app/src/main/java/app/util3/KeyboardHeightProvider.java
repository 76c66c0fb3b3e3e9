/*
 * Reports soft-keyboard height changes for an activity to a subclass by watching layout passes on
 * its window's decor view. The constructor records the system navigation-bar height and a first
 * measurement, then builds one listener that subscribe attaches and unSubscribe detaches. On each
 * pass the listener remeasures the gap between the decor view's bottom and the visible display
 * frame. It calls onKeyboardHeightChanged only when the gap differs from the last reported value.
 * A gap no larger than the navigation bar counts as no keyboard and is kept as a baseline that
 * later readings subtract.
 */
package app.util3;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public abstract class KeyboardHeightProvider {
    private Activity mActivity;
    private int mDecorViewDelta = 0;
    private int mNavHeight;
    /**
     * Last reported height; the listener compares against it so that repeated layout passes with
     * the same value produce no callback.
     */
    private int mDecorViewInvisibleHeightPre;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public KeyboardHeightProvider(Activity activity) {
        this.mActivity = activity;
        // Must be set before the next line, because the measurement compares each gap against this
        // threshold.
        this.mNavHeight = getNavBarHeight();
        // The field is still 0 here, so a missing decor view makes the starting value 0.
        mDecorViewInvisibleHeightPre = getDecorViewInvisibleHeight(activity);
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Activity activity = KeyboardHeightProvider.this.mActivity;
                KeyboardHeightProvider popupWindow = KeyboardHeightProvider.this;
                int currentDecorViewInvisibleHeight = popupWindow.getDecorViewInvisibleHeight(activity);
                if (currentDecorViewInvisibleHeight != popupWindow.mDecorViewInvisibleHeightPre) {
                    popupWindow.mDecorViewInvisibleHeightPre = currentDecorViewInvisibleHeight;
                    popupWindow.onKeyboardHeightChanged(currentDecorViewInvisibleHeight);
                }
            }
        };
    }

    /**
     * Example: with a 126 px navigation bar, a gap of 126 stores 126 as the baseline and returns
     * 0; when the keyboard opens and the gap becomes 900, it returns 900 - 126 = 774.
     */
    private int getDecorViewInvisibleHeight(Activity activity) {
        final View decorView = activity.getWindow()
                .getDecorView();
        if (decorView == null) {
            // Returns the previous value so the listener sees no change.
            return mDecorViewInvisibleHeightPre;
        }

        final Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int delta = Math
                .abs(decorView.getBottom() - outRect.bottom);
        // Small gaps, such as the navigation bar alone, are treated as keyboard-hidden, and each
        // one resets the baseline.
        if (delta <= mNavHeight) {
            mDecorViewDelta = delta;
            return 0;
        }
        return delta - mDecorViewDelta;
    }

    private int getNavBarHeight() {
        // Uses system resources, so the size does not depend on the activity's configuration; it
        // returns 0 when the platform has no such dimension.
        Resources res = Resources.getSystem();
        int resourceId = res
                .getIdentifier("navigation_bar_height", "dimen",
                        "android");
        if (resourceId != 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void subscribe() {
        Window window = mActivity.getWindow();
        if (window.getDecorView() == null) {
            return;
        }
        // remove FLAG_LAYOUT_NO_LIMITS before listening for layout changes
        if ((window
                .getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            // The flag is cleared only if it is set, and unSubscribe does not restore it, so the
            // window keeps this change afterwards.
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // global layout listener on activity view.
        window.getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Removes the single listener instance created in the constructor, which stops further
     * onKeyboardHeightChanged calls.
     */
    public void unSubscribe() {
        Window window = mActivity.getWindow();
        if (window.getDecorView() == null) {
            return;
        }
        window
                .getDecorView()
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Called when the keyboard height changes.
     *
     * @param keyboardHeight height of keyboard
     */
    public abstract void onKeyboardHeightChanged(int keyboardHeight);
}
