/*
 * Wraps a SeekBar, inflated from a layout resource, in a FrameLayout and reports zoom changes as
 * both the raw progress and its fraction of the maximum. Every constructor runs initView, which
 * attaches the inflated layout, finds the inner SeekBar and installs a change listener. That
 * listener forwards only user-driven changes to the single OnZoomChangedListener, so calling
 * setProgress in code never raises a callback. Each public method and each SeekBar callback checks
 * its own hot-patch hook first; the anonymous listener has a separate hook field, so its ids do
 * not clash with the outer class's ids.
 */
package com.alibaba.wireless.scan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class VerticalZoomBar extends FrameLayout {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set in initView; getProgress and getMax call it without a null check, so they rely on the
     * layout containing sb_zoom_internal.
     */
    private SeekBar seekBar;
    /**
     * At most one listener; null, the initial value, means changes are dropped.
     */
    private OnZoomChangedListener listener;

    public VerticalZoomBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VerticalZoomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalZoomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VerticalZoomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        // Passing this with attachToRoot true adds the inflated views as children of this bar,
        // which lets findViewById on the next line find the inner SeekBar.
        LayoutInflater.from(context).inflate(R.layout.seekbar, this, true);
        seekBar = findViewById(R.id.sb_zoom_internal);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, seekBar, progress, fromUser});
                    return;
                }
                // Only touch-driven changes are forwarded; changes made through setProgress arrive
                // with fromUser false and are ignored.
                if (fromUser) {
                    if (listener != null) {
                        int max = seekBar.getMax();
                        // A maximum of 0 would make the fraction non-finite, so no callback is
                        // made then. Example: progress 25 with max 100 reports (25, 0.25f).
                        if (max > 0) {
                            listener.onZoomChanged(progress, (float) progress / (float) max);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, seekBar});
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, seekBar});
                }
            }
        });
    }

    public int getProgress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return seekBar.getProgress();
    }

    /**
     * Replaces any previous listener; passing null stops further zoom callbacks.
     */
    public void setOnZoomChangedListener(OnZoomChangedListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Does nothing if the SeekBar was never found; otherwise sets the value without notifying the
     * zoom listener.
     */
    public void setProgress(int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, progress});
            return;
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public int getMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return seekBar.getMax();
    }

    /**
     * progress is the SeekBar value and fraction is progress divided by the SeekBar maximum, which
     * is always above 0 when this is called.
     */
    public interface OnZoomChangedListener {
        void onZoomChanged(int progress, float fraction);
    }
}
