/*
 * Video component that hides the playback controller when the video moves on screen. Once the host
 * view exists, a scroll listener hides the controller on every scroll event. A global-layout
 * listener hides it when the view's screen y has drifted by at least scrollLimit since the
 * controller was first seen showing. Both listeners read mVideoWrapper, which is set during host
 * initialization, and both must be detached in destroy or onActivityDestroy.
 */
package com.alibaba.wireless.weex.ui.component;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXVideo;
import com.taobao.weex.ui.view.WXVideoView;

/**
 * 滑动时隐藏掉MediaController
 *
 */
public class AliWXVideo extends WXVideo {

    /**
     * Set only when the host is a WXVideoView.Wrapper; while it is null, both listeners do
     * nothing.
     */
    private WXVideoView.Wrapper mVideoWrapper;

    public AliWXVideo(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXVideo(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * Listeners are attached to the host's ViewTreeObserver here and must be removed in
     * destroy and onActivityDestroy, or they keep receiving callbacks after the page is gone.
     */
    @Override
    protected void onHostViewInitialized(final FrameLayout host) {
        super.onHostViewInitialized(host);
        if (host instanceof WXVideoView.Wrapper) {
            mVideoWrapper = (WXVideoView.Wrapper) host;
        }
        host.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        host.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void destroy() {
        if (getHostView() != null) {
            getHostView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            // Removal failures are swallowed so that super.destroy still runs.
            try {
                getHostView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } catch (Throwable ex) {
            }
        }
        super.destroy();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (getHostView() != null) {
            getHostView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            try {
                getHostView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Screen y recorded on the first layout pass while the controller is showing. A value of 0
     * means nothing is recorded yet, so a real position of 0 is recorded again rather than
     * compared.
     */
    private int lastPosy = 0;

    /**
     * Threshold computed once per class load from DisplayUtil.dipToPixel(3) and shared by all
     * instances.
     */
    private static int scrollLimit = DisplayUtil.dipToPixel(3);

    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mVideoWrapper != null && mVideoWrapper.getMediaController() != null) {
                mVideoWrapper.getMediaController().hide();
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (mVideoWrapper != null && mVideoWrapper.getMediaController() != null) {
                MediaController controller = mVideoWrapper.getMediaController();
                if (controller.isShowing()) {
                    int[] location = new int[2];
                    mVideoWrapper.getLocationOnScreen(location);

                    if (lastPosy == 0) {
                        lastPosy = location[1];
                    } else {
                        // Example: with scrollLimit 9 and lastPosy 400, a new y of 409 or 391
                        // hides the controller, while 405 leaves it showing. lastPosy is not
                        // updated here, so drift is always measured against the first reading.
                        int delta = location[1] - lastPosy;
                        if (delta >= scrollLimit || delta <= -scrollLimit) {
                            controller.hide();
                        }
                    }
                } else {
                    // Resetting while the controller is hidden makes its next showing start a
                    // fresh baseline.
                    lastPosy = 0;
                }

            }

        }
    };
}
