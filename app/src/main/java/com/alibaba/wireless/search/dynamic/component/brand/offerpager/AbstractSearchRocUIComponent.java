/*
 * Base class for search components. On destroy it runs the parent teardown and then hands the host
 * view back to the shared ViewCacheManager. It also gives subclasses a way to find an Activity.
 * Each method first asks the instrumentation hook whether it takes over the call, and returns
 * right away if it does.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.taobao.application.common.ApmManager;

/**
 * 搜索组件基类，销毁时释放缓存的视图
 */
public class AbstractSearchRocUIComponent<T extends ComponentData> extends RocUIComponent<T> {
    private static transient ISurgeon $surgeonFlag;

    public AbstractSearchRocUIComponent(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        // When the hook supports this method's id, the whole teardown, including the cache
        // release, is left to it.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The cache is only asked to release a view when mHost exists.
        if (mHost != null) {
            ViewCacheManager.getInstance().releaseView(mHost);
        }
    }

    protected Activity getActivity() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Activity) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        // Lookups run in this order: the Activity wrapped by a PageContext, then the context
        // itself, then the top Activity tracked by ApmManager. The result is null only when all
        // three fail.
        if (mContext instanceof PageContext && ((PageContext) mContext).getBaseContext() instanceof Activity) {
            return (Activity) ((PageContext) mContext).getBaseContext();
        } else if (mContext instanceof Activity) {
            return (Activity) mContext;
        } else if (ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        } else {
            return null;
        }
    }
}
