/*
 * Base class for the JS bridge handlers that need the PHA tab container hosting a web view. Both
 * lookups resolve an ITabContainerProxy the same way: they use the context itself if it implements
 * the interface. Otherwise they use the proxy that the global PHA adapter's tab container handler
 * maps to that context. Either lookup returns null when no proxy is found. defaultHandle gives
 * subclasses a uniform failure reply for unknown method names.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public abstract class AbstractJSBridgeHandler implements IJSBridgeHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * Returns null when the adapter, its handler or the handler's proxy for this context is
     * absent, so callers must check the result before use.
     */
    protected ITabContainer getTabContainer(Context context) {
        if (context instanceof ITabContainerProxy) {
            return ((ITabContainerProxy) context).getTabContainer();
        }
        PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
        if (phaAdapter != null) {
            ITabContainerHandler tabContainerHandler = phaAdapter.getTabContainerHandler();
            if (tabContainerHandler != null) {
                ITabContainerProxy tabContainerProxy = tabContainerHandler.getTabContainerProxy(context);
                if (tabContainerProxy != null) {
                    return tabContainerProxy.getTabContainer();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as getTabContainer but returns the fragment manager that holds the
     * container's fragments instead of the container.
     */
    protected FragmentManager getFragmentManager(Context context) {
        if (context instanceof ITabContainerProxy) {
            return ((ITabContainerProxy) context).getTabContainerFragmentManager();
        }
        PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
        if (phaAdapter != null) {
            ITabContainerHandler tabContainerHandler = phaAdapter.getTabContainerHandler();
            if (tabContainerHandler != null) {
                ITabContainerProxy tabContainerProxy = tabContainerHandler.getTabContainerProxy(context);
                if (tabContainerProxy != null) {
                    return tabContainerProxy.getTabContainerFragmentManager();
                }
            }
        }
        return null;
    }

    /**
     * Reports a failure with text such as "method: foo not exists"; dataCallback must not be null.
     */
    protected void defaultHandle(String action, IDataCallback<String> dataCallback) {
        dataCallback.onFail("method: " + action + " not exists");
    }
}
