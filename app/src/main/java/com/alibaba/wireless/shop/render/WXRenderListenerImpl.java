/*
 * Tracks three page-load milestones for a Weex-rendered shop page: render finish, first layout and
 * interactive. onViewCreated stores the instance and installs a component observer. When the first
 * list component or CoordinatorLayout view is created, the observer marks render finish and tells
 * the ShopRender. Text or image views created after that get one shared layout listener, which
 * compares each view's bottom with the root view's bottom to fire onLayout once and
 * onInteractiveFinish once. The boolean flags and mFirstLayoutTime are the shared state that keeps
 * each milestone to a single report.
 */
package com.alibaba.wireless.shop.render;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.shop.monitor.IShopRenderMonitor;
import com.alibaba.wireless.shop.utils.ShopLogUtils;
import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.BasicListComponent;

public class WXRenderListenerImpl implements IWXRenderListener, IShopRenderMonitor {
    /**
     * Each method forwards its arguments to surgeon$dispatch and skips its local body when the
     * installed ISurgeon supports that method's key; otherwise the local code runs.
     */
    private static transient ISurgeon $surgeonFlag;
    private static int GAP = DisplayUtil.dipToPixel(100.0f);
    protected WXSDKInstance mInstance;
    protected boolean mRenderFinish = false;
    protected boolean mInteractiveFinish = false;
    /**
     * Zero means no layout has been recorded yet, and the layout listener uses it as that
     * sentinel.
     */
    protected long mFirstLayoutTime = 0;
    /**
     * One instance is shared by every text and image view the observer registers. It is attached
     * only from the observer installed in onViewCreated, which assigns mInstance first, so the
     * root view lookups below can rely on mInstance being set.
     */
    private View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override // android.view.View.OnLayoutChangeListener
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                return;
            }
            // Once interactive is reached the whole body is skipped, so later layouts of
            // registered views cost only this check.
            if (!WXRenderListenerImpl.this.mInteractiveFinish) {
                int[] array = new int[2];
                view.getLocationOnScreen(array);
                // getLocationOnScreen writes x then y into the array, so index 1 plus the height
                // is the view's bottom edge in screen pixels; the same array is then reused for
                // the root.
                int viewBottom = array[1] + view.getHeight();
                WXRenderListenerImpl.this.mInstance.getRootView().getLocationOnScreen(array);
                int rootBottom = array[1] + WXRenderListenerImpl.this.mInstance.getRootView().getHeight();
                // A root whose bottom is at or above the screen's top edge, such as a zero-height
                // root at y 0, records nothing.
                if (rootBottom > 0) {
                    Log.d("dataCollector", "perflog render bottom:" + viewBottom + " root View:" + rootBottom);
                    long currentTime = ShopUtils.getCurrentTime();
                    // Interactive once laid-out content reaches within GAP of the root view's bottom
                    if (viewBottom + WXRenderListenerImpl.GAP > rootBottom) {
                        WXRenderListenerImpl.this.mInteractiveFinish = true;
                        WXRenderListenerImpl.this.onInteractiveFinish(currentTime);
                    }
                    // The first qualifying layout pass records its time and calls onLayout. If
                    // that same pass also meets the gap test, onInteractiveFinish runs first with
                    // the same timestamp.
                    if (WXRenderListenerImpl.this.mFirstLayoutTime == 0) {
                        WXRenderListenerImpl.this.mFirstLayoutTime = currentTime;
                        WXRenderListenerImpl impl = WXRenderListenerImpl.this;
                        impl.onLayout(impl.mFirstLayoutTime);
                    }
                }
            }
        }
    };
    protected ShopRender mRender;

    /**
     * The ShopRender receives the render-finish callback and supplies the monitor whose start time
     * the render-finish log measures from.
     */
    public WXRenderListenerImpl(ShopRender shopRender) {
        this.mRender = shopRender;
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, wxsdkInstance, view});
            return;
        }
        this.mInstance = wxsdkInstance;
        wxsdkInstance.setComponentObserver(new ComponentObserver() {
            private static transient ISurgeon $surgeonFlag;

            // Creation and pre-destroy events do nothing beyond the surgeon dispatch.
            @Override // com.taobao.weex.ComponentObserver
            public void onCreate(WXComponent wxComponent) {
                ISurgeon componentSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(componentSurgeon, "1")) {
                    componentSurgeon.surgeon$dispatch("1", new Object[]{this, wxComponent});
                }
            }

            @Override // com.taobao.weex.ComponentObserver
            public void onPreDestory(WXComponent wxComponent) {
                ISurgeon componentSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(componentSurgeon, "2")) {
                    componentSurgeon.surgeon$dispatch("2", new Object[]{this, wxComponent});
                }
            }

            @Override // com.taobao.weex.ComponentObserver
            public void onViewCreated(WXComponent wxComponent, View componentView) {
                ISurgeon componentSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(componentSurgeon, "3")) {
                    componentSurgeon.surgeon$dispatch("3", new Object[]{this, wxComponent, componentView});
                    return;
                }
                // The first list component, or any component whose view is a CoordinatorLayout,
                // counts as render finish. The flag stops later ones from reporting again; the
                // hook runs before the flag is set and before the ShopRender is told.
                if (!WXRenderListenerImpl.this.mRenderFinish && ((wxComponent instanceof BasicListComponent) || (componentView instanceof CoordinatorLayout))) {
                    WXRenderListenerImpl impl = WXRenderListenerImpl.this;
                    impl.onRenderFinish(ShopUtils.getCurrentTime());
                    WXRenderListenerImpl.this.mRenderFinish = true;
                    WXRenderListenerImpl.this.mRender.renderFinish();
                    Log.d("dataCollector", "perflog render finish:" + (ShopUtils.getCurrentTime() - WXRenderListenerImpl.this.mRender.mContext.mMonitor.getStart()));
                }
                // Only text and image views created after render finish are registered, and none
                // once interactive is reached; views created earlier never get the listener.
                if (WXRenderListenerImpl.this.mRenderFinish && !WXRenderListenerImpl.this.mInteractiveFinish && ((componentView instanceof TextView) || (componentView instanceof ImageView))) {
                    componentView.addOnLayoutChangeListener(WXRenderListenerImpl.this.listener);
                }
            }
        });
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, wxsdkInstance, errCode, msg});
        } else {
            ShopLogUtils.e("frame render exception !!!!!" + wxsdkInstance.getInstanceId() + " " + msg + " errorCode " + errCode);
        }
    }

    @Override // com.alibaba.wireless.shop.monitor.IShopRenderMonitor
    public void onInteractiveFinish(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, time});
        }
    }

    @Override // com.alibaba.wireless.shop.monitor.IShopRenderMonitor
    public void onLayout(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, time});
        }
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, wxsdkInstance, width, height});
        }
    }

    @Override // com.alibaba.wireless.shop.monitor.IShopRenderMonitor
    public void onRenderFinish(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, time});
        }
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, wxsdkInstance, width, height});
        }
    }
}
