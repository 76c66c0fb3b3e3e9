package com.alibaba.wireless.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import java.util.concurrent.Executor;

/**
 * Inflates layouts off the main thread and hands each view to its listener on the main thread. A
 * null executor uses the inflater's own background thread; with one, the layout is inflated there,
 * and on the main thread when that fails. As with AsyncLayoutInflater, the view is not added to the
 * parent.
 */
public class AliAsyncLayoutInflater {

    public interface OnInflateFinishedListener {
        void onInflateFinished(@NonNull View view, @LayoutRes int resid, @Nullable ViewGroup parent);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AsyncLayoutInflater mAsyncLayoutInflater;

    public AliAsyncLayoutInflater(@NonNull Context context) {
        mContext = context;
    }

    @UiThread
    public void inflate(@LayoutRes final int resid, @Nullable final ViewGroup parent, @Nullable Executor executor,
                        @NonNull final OnInflateFinishedListener callback) {
        if (callback == null) {
            throw new NullPointerException("callback argument may not be null!");
        }
        if (executor == null) {
            if (mAsyncLayoutInflater == null) {
                mAsyncLayoutInflater = new AsyncLayoutInflater(mContext);
            }
            mAsyncLayoutInflater.inflate(resid, parent, new AsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                    callback.onInflateFinished(view, resid, parent);
                }
            });
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                View inflated = null;
                try {
                    inflated = LayoutInflater.from(mContext).inflate(resid, parent, false);
                } catch (RuntimeException e) {
                    // Falls back to inflating on the main thread, as AsyncLayoutInflater does.
                }
                final View view = inflated;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        View result = view != null ? view : LayoutInflater.from(mContext).inflate(resid, parent, false);
                        callback.onInflateFinished(result, resid, parent);
                    }
                });
            }
        });
    }
}
