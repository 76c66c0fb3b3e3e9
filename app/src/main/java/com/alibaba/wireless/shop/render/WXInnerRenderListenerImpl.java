/*
 * A render listener for the inner page. It passes the page's root view to ShopRender so that the
 * view can be merged into the outer page's embed, and it records frame timings as the time elapsed
 * since the shared monitor's start.
 */
package com.alibaba.wireless.shop.render;

import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.weex.WXSDKInstance;

public class WXInnerRenderListenerImpl extends WXRenderListenerImpl {
    public WXInnerRenderListenerImpl(ShopRender render) {
        super(render);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // If the embed is already attached, this merges right away. Otherwise ShopRender keeps the
        // view until attachEmbedView arrives, and the 5000 ms failover may fire in the meantime.
        this.mRender.attachInnerView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Only logs; unlike the other overrides, it does not forward to the superclass.
        Log.d("dataCollector", "jdoe render success :");
    }

    @Override
    public void onRenderFinish(long time) {
        super.onRenderFinish(time);
        // For example, a start of 1000 and a finish at 2500 record 1500 under frameLoadDuration.
        long cost = time - this.mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector","内框秒开耗时：" + cost);
        this.mRender.mContext.mMonitor.addStats("frameLoadDuration", cost);
    }

    @Override
    public void onInteractiveFinish(long time) {
        super.onInteractiveFinish(time);
        long cost = time - this.mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector", "内框可交互耗时：" + cost);
        this.mRender.mContext.mMonitor.addStats("frameInteractiveDuration", cost);
        // In debug builds, the interactive cost is also shown as a toast.
        if (ShopConfig.isDebug) {
            ToastUtil.showToast("内框可交互耗时：" + cost);
        }

    }

    @Override
    public void onLayout(long time) {
        super.onLayout(time);
        long cost = time - this.mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector","内框layout耗时：" + cost);
        this.mRender.mContext.mMonitor.addStats("frameInteractiveDuration", cost);
    }
}
