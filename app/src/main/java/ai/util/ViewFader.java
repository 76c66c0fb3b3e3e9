package ai.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Takes a view out of the screen it is on. The callers re-parent the view right after (the nav
 * bar's sell-point view, the floating banner) or drop it at the end of the slide-out animation,
 * so the view must have left its parent when the call returns.
 */
public final class ViewFader {
    private ViewFader() {
    }

    /** Hides the view by detaching it from its parent; a view without a parent is left as it is. */
    public static void fade(View view) {
        removeFromParent(view);
    }

    /** Removes the view from its parent ViewGroup, if it has one. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
