/*
 * Extends ViewSwitcher so its two children can be made either at once by a ViewFactory or later by
 * an AsyncViewFactory, whose inflation callback adds each view. Each setter stores its factory and
 * requests a view twice, because a ViewSwitcher flips between two children. Views without layout
 * params get match-parent width and wrap-content height. Only the synchronous path also anchors
 * them at the bottom, centred horizontally.
 */
package com.alibaba.wireless.home.component.centralcontrol.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import co.AppLogger;

/**
 * 自定义ViewSwitcher，除了同步Factory外，还支持异步Factory
 * 外部拿到的不再是View，而是一个异步Factory，View inflate完成后通过回调添加
 */
public class CentralControlAsyncViewSwitcher extends ViewSwitcher {
    public static final String TAG = "AsyncViewSwitcher";

    public CentralControlAsyncViewSwitcher(Context context) {
        super(context);
    }

    public CentralControlAsyncViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used by obtainView; it is set only through setFactory.
     */
    ViewFactory mFactory;
    AsyncViewFactory mCurFactory;

    /**
     * The view is added inside the callback to the parent the inflater hands back, so a child
     * appears only after inflation finishes; a null view is logged and skipped.
     */
    private void asyncObtainView() {
        mCurFactory.asyncMakeView(new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (view == null) {
                    AppLogger.logError(TAG, "[asyncMakeView]onInflateFinished fail, view is null!");
                    return;
                }
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (null == fl) {
                    fl = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                parent.addView(view, fl);
            }
        });
    }

    private void obtainView() {
        View view = mFactory.makeView();

        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (null == fl) {
            fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        }
        addView(view, fl);
    }

    public void setAsyncFactory(AsyncViewFactory asyncFactory) {
        mCurFactory = asyncFactory;
        asyncObtainView();
        asyncObtainView();
    }

    @Override
    public void setFactory(ViewFactory factory) {
        mFactory = factory;
        obtainView();
        // Two calls fill both child slots; ViewSwitcher throws on a third child, so setFactory
        // must not be called again once the two views exist.
        obtainView();
    }

    public interface AsyncViewFactory {
        /**
         * @param listener
         * 通过回调通知外部等View inflate完成
         */
        void asyncMakeView(AsyncLayoutInflater.OnInflateFinishedListener listener);
    }
}
