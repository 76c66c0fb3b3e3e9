/*
 * Implements DetailLifeCycle with empty bodies for the activity lifecycle, network data, local
 * cache, navigation and refresh callbacks, keeping no state and enforcing no order of calls.
 */
package app.detail5;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.detail_ng.lifecycle.DetailLifeCycle;

/**
 * 沿用 DetailLifeCycle 的默认实现。
 */
public class DetailLifecycleObserver implements DetailLifeCycle {
    /**
     * Only a patch hook; every callback is a no-op that subclasses override as they need.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityResumed() {
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityStopped() {
    }

    @Override
    public void onActivityDestroyed() {
    }

    @Override
    public void onNetDataFinish() {
    }

    /**
     * The received data is dropped, so a subclass that needs it must store it itself.
     */
    @Override
    public void onNetDataReceive(JSONObject data) {
    }

    @Override
    public void onPageInteractive() {
    }

    @Override
    public void onLocalCacheArrive() {
    }

    @Override
    public void onNav() {
    }

    @Override
    public void refresh() {
    }

    /**
     * The params are ignored, so unless overridden this does exactly what refresh does: nothing.
     */
    @Override
    public void refreshWithParams(JSONObject param) {
    }
}
