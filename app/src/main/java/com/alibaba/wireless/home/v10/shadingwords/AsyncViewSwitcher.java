/*
 * ViewSwitcher whose two children are inflated asynchronously by a factory the caller supplies,
 * rather than by a synchronous ViewFactory. setAsyncFactory stores the factory and requests two
 * views. Each finished view is added to the parent that the inflater hands back, with MATCH_PARENT
 * by WRAP_CONTENT frame params when the view has none of its own.
 */
package com.alibaba.wireless.home.v10.shadingwords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AsyncViewSwitcher extends ViewSwitcher {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "AsyncViewSwitcher";
    AsyncViewFactory mCurFactory;

    /**
     * Implementations start an inflation and must call the given listener when it finishes,
     * passing the view and the parent to add it to.
     */
    public interface AsyncViewFactory {
        void asyncMakeView(AsyncLayoutInflater.OnInflateFinishedListener onInflateFinishedListener);
    }

    public AsyncViewSwitcher(Context context) {
        super(context);
    }

    /**
     * mCurFactory must be set first; setAsyncFactory sets it before calling here.
     */
    private void asyncObtainView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            this.mCurFactory.asyncMakeView(new AsyncLayoutInflater.OnInflateFinishedListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onInflateFinished(View view, int i, ViewGroup viewGroup) {
                    ISurgeon surgeon2 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon2, "1")) {
                        surgeon2.surgeon$dispatch("1", new Object[]{this, view, i, viewGroup});
                    } else if (view == null) {
                        AppLogger.logFailure(AsyncViewSwitcher.TAG, "[asyncMakeView]onInflateFinished fail, view is null!");
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        viewGroup.addView(view, layoutParams == null ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) : layoutParams);
                    }
                }
            });
        }
    }

    public void setAsyncFactory(AsyncViewFactory asyncViewFactory) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, asyncViewFactory});
            return;
        }
        this.mCurFactory = asyncViewFactory;
        // Called twice because a ViewSwitcher holds at most two children, the shown one and the
        // one switched in. Which view is added first depends on which inflation finishes first.
        asyncObtainView();
        asyncObtainView();
    }

    public AsyncViewSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
