/*
 * Implements postMessage between the parts of a PHA tab container: the app worker, the tab bar web
 * view and the page web views. The JSON param of a post call gives targetOrigin and message. The
 * message becomes a script string tagged with the sender's page key and is evaluated in each
 * receiver. targetOrigin picks the receivers: AppWorker for the worker, TabBar for the tab bar, *
 * for all of them, and any other value for pages whose key equals it. Page web views are found by
 * walking the fragments under the tab fragment.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.tabcontainer.TabView;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.List;

public class MessageHandler extends AbstractJSBridgeHandler {
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void handle(Context context, IWVWebView wvWebView, String method, String param, IDataCallback<String> dataCallback) {
        // On a parse error the failure is reported once and the null check below then returns. A
        // param that yields no object returns without any callback.
        JSONObject targetObject = null;
        try {
            targetObject = JSONObject.parseObject(param);
        } catch (JSONException e) {
            dataCallback.onFail("JSON parse error. " + e.toString());
        }

        if (targetObject == null) {
            return;
        }
        switch (method) {
            case "post": {
                String key = null;
                // The sender key comes from a PHAWVUCWebView's page key, and a call with no web
                // view is taken to come from the app worker. Any other web view type leaves the
                // key null and fails with "page key miss!".
                if (wvWebView instanceof PHAWVUCWebView) {
                    key = ((PHAWVUCWebView) wvWebView).getPageKey();
                } else if (wvWebView == null) {
                    key = "AppWorker";
                }

                if (TextUtils.isEmpty(key)) {
                    dataCallback.onFail("page key miss!");
                    return;
                }

                postMessage(context, dataCallback, targetObject, key);
                break;
            }
            default: {
                defaultHandle(method, dataCallback);
                break;
            }
        }

    }

    /**
     * Both targetOrigin and a usable message script are required, and each fails with its own
     * message. Success is reported once dispatch is done, even if no receiver matched the target.
     */
    private void postMessage(Context context, IDataCallback<String> dataCallback, JSONObject targetObject, String pageKey) {
        String targetOrigin = targetObject.getString("targetOrigin");
        if (TextUtils.isEmpty(targetOrigin)) {
            dataCallback.onFail("miss param targetOrigin!");
            return;
        }

        Object messageObject = targetObject.get("message");
        String message = CommonUtils.getEventScriptString(messageObject, pageKey);
        if (TextUtils.isEmpty(message)) {
            dataCallback.onFail("message param error!");
            return;
        }

        // For * the worker and every web view get the message. For example, targetOrigin
        // "AppWorker" reaches only the worker, while "TabBar" goes to postMessage2WebView, which
        // sends it only to the tab bar.
        if ("*".equals(targetOrigin)) {
            postMessage2AppWorker(context, message);
            postMessage2WebView(context, targetOrigin, message);
        } else {
            if ("AppWorker".equals(targetOrigin)) {
                postMessage2AppWorker(context, message);
            } else {
                postMessage2WebView(context, targetOrigin, message);
            }
        }
        dataCallback.onSuccess("");

    }


    /**
     * The app worker is reached by evaluating the script on the tab container; with no resolvable
     * container the message is dropped.
     */
    private void postMessage2AppWorker(Context context, String message) {
        IPHAContainer phaContainer = getTabContainer(context);
        if (phaContainer != null) {
            phaContainer.evaluateJavaScript(message);
        }
    }


    private void postMessage2WebView(Context context, String targetOrigin, String message) {

        // Broadcast mode makes the tab bar and every page with a non-empty key into receivers.
        boolean isPostBroad = "*".equals(targetOrigin);
        FragmentManager fragmentManager = getFragmentManager(context);

        if (fragmentManager == null) {
            return;
        }
        // Receivers live under the fragment tagged tag_tab_fragment; if that fragment is missing
        // or is not a TabFragment, nothing is sent.
        Fragment mainFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
        if (mainFragment instanceof TabFragment) {
            // A TabBar target goes only to the tab bar web view, so a page whose key is TabBar is
            // not reached.
            if ("TabBar".equals(targetOrigin)) {
                sendPostMessage2TabBar((TabFragment) mainFragment, message);
            } else {

                //broad post
                if (isPostBroad) {
                    sendPostMessage2TabBar((TabFragment) mainFragment, message);
                }

                FragmentManager localFragmentManager = ((TabFragment) mainFragment).getChildFragmentManager();
                List<Fragment> childFragments = localFragmentManager.getFragments();
                // Three shapes of child are searched: the children of a ViewPagerFragment, a
                // PageFragment together with its children, and any other IPageFragment by itself.
                // Fragments nested deeper are not visited.
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof ViewPagerFragment) {
                        List<Fragment> viewPagerFragments = fragment.getChildFragmentManager().getFragments();
                        for (Fragment fragment1 : viewPagerFragments) {
                            if (fragment1 instanceof IPageFragment) {
                                sendPostMessageByPage((IPageFragment) fragment1, isPostBroad, targetOrigin, message);
                            }
                        }
                    } else if (fragment instanceof PageFragment) {
                        sendPostMessageByPage((IPageFragment) fragment, isPostBroad, targetOrigin, message);
                        List<Fragment> viewPagerFragments = fragment.getChildFragmentManager().getFragments();
                        for (Fragment fragment1 : viewPagerFragments) {
                            if (fragment1 instanceof IPageFragment) {
                                sendPostMessageByPage((IPageFragment) fragment1, isPostBroad, targetOrigin, message);
                            }
                        }
                    } else if (fragment instanceof IPageFragment) {
                        sendPostMessageByPage((IPageFragment) fragment, isPostBroad, targetOrigin, message);
                    }
                }
            }
        }
    }

    /**
     * The message is dropped if the tab fragment has no tab view or the tab view has no web view.
     */
    private void sendPostMessage2TabBar(TabFragment mainFragment, String message) {
        TabView tabView = mainFragment.getTabView();
        if (tabView != null) {
            IWebView webView = tabView.getTabWebView();
            if (webView != null) {
                webView.evaluateJavascript(message);
            }
        }
    }

    /**
     * Tab headers are checked against their TabHeader model key and other pages against their Page
     * model key, using the same rule. A broadcast needs a non-empty key, and a directed message
     * needs targetOrigin equal to the key; for example, target "home" reaches only pages keyed
     * home. A missing model or web view skips the page.
     */
    private void sendPostMessageByPage(IPageFragment fragment, boolean isBroad, String targetOrigin, String message) {
        if (fragment instanceof TabHeaderFragment) {
            PHAContainerModel.TabHeader pageModel = ((TabHeaderFragment) fragment).getTabHeaderModel();
            IWebView pageWebView = fragment.getWebView();
            if (pageModel != null
                    && ((isBroad && !TextUtils.isEmpty(pageModel.key))
                    || (TextUtils.equals(targetOrigin, pageModel.key)))
                    && pageWebView != null) {
                pageWebView.evaluateJavascript(message);
            }
        } else {
            PHAContainerModel.Page pageModel = fragment.getPageModel();
            IWebView pageWebView = fragment.getWebView();
            if (pageModel != null
                    && ((isBroad && !TextUtils.isEmpty(pageModel.key))
                    || (TextUtils.equals(targetOrigin, pageModel.key)))
                    && pageWebView != null) {
                pageWebView.evaluateJavascript(message);
            }

        }

    }


}
