/*
 * Tracks soft keyboard height from the gap between the decor view's bottom and the window's
 * visible display frame. addKeyboardListener installs one KeyboardLayoutObserver at a time on the
 * content view and keeps it in static state. Each layout pass calls getKeyboardHeight and reports
 * changes to the listener. All state is static and shared across activities: the last height, the
 * current observer and a baseline offset for the navigation bar gap.
 */
package com.alibaba.wireless.weex2.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class KeyboardUtils {
    private static transient ISurgeon $surgeonFlag;
    public static int keyboardHeight;
    public static KeyboardLayoutObserver layoutObserver;
    /**
     * Read once at class load from the system navigation bar dimension, or 0 when that resource is
     * absent.
     */
    public static final int navigationBarHeight;
    /**
     * Last gap measured while the gap was within the navigation bar height; subtracted from larger
     * gaps so that part is not counted as keyboard.
     */
    public static int baseOffset = 0;

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int i);
    }

    static {
        int i;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            i = ((Integer) iSurgeon.surgeon$dispatch("4", new Object[0])).intValue();
        } else {
            Resources resources = Resources.getSystem();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            i = resourceId != 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        }
        navigationBarHeight = i;
    }

    public static int getKeyboardHeight(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{activity})).intValue();
        }
        View contentView = activity.getWindow().getDecorView();
        if (contentView == null) {
            // Without a decor view, the last stored height is returned unchanged.
            return keyboardHeight;
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int abs = Math.abs(contentView.getBottom() - r.bottom);
        int usableHeightDiff = abs;
        // A gap no taller than the navigation bar is taken as the bar itself, not the keyboard
        if (abs <= navigationBarHeight) {
            baseOffset = usableHeightDiff;
            return 0;
        }
        // Example: with a 130-pixel bar, a gap of 130 sets baseOffset to 130 and returns 0; a
        // later gap of 930 then returns 800.
        return usableHeightDiff - baseOffset;
    }

    /**
     * Replaces any earlier static observer, first removing it from its own activity's content view.
     */
    public static void addKeyboardListener(FragmentActivity activity, KeyboardHeightListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{activity, listener});
            return;
        }
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        int i = attrs.flags;
        if ((i & 512) != 0) {
            activity.getWindow().clearFlags(512);
        }
        FrameLayout content = (FrameLayout) activity.findViewById(16908290);
        // Seeds the stored height before the new observer is attached, so the observer reports
        // only later changes.
        keyboardHeight = getKeyboardHeight(activity);
        if (layoutObserver != null) {
            layoutObserver.activity.findViewById(16908290).getViewTreeObserver().removeGlobalOnLayoutListener(layoutObserver);
        }
        layoutObserver = new KeyboardLayoutObserver(activity, listener);
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutObserver);
    }

    public static void removeKeyboardListener(FragmentActivity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{activity});
            return;
        }
        View content = activity.getWindow().getDecorView().findViewById(16908290);
        if (content != null) {
            content.getViewTreeObserver().removeGlobalOnLayoutListener(layoutObserver);
        }
        // Clearing the static means the next addKeyboardListener skips the removal step.
        layoutObserver = null;
    }
}
