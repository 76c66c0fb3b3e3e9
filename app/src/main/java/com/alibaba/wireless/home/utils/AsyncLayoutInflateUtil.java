/*
 * Starts a layout inflation off the main thread and hands the finished view to the listener.
 */
package com.alibaba.wireless.home.utils;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AsyncLayoutInflateUtil {
    public static void asyncInflate(Context context, @LayoutRes int layoutId, @Nullable ViewGroup container, @NonNull AsyncLayoutInflater.OnInflateFinishedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // A supporting hook receives the call instead, and the inflation below is skipped.
            $surgeonFlag.surgeon$dispatch("1", new Object[]{context, layoutId, container, listener});
            return;
        }
        // A new AsyncLayoutInflater is made per call. The listener runs on the main thread, and
        // the container only supplies layout params; the view is not attached to it.
        new AsyncLayoutInflater(context).inflate(layoutId, container, listener);
    }
    private static transient ISurgeon $surgeonFlag;
}
