/*
 * Serves the "navigator" bridge calls that PHABridgeManager routes here, reading a url from the
 * JSON params and acting on the tab container that getTabContainer finds for the context. For
 * "replace" it picks a target key, then walks the container's page fragments and rewrites pagePath
 * on the matching plain page, also loading the url into its web view, or on matching child frames
 * inside ViewPager fragments. For "downgrade" it passes the url and a pop flag to the container.
 * Each outcome goes back through the IDataCallback the caller supplied.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.phacontainer.viewpagerx.IDataSetFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;

import java.util.List;

/**
 * PHA Navigator jsbridge wrapper
 *
 */
public class NavigatorHandler extends AbstractJSBridgeHandler {

    static final String TAG = "NavigatorHandler";

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * Parses params as JSON and dispatches on action: "replace" repoints the frame whose key
     * matches page_key, "downgrade" hands the url to the tab container. Every path ends in exactly
     * one callback.
     */
    @Override
    public void handle(Context context, IWVWebView iwvWebView, String action, String params, IDataCallback<String> callback) {
        // Declared outside the try so the parsed object and url stay usable by the checks and
        // switch below.
        JSONObject jsonObject;
        String url;
        try {
            // A null or empty params string yields a null object here, which leaves url null.
            jsonObject = JSONObject.parseObject(params);
            url = jsonObject == null ? null : jsonObject.getString("url");

        } catch (JSONException e) {
            String errMsg =  "Navigator parse options failed with: " + e.toString();
            callback.onFail(errMsg);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            callback.onFail("param url is null!");
            return;
        }

        // Unreachable in practice: a null object leaves url empty and has already failed above.
        if (jsonObject == null) {
            return;
        }
        switch (action) {
            case "replace":
                // page_key picks which page or frame gets the new url; when the caller omits it
                // and the view is a PHAWVUCWebView, that view's own page key is used instead.
                String page_key = jsonObject.getString("page_key");
                if (TextUtils.isEmpty(page_key) && iwvWebView instanceof PHAWVUCWebView) {
                    PHAWVUCWebView phawvucWebView = (PHAWVUCWebView) iwvWebView;
                    page_key = phawvucWebView.getPageKey();
                }
                replace(context, callback, url, page_key);
                break;
            case "downgrade":
                boolean replaceState = false;
                try {
                    // fastjson's getBooleanValue gives false for a missing "pop"; a value it
                    // cannot convert throws JSONException, which is swallowed so the downgrade
                    // still runs with pop false.
                    replaceState = jsonObject.getBooleanValue("pop");
                } catch (JSONException e) {
                    //ignore
                }
                downgrade(context, callback, url, replaceState);
                break;
            default:
                defaultHandle(action, callback);
        }

    }

    /**
     * Success carries an empty string, which PHABridge turns into a success without payload.
     */
    private void downgrade(Context context, IDataCallback<String> callback, String url, boolean replaceState) {
        ITabContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            tabContainer.downgrade(context, url, replaceState);
            callback.onSuccess("");
        }else {
            callback.onFail("can find tab container!");
        }
    }

    /**
     * Reports success from the plain-page branch, or once any ViewPager frame matched page_key.
     * Otherwise it falls through to onFail("").
     */
    private void replace(Context context, IDataCallback<String> callback, String url, String page_key) {
        ITabContainer tabContainer = getTabContainer(context);
        if (tabContainer != null) {
            List<IPageFragment> fragments = tabContainer.getPageFragments();
            if (fragments != null) {
                // Set when any child frame's key matches, even if its path already equals url, so
                // a replace that changes nothing still succeeds.
                boolean replaced = false;
                for (IPageFragment fragment:fragments) {
                    PHAContainerModel.Page page = fragment.getPageModel();
                    if (fragment instanceof ViewPagerFragment) {
                        // Child fragments of a ViewPagerFragment are the frames; each one that is
                        // an IPageFragment is checked against page_key.
                        for (Fragment fragment1: ((ViewPagerFragment) fragment).getChildFragmentManager().getFragments()) {
                            boolean needSetData = false;
                            if (fragment1 instanceof IPageFragment) {
                                IPageFragment pageFragment = (IPageFragment) fragment1;
                                PHAContainerModel.Page frame = pageFragment.getPageModel();
                                // TextUtils.equals treats two nulls as equal, so a null page_key
                                // matches a frame whose key is also null.
                                if (frame != null && TextUtils.equals(page_key, frame.key)) {
                                    replaced = true;
                                    if (!TextUtils.equals(frame.pagePath, url)) {
                                        needSetData = true;
                                        if (page != null) {
                                            // The parent page's frames list is updated too,
                                            // stopping at the first entry with the same key, so
                                            // the parent model also records the new path.
                                            for (PHAContainerModel.Page item: page.frames) {
                                                if (item != null && TextUtils.equals(page_key, item.key)) {
                                                    item.pagePath = url;
                                                    break;
                                                }
                                            }
                                        }
                                        frame.pagePath = url;
                                        pageFragment.updatePageModel(frame);
                                    }
                                }
                            }
                            // Only a frame whose path actually changed is asked to refresh its
                            // data.
                            if(fragment1 instanceof IDataSetFragment) {
                                if(needSetData) {
                                    ((IDataSetFragment)fragment1).notifyDataSetChanged();
                                }
                            }
                            ((ViewPagerFragment)fragment).notifyDataSetChanged();
                        }
                    } else if (page != null && TextUtils.equals(page_key, page.key)) {
                        page.pagePath = url;
                        fragment.updatePageModel(page);
                        IWebView webView = fragment.getWebView();
                        if (webView != null) {
                            webView.loadUrl(context, url);
                        }
                        callback.onSuccess("");
                        return;
                    }
                }
                // Reached only when no plain page matched, so success here comes from the
                // ViewPager frames alone.
                if (replaced) {
                    callback.onSuccess("");
                    return;
                }
            }
        }
        // Reached when there is no tab container, no fragment list, or no page or frame matching
        // page_key.
        callback.onFail("");
    }

}
