/*
 * Measures the soft keyboard height as the gap between the decor view's bottom and the visible
 * window frame. It also attaches a KeyboardHeightObserver to the content view so that changes are
 * reported. All state is static and shared: the last height, the bottom offset taken from gaps no
 * taller than the navigation bar, and the current observer. Only the most recently registered
 * observer is kept, for later removal by unregisterKeyboardListener.
 */
package com.alibaba.wireless.melvitro.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class KeyboardUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Pixel height of the system navigation bar dimension, or 0 when the resource is not found.
     * Gaps up to this size are not treated as a keyboard.
     */
    public static final int NAVIGATION_BAR_HEIGHT;

    public static int lastKeyboardHeight = 0;

    public static int bottomOffset = 0;

    public static KeyboardHeightObserver keyboardObserver = null;

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    static {
        int height = 0;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            height = ((Integer) iSurgeon.surgeon$dispatch("4", new Object[0])).intValue();
        } else {
            Resources system = Resources.getSystem();
            int identifier = system.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier != 0) {
                height = system.getDimensionPixelSize(identifier);
            }
        }
        NAVIGATION_BAR_HEIGHT = height;
    }

    public static int getKeyboardHeight(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{activity})).intValue();
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            // Without a decor view the previous height is returned, so observers see no change.
            return lastKeyboardHeight;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: a decor bottom of 2340 and a visible frame bottom of 1500 give a gap of 840.
        int abs = Math.abs(decorView.getBottom() - rect.bottom);
        // A gap no taller than the navigation bar is remembered as offset, not counted as keyboard
        if (abs <= NAVIGATION_BAR_HEIGHT) {
            bottomOffset = abs;
            return 0;
        }
        // The offset stored by the last small gap is subtracted. For example, a gap of 840 after
        // an earlier 126 px gap reports 714.
        return abs - bottomOffset;
    }

    public static void registerKeyboardListener(Activity activity, KeyboardHeightListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{activity, listener});
            return;
        }
        // Clears window flag bit 512 if it is set, before the first measurement.
        if ((activity.getWindow().getAttributes().flags & 512) != 0) {
            activity.getWindow().clearFlags(512);
        }
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        // Seeds the shared last height, so the observer's first layout pass only fires on a real
        // change.
        lastKeyboardHeight = getKeyboardHeight(activity);
        keyboardObserver = new KeyboardHeightObserver(activity, listener);
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardObserver);
    }

    public static void unregisterKeyboardListener(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{activity});
            return;
        }
        // The stored observer is taken and nulled first, so it is dropped even when no content
        // view is found to remove it from.
        KeyboardHeightObserver observer = keyboardObserver;
        keyboardObserver = null;
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(observer);
    }
}
