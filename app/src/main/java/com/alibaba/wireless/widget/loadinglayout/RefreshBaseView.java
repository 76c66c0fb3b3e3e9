/*
 * Abstract FrameLayout base for a pull-to-refresh indicator view. Subclasses must implement the
 * state callbacks (pulling by a distance, pull and release prompts, refreshing, error, reset) and
 * three label setters. The concrete methods are optional hooks that subclasses may override:
 * unless the patch hook supports the method's key, they do nothing, and getEnableScrollHeight
 * returns 0.
 */
package com.alibaba.wireless.widget.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class RefreshBaseView extends FrameLayout
{
    // Set by the hot-patch runtime; when a patch is present, calls are redirected to it
    private static transient ISurgeon $surgeonFlag;

    public abstract void pulling(final int distance);
    
    public abstract void pullToRefresh();
    
    public abstract void releaseToRefresh();
    
    public abstract void refreshing();
    
    public abstract void error();
    
    public abstract void reset();
    
    public abstract void setPullLabel(final String label);
    
    /**
     * Without a patch the listener is dropped, so a subclass that shows a retry control must
     * override this to keep it.
     */
    public void setOnErrorRetry(final OnErrorRetryListener listener) {
        final ISurgeon surgeon = $surgeonFlag;
        // The key strings "1" to "6" are each used by one method here, so the patch can tell the
        // calls apart.
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
        }
    }
    
    public abstract void setRefreshingLabel(final String label);
    
    public abstract void setReleaseLabel(final String label);
    
    public RefreshBaseView(final Context context) {
        super(context);
    }
    
    public RefreshBaseView(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    public RefreshBaseView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }
    
    public void noMore() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
    
    public void setNoMoreLabel(final String s) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, s});
        }
    }
    
    public void setSubHeaderText(final CharSequence charSequence) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, charSequence});
        }
    }
    
    public void setErrorLabel(final String s) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, s});
        }
    }
    
    /**
     * Unpatched, this returns 0. The patched result is cast to Integer and unboxed, so a null
     * result would throw NullPointerException.
     */
    public int getEnableScrollHeight() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return 0;
    }
}
