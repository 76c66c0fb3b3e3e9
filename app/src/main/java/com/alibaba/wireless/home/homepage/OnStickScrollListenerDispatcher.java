/*
 * Fans one sticky-scroll offset out to many listeners. It is itself an OnStickScrollListener, so
 * it can be registered in a single slot, and onScrolled forwards offY to every listener added
 * through addOnStickScrollListener. The copy-on-write list lets listeners be added or removed
 * during a dispatch without a ConcurrentModificationException. A running loop sees the list as it
 * was when the loop began.
 */
package com.alibaba.wireless.home.homepage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.CopyOnWriteArrayList;

public class OnStickScrollListenerDispatcher implements AnimationManagerV2.OnStickScrollListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Duplicates are kept, so a listener added twice is called twice per scroll; remove drops only
     * its first occurrence.
     */
    private CopyOnWriteArrayList<AnimationManagerV2.OnStickScrollListener> mOnStickScrollListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onScrolled(int offY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, offY});
            return;
        }

        // Listeners run in registration order on the caller's thread; one added mid-dispatch first
        // hears the next offset.
        for (AnimationManagerV2.OnStickScrollListener l : mOnStickScrollListeners) {
            l.onScrolled(offY);
        }
    }

    public void addOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch(
                "1",
                new Object[]{this, onStickScrollListener}
            );
            return;
        }

        mOnStickScrollListeners.add(onStickScrollListener);
    }

    public void removeOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch(
                "2",
                new Object[]{this, onStickScrollListener}
            );
            return;
        }

        mOnStickScrollListeners.remove(onStickScrollListener);
    }
}
