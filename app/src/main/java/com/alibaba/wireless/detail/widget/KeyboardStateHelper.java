/*
 * Detects the soft keyboard by watching global layout passes of a view: each pass compares the
 * root view's height with the visible window frame, and the gap is taken as the keyboard's height.
 * The constructor subscribes at once, and keyboardShown records the last state. Only a crossing of
 * the pixel threshold flips that state and posts a ShowKeyboardNotifier or HideKeyboardNotifier to
 * the main handler. Listeners are kept in a list without duplicates, and release detaches the
 * helper, empties the list and drops the view. Every method other than the constructor first
 * offers the call to the ISurgeon hook and skips its own body when the hook supports that key.
 */
package com.alibaba.wireless.detail.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;

public final class KeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Registered listeners; addListener checks contains first, so adding the same instance twice
     * keeps a single entry.
     */
    public final ArrayList<SoftKeyboardStateListener> listeners = new ArrayList<>();

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardChange(boolean shown, int keyboardHeight);
    }

    public View rootView;
    public boolean keyboardShown;
    // height gap above which the soft keyboard counts as shown
    public final int thresholdPx;

    /**
     * Registers with the view's tree observer right away, so the helper stays subscribed until
     * release is called.
     */
    public KeyboardStateHelper(View view) {
        this.rootView = view;
        this.keyboardShown = false;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.thresholdPx = DensityUtil2.dipToPixel(100.0f);
    }

    public final void addListener(SoftKeyboardStateListener softKeyboardStateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, softKeyboardStateListener});
            return;
        }
        if (!this.listeners.contains(softKeyboardStateListener)) {
            this.listeners.add(softKeyboardStateListener);
        }
    }

    @Override
    public final void onGlobalLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        // Gap between the full root height and the visible frame; for example a 2000 px root with
        // a frame from 0 to 1200 gives 800, which counts as shown if it exceeds thresholdPx.
        int height = this.rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        boolean shown = this.keyboardShown;
        int threshold = this.thresholdPx;
        // Only transitions act: a gap exactly equal to the threshold changes nothing, and repeated
        // layouts in the same state post nothing.
        if (!shown && height > threshold) {
            this.keyboardShown = true;
            ISurgeon showSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(showSurgeon, "7")) {
                showSurgeon.surgeon$dispatch("7", new Object[]{this, height});
            } else {
                // The notifier is posted to the main handler rather than run inline, so it runs on
                // a later turn of the main loop.
                Handler_.getMainHandler().post(new ShowKeyboardNotifier(this, height));
            }
        } else if (shown && height < threshold) {
            this.keyboardShown = false;
            ISurgeon hideSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(hideSurgeon, "8")) {
                hideSurgeon.surgeon$dispatch("8", new Object[]{this});
            } else {
                Handler_.getMainHandler().post(new HideKeyboardNotifier(this));
            }
        }
    }

    public final void removeListener(SoftKeyboardStateListener softKeyboardStateListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, softKeyboardStateListener});
            return;
        }
        this.listeners.remove(softKeyboardStateListener);
    }

    public final void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // After this rootView is null, so the helper cannot be reused; a new instance is needed.
        this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.listeners.clear();
        this.rootView = null;
    }

}
