/*
 * Hosts a web page inside a swipeable parent container. When built with vertical swipe on, it
 * attaches a touch listener that lets the parent take clearly horizontal drags and keeps other
 * gestures in the page. In that mode, resume and pause reach only the plugin manager. newInstance
 * stores the flag and onCreate reads it back, so getWebView and the lifecycle methods rely on
 * onCreate having run first.
 */
package com.alibaba.wireless.zenlarex.web.fragment;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.MotionEvent;
import android.view.View;

public class NestedAliZenlarexFragment extends AliZenlarexFragment {
    /**
     * Read from the arguments in onCreate; false unless a caller set it through newInstance.
     */
    private boolean isVerticalSwipe = false;
    /** Set while the page handles a touch itself (a slider being dragged): the parent then gets no gesture. */
    private boolean isH5ConsumingClick = false;

    public void setIsH5ConsumingClick(boolean isH5ConsumingClick) {
        this.isH5ConsumingClick = isH5ConsumingClick;
    }

    public static NestedAliZenlarexFragment newInstance(String url, boolean isVerticalSwipe) {
        Bundle args = new Bundle();
        NestedAliZenlarexFragment fragment = new NestedAliZenlarexFragment();
        args.putString(URL, url);
        args.putBoolean("isVerticalSwipe", isVerticalSwipe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The field's current value is the default, so a missing key leaves swipe handling
            // off.
            isVerticalSwipe = bundle.getBoolean("isVerticalSwipe", isVerticalSwipe);
        }
    }

    @Override
    public WVUCWebView getWebView() {
        // The superclass result is not used here; mWebView is read after the call, and the
        // listener is replaced each time this runs.
        super.getWebView();
        if (mWebView != null && isVerticalSwipe) {
            mWebView.setOnTouchListener(new View.OnTouchListener() {
                private final int SCROLL_THRESHOLD = 50;
                private float startX;
                private float startY;
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float deltaX = Math.abs(event.getX() - startX);
                            float deltaY = Math.abs(event.getY() - startY);
                            // Example: down at (100,100), move to (170,120) gives deltaX 70 >
                            // deltaY 20 and > 50, so the parent may intercept; a move to (130,100)
                            // gives deltaX 30, so the parent stays blocked.
                            if (!isH5ConsumingClick && deltaX > deltaY && deltaX > SCROLL_THRESHOLD) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Clears the block when the gesture ends, so the next gesture starts
                            // without it.
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Returning false lets the web view still process every event itself.
                    return false;
                }
            });
        }
        return mWebView;
    }

    @Override
    public void onWebViewResume() {
        if (mWebView != null) {
            // With vertical swipe on, the superclass resume is skipped and only plugins are
            // resumed.
            if (!isVerticalSwipe) {
                super.onWebViewResume();
            } else {
                if (mWebView.getWVPluginEntryManager() != null) {
                    mWebView.getWVPluginEntryManager().onResume();
                }
            }
        }
    }

    @Override
    public void onWebViewPause() {
        if (mWebView != null) {
            if (!isVerticalSwipe) {
                super.onWebViewPause();
            } else {
                if (mWebView.getWVPluginEntryManager() != null) {
                    mWebView.getWVPluginEntryManager().onPause();
                }
            }
        }
    }
}
