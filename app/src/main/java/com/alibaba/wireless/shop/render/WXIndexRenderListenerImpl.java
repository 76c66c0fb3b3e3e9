/*
 * A render listener for the outer page. On render finish, on interactive finish and on layout, it
 * logs the time elapsed since the shared monitor's start and records it under stats keys, each
 * time after calling the superclass.
 */
package com.alibaba.wireless.shop.render;

import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.taobao.weex.WXSDKInstance;

public class WXIndexRenderListenerImpl extends WXRenderListenerImpl {
    public WXIndexRenderListenerImpl(ShopRender render) {
        super(render);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
    }

    @Override
    public void onRenderFinish(long time) {
        super.onRenderFinish(time);
        // Elapsed time equals the event time minus the monitor's start. For example, a start of
        // 1000 and a finish at 1800 record 800 under indexLoadDuration.
        long cost = time - this.mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector","外框秒开耗时：" + cost);
        this.mRender.mContext.mMonitor.addStats("indexLoadDuration", cost);
    }

    @Override
    public void onInteractiveFinish(long time) {
        super.onInteractiveFinish(time);
        long cost = time - this.mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector","外框可交互耗时：" + cost);
        this.mRender.mContext.mMonitor.addStats("indexInteractiveDuration", cost);
    }

    @Override
    public void onLayout(long time) {
        super.onLayout(time);
        // The monitor is reached through ShopRender's context, which ShopInstance populates in its
        // constructor, so it is set before any listener is attached.
        long cost = time - this.mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector","外框layout耗时：" + cost);
        this.mRender.mContext.mMonitor.addStats("indexInteractiveDuration", cost);
    }
}
