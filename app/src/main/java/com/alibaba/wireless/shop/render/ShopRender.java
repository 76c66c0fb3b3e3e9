/*
 * ShopRender joins the outer page's embed container with the inner page's root view, and it merges
 * them once both have arrived, in either order. attachEmbedView also starts a 5000 ms failover
 * timer. A completed merge cancels that timer; if the timer fires first, it blocks all later
 * merges and asks the embed to reload. The class also keeps a render-finish flag that
 * ShopInstance's host degrade handler reads, and its ShopJSBridge methods do nothing.
 */
package com.alibaba.wireless.shop.render;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.utils.ShopLogUtils;
import com.alibaba.wireless.shop.weex.ShopJSBridge;
import com.alibaba.wireless.shop.weex.component.AliEmbed;
import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class ShopRender implements ShopJSBridge {

    public ShopContext mContext;

    public ShopRender(ShopContext context) {
        mContext = context;
    }

    public WXSDKInstance mWXSDKInstance;
    private ViewGroup embedView;
    protected View innerView;
    /**
     * Set by attachEmbedView and read by ShopInstance's degrade handler and location module, which
     * check it for null first.
     */
    public AliEmbed.ReloadCallback reloadCallback;
    public boolean enabledParallelRender = false;
    /**
     * Only the failover timer sets this, and nothing in this class clears it, so once the timer
     * fires no merge happens again.
     */
    private boolean hasCanceledMerge = false;

    private boolean mRenderFinish = false;
    IShopRenderLifecycleCallback mRenderLifecycle;

    public void renderFinish() {
        this.mRenderFinish = true;
    }

    public boolean isRenderFinish(){
        return this.mRenderFinish;
    }

    /**
     * Detaches the inner view by clearing every child of its current parent, then cancels the
     * pending failover and replaces the embed's contents with the inner view. The timer is
     * cancelled only when both views are present.
     */
    private Runnable mergeRunnable = new Runnable() {
        @Override
        public void run() {
            if (innerView != null && innerView.getParent() != null) {
                ((ViewGroup) innerView.getParent()).removeAllViews();
            }
            if (embedView != null && innerView != null) {
                if (mOverTimeFailover != null) {
                    Handler_.getInstance().removeCallbacks(mOverTimeFailover);
                    mOverTimeFailover = null;
                }
                embedView.removeAllViews();
                embedView.addView(innerView);
                ShopLogUtils.d("merge-cost mergeView 完成合并. ");
            }
        }
    };

    private void mergeView() {
        if (hasCanceledMerge) {
            return;
        }
        // 合并view到embed
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            mergeRunnable.run();
        } else {
            Handler_.getInstance().post(mergeRunnable);
        }
    }

    private Runnable mOverTimeFailover;

    /**
     * A null view is stored but does not trigger a merge.
     */
    public void attachInnerView(View view) {
        innerView = view;
        if (embedView != null && view != null) {
            mergeView();
        }
    }

    /**
     * Starts a 5000 ms timer each call. If no merge clears it first, it stops future merges and
     * asks the embed to reload with false. A second call clears the earlier timer before
     * starting its own.
     */
    public void attachEmbedView(ViewGroup view, final AliEmbed.ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
        if (mOverTimeFailover != null) {
            Handler_.getInstance().removeCallbacks(mOverTimeFailover);
        }
        mOverTimeFailover = new Runnable() {
            @Override
            public void run() {
                hasCanceledMerge = true;
                // Uses the callback captured for this call, not the field, which a later
                // attachEmbedView may replace.
                reloadCallback.reload(false);
            }
        };
        Handler_.getInstance().postDelayed(mOverTimeFailover, 5000L);
        // The embed is stored after the timer starts, so a merge that happens right away still
        // finds a timer to cancel.
        embedView = view;
        if (view != null && innerView != null) {
            mergeView();
        }
    }

    @Override
    public Object getShopData(String action, Map<String, String> params) {
        // Returns null for every action; the callback overload below ignores its callback.
        return null;
    }

    @Override
    public void getShopData(String action, Map<String, String> params, JSCallback callback) {

    }

    @Override
    public void showCostTime(String type, Long time, String errType) {

    }

    @Override
    public void trackStartTime(String type, Long value) {

    }
}
