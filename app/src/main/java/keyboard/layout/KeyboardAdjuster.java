/*
 * Shrinks an activity's first content child to the visible window area while the soft keyboard is
 * up, and restores it when the keyboard goes away. The constructor registers a global layout
 * listener on that child. On each layout pass it calls adjustForKeyboard, which measures the
 * visible display frame against the root view height and sets the child's layout height.
 * keyboardVisible and lastVisibleHeight carry state between passes, so the layout changes only
 * when the visible height changes. Each entry point first checks the ISurgeon hook; if the hook
 * supports the method's id, it takes the call instead.
 */
package keyboard.layout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 根据软键盘的显示状态调整内容视图的高度。
 */
public final class KeyboardAdjuster {
    /**
     * When InstrumentAPI.support reports that this hook handles a method id, the method passes its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static void install(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{activity});
            return;
        }
        // The instance is not stored; the layout listener registered in the constructor keeps it
        // reachable through the view tree observer.
        new KeyboardAdjuster(activity);
    }

    public final View contentView;
    public final boolean fullscreen;
    public final FrameLayout.LayoutParams contentParams;

    /**
     * Keyboard is currently up
     */
    public boolean keyboardVisible;


    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always runs the
     * adjustment.
     */
    public int lastVisibleHeight;


    public KeyboardAdjuster(Activity activity) {
        final FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = parent.getChildAt(0);

        fullscreen = InstrumentAPI.support($surgeonFlag, "4") ?
                ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{activity})) : (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        if (fullscreen) {
            // With a fullscreen layout, fitsSystemWindows is turned off so that system-window
            // insets do not add padding on top of the manual height change.
            parent.setFitsSystemWindows(false);
            contentView.setFitsSystemWindows(false);
        }

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustForKeyboard(KeyboardAdjuster.this);
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void adjustForKeyboard(final KeyboardAdjuster keyboardAdjuster) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{keyboardAdjuster});
        } else {
            final int visibleHeight = InstrumentAPI.support($surgeonFlag, "3") ?
                    ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{keyboardAdjuster})) : keyboardAdjuster.getDisplayHeight();

            if (visibleHeight != keyboardAdjuster.lastVisibleHeight) {
                final int screenHeight = keyboardAdjuster.contentView.getRootView().getHeight();
                final int diff = screenHeight - visibleHeight;

                // The keyboard counts as shown when it covers more than a quarter of the root
                // height. On a 2000px root, a visible height of 1200 gives a diff of 800, which is
                // over 500, so the height becomes 1200. A visible height of 1900 gives a diff of
                // 100, which restores MATCH_PARENT only if the keyboard was marked visible.
                if (diff > screenHeight / 4) {
                    // Showing keyboard
                    keyboardAdjuster.contentParams.height = screenHeight - diff;
                    keyboardAdjuster.keyboardVisible = true;
                } else if (keyboardAdjuster.keyboardVisible) {
                    // Hiding keyboard
                    keyboardAdjuster.contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    keyboardAdjuster.keyboardVisible = false;
                }
                // The layout is requested whenever the visible height changed, even when neither
                // branch altered the height.
                keyboardAdjuster.contentView.requestLayout();
                keyboardAdjuster.lastVisibleHeight = visibleHeight;
            }
        }
    }


    private int getDisplayHeight() {
        final Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // In fullscreen the frame's bottom edge is used directly, because the content starts at
        // the top of the screen; otherwise the top inset is subtracted.
        return fullscreen ? rect.bottom : (rect.bottom - rect.top);
    }


}
