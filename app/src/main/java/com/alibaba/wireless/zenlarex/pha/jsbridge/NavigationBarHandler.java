/*
 * Routes navigation bar bridge calls to the tab container's navigation bar handler. showMenu and
 * back pass only the callback, while setMoreItems also passes the context and the raw param.
 * Unlike the base class lookups, the container is found only when the context itself implements
 * ITabContainerProxy. The call does nothing when that is not so, when the container or its
 * navigation bar handler is absent, or when the method is unknown.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPHAContainer.INavigationBarHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public class NavigationBarHandler extends AbstractJSBridgeHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void handle(Context context, IWVWebView wvWebView, String method, String param, IDataCallback<String> dataCallback) {
        if (context instanceof ITabContainerProxy) {
            if (((ITabContainerProxy) context).getTabContainer() != null) {
                IPHAContainer phaContainer = ((ITabContainerProxy) context).getTabContainer();
                if (phaContainer != null) {
                    INavigationBarHandler navigationBarHandler = phaContainer.getNavigationBarHandler();
                    if (navigationBarHandler != null) {
                        if ("showMenu".equals(method)) {
                            showMenu(navigationBarHandler, param, dataCallback);
                        } else if ("back".equals(method)) {
                            goback(navigationBarHandler, param, dataCallback);
                        } else if ("setMoreItems".equals(method)) {
                            setMoreItems(context, navigationBarHandler, param, dataCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * param is not used here; only the callback is passed on to the navigation bar handler.
     */
    private void showMenu(INavigationBarHandler navigationBarHandler, String param, IDataCallback<String> dataCallback) {
        if (navigationBarHandler != null) {
            navigationBarHandler.showMenu(dataCallback);
        }
    }

    /**
     * param is not used here; the navigation bar handler performs the back action and answers
     * through the callback.
     */
    private void goback(INavigationBarHandler navigationBarHandler, String param, IDataCallback<String> dataCallback) {
        if (navigationBarHandler != null) {
            navigationBarHandler.back(dataCallback);
        }
    }

    /**
     * The param string is forwarded unparsed, so the navigation bar handler defines its format; a
     * null context skips the call.
     */
    private void setMoreItems(Context context, INavigationBarHandler navigationBarHandler, String param, IDataCallback<String> dataCallback) {
        if (navigationBarHandler != null && context != null) {
            navigationBarHandler.setMoreItems(context, param, dataCallback);
        }
    }
}
