/*
 * Measures two page-load milestones for a Weex page in a WeexFragment. After the root view exists,
 * a component observer fires the render-finish hook once, when the first list component's view is
 * created. It then attaches a shared layout listener to each later text or image view. The first
 * of two signals to arrive marks the page interactive: a laid-out view reaching near the bottom of
 * the root view, or a 200 ms delay after the first layout. Both hooks report through the
 * fragment's SDK instance or its performance processor.
 */
package com.alibaba.wireless.mellerel.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.BasicListComponent;
import com.taobao.weex.utils.WXUtils;

public class WNWXRenderListener implements IWXRenderListener {

    /**
     * Margin in pixels converted from 100 dp; a view counts as reaching the bottom once its bottom
     * edge plus this margin passes the root view's bottom.
     */
    private static int GAP = DisplayUtil.dipToPixel(100);

    protected WXSDKInstance mInstance;
    /**
     * Set once the first list view is created; nothing here resets it, so render-finish is
     * reported once per listener.
     */
    protected boolean mRenderFinish = false;
    protected boolean mInteractiveFinish = false;
    /**
     * Zero means no qualifying layout yet; the first layout stores a timestamp here so the delayed
     * check is scheduled only once.
     */
    protected long mFirstLayoutTime = 0;
    private WeexFragment weexFragment;

    public WNWXRenderListener(WeexFragment weexFragment){
        this.weexFragment = weexFragment;
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        this.mInstance = wxsdkInstance;
        // Set the observer when the root view is created, so component views created from then on
        // reach it.
        wxsdkInstance.setComponentObserver(new ComponentObserver() {
            @Override
            public void onViewCreated(WXComponent component, View view) {
                // Set the flag after the callback, so onRenderFinish runs once, for the first
                // BasicListComponent view.
                if (!mRenderFinish && component instanceof BasicListComponent) {
                    onRenderFinish();
                    mRenderFinish = true;
                }

                // Views created before the list, or after interactive-finish, get no layout
                // listener.
                if (mRenderFinish && !mInteractiveFinish) {
                    if (view instanceof TextView || view instanceof ImageView) {
                        view.addOnLayoutChangeListener(listener);
                    }
                }

            }

            @Override
            public void onCreate(WXComponent component) {

            }

            @Override
            public void onPreDestory(WXComponent component) {

            }
        });
    }

    public void onRenderFinish(){
        AliWXSDKInstance aliWXSDKInstance = weexFragment.getWXSDKInstance();
        if (aliWXSDKInstance != null) {
            aliWXSDKInstance.onOldFsRenderTimeLogic();
        }
    }

    /**
     * Marks the page interactive and records the interaction time on the APM object; each step of
     * the chain is null-checked, so a missing presenter or processor only sets the flag.
     */
    public void onInteractiveFinish() {
        mInteractiveFinish = true;
        IWeexPresenter presenter = weexFragment.getPresenter();
        if (presenter != null) {
            IPerformanceProcessor performanceProcessor = presenter.getPerformanceProcessor();
            if (performanceProcessor != null) {
                AliWXInstanceApm aliWxApmInstance = performanceProcessor.getAliWxApmInstance();
                if (aliWxApmInstance != null) {
                    aliWxApmInstance.setOutWxInteractionTime();
                }
            }
        }
    }

    /**
     * Schedules a fallback 200 ms later that marks the page interactive, unless the bottom-edge
     * check in the layout listener already has.
     */
    public void onLayout(long time) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mInteractiveFinish) {
                    onInteractiveFinish();
                }
            }
        }, 200);
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }
    /**
     * One listener is shared by all watched views and reads the outer flags, so it stops acting
     * once the page is interactive.
     */
    private View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4,
                                   int i5, int i6, int i7) {
            if (!mInteractiveFinish && mInstance != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The same array is reused: first the view's top on screen, then the root view's
                // top, each turned into a bottom edge by adding the height.
                int endY = (location[1] + view.getHeight());
                mInstance.getRootView().getLocationOnScreen(location);
                int screenBottom = (location[1] + mInstance.getRootView().getHeight());
                // A root bottom at or above the screen top means the root is not placed yet, so
                // this layout is ignored and does not start the fallback timer.
                if (screenBottom <= 0) {
                    return;
                }
                // Example: root bottom 1920 and GAP 300 px; a view ending at 1700 gives 2000 >
                // 1920, so the page is marked interactive.
                if ((endY + GAP) > screenBottom) {
                    onInteractiveFinish();
                }
                if (mFirstLayoutTime == 0) {
                    mFirstLayoutTime = WXUtils.getFixUnixTime();
                    onLayout(mFirstLayoutTime);
                }
            }
        }
    };
}
