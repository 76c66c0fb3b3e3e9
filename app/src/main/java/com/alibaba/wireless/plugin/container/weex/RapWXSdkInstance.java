/*
 * Wraps a Weex SDK instance so that it carries a page context, a parent instance id and its own
 * queue of activity-result listeners. Instances made by newNestedInstance and createChildInstance
 * are activity-created right away and record the creating instance's id as their parent.
 * renderByUrl fills in the bundle URL and the custom options from RAPSDKManager before rendering.
 * Activity results go only to listeners queued here, and destroy empties that queue before tearing
 * down the base instance.
 */
package com.alibaba.wireless.plugin.container.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.RAPSDKManager;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RapWXSdkInstance extends AliWXSDKInstance {
    private String mParentInstance;
    private WXPageContextImpl container;
    private Context mContext;

    /**
     * Holds only the listeners that also implement IRapWxActivityStateListener; a concurrent queue
     * lets dispatch iterate while registration adds, without ConcurrentModificationException.
     */
    private ConcurrentLinkedQueue<IRapWxActivityStateListener> mActivityStateListeners;

    public RapWXSdkInstance(Context context,WXPageContextImpl pageContext) {
        super(context);
        mContext = context;
        this.container = pageContext;
        mActivityStateListeners = new ConcurrentLinkedQueue<>();
    }

    public WXPageContextImpl getPageContext() {
        return container;
    }

    @Override
    public WXSDKInstance newNestedInstance() {
        // A nested instance gets a copy of the page context, while createChildInstance hands the
        // same context object to the child.
        RapWXSdkInstance instance = new RapWXSdkInstance(mContext, WXPageContextImpl.copy(container));
        instance.onActivityCreate();
        instance.setParentInstance(getInstanceId());
        return instance;
    }

    public RapWXSdkInstance createChildInstance(String url) {
        RapWXSdkInstance instance = new RapWXSdkInstance(mContext, container);
        instance.onActivityCreate();
        instance.setParentInstance(getInstanceId());
        return instance;
    }

    @Override
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // A non-null options map is changed in place, so the caller sees the added keys.
        Map<String, Object> renderOptions = options == null ? new HashMap<String, Object>() : options;
        if (!renderOptions.containsKey("bundleUrl") && !TextUtils.isEmpty(url)) {
            renderOptions.put("bundleUrl", url);
        }
        // Runs after the bundleUrl default, so a custom option with the same key, bundleUrl
        // included, replaces the value set above.
        renderOptions.putAll(RAPSDKManager.getInstance().getCustomOptions());

        // Render failures are logged and not rethrown, so callers get no exception from a failed
        // render.
        try {
            super.renderByUrl(pageName, url, renderOptions, jsonInitData, flag);
        } catch (Exception e) {
            Log.e("rap instance", "renderByUrl(" + url + ") failed:" + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (mActivityStateListeners != null) {
            mActivityStateListeners.clear();
        }
        super.destroy();
    }

    @Override
    public void registerActivityStateListener(IWXActivityStateListener listener) {
        super.registerActivityStateListener(listener);
        // Every listener still reaches the base class; the queue receives only non-null
        // IRapWxActivityStateListener instances.
        if (listener != null && mActivityStateListeners != null && listener instanceof IRapWxActivityStateListener) {
            mActivityStateListeners.add((IRapWxActivityStateListener) listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IRapWxActivityStateListener stateListener : mActivityStateListeners) {
            stateListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getRapParentInstance() {
        return mParentInstance;
    }

    public void setParentInstance(String parentInstanceId) {
        this.mParentInstance = parentInstanceId;
    }
}
