/*
 * Routes bridge calls from web pages to one of nine handlers, chosen by method name from a static
 * map that is filled once when the class loads. Each handler reaches its target through the
 * context: either the tab container from getTabContainer, or fragments found by tag in the
 * FragmentManager ("tag_tab_fragment", then "tag_tab_header_fragment" inside each pager). It then
 * acts on that target at once or registers a listener. Registered listeners capture the calling
 * web view and later push events through WVStandardEventCenter, so a page must register before the
 * events fire to receive them. The other handlers set app data, show or hide the splash view, move
 * a pager, relay messages to web views or the script engine, and update page models matched by URL
 * key.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Dispatches bridge calls from a page to one of the nested handlers, chosen by method name. Every
 * nested handler shares the same five-argument handle signature.
 */
public class PHAContainerHandler implements IJSBridgeHandler {
    /**
     * Static, so every instance of this dispatcher shares one table. The only write happens in the
     * static block below, and handle only reads from it.
     */
    private static HashMap<String, IJSBridgeHandler> mHandler;
    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
        // The keys are the method names the page sends. The two swiper names map to the view-pager
        // handlers. Putting a key a second time would replace the earlier handler.
        mHandler = new HashMap<>();
        mHandler.put("setAppData", new SetAppData());
        mHandler.put("registerOnPageAppear", new RegisterOnPageAppear());
        mHandler.put("registerOnPageDisappear", new RegisterOnPageDisappear());
        mHandler.put("showSplashView", new ShowSplashView());
        mHandler.put("hideSplashView", new HideSplashView());
        mHandler.put("registerOnSwiperChange", new RegisterOnViewPagerChange());
        mHandler.put("setCurrentSwiperItem", new SetCurrentViewPagerItem());
        mHandler.put("postMessage", new PostMessage());
        mHandler.put("updatePageProperties", new UpdatePageProperties());
    }

    /**
     * The nested handler receives the same five arguments, including the original method name, so
     * one handler could serve several names.
     */
    @Override
    public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
        // An unknown method name finds no handler, so nothing runs and the callback is never
        // called, neither success nor failure.
        IJSBridgeHandler handler = mHandler.get(method);
        if (handler != null) {
            handler.handle(context, currentWebView, method, params, callback);
        }
    }

    /**
     * Takes params such as {"data":"..."} and hands the "data" string to the tab container as its
     * app manifest. For {"data":""} the container is left alone and success is still reported.
     */
    private static class SetAppData extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            // Only JSONException is caught; a null parse result is reported to the callback as a
            // failure.
            try {
                JSONObject jsonObject = JSONObject.parseObject(params);
                if (jsonObject == null) {
                    if (callback != null) {
                        callback.onFail("operation failed");
                    }
                    return;
                }
                // getString also returns a non-string "data" value, such as a nested object, in
                // string form, so that form is what becomes the manifest.
                String data = jsonObject.getString("data");
                // An empty or missing "data" skips the manifest update, but success is still
                // reported.
                if (!TextUtils.isEmpty(data)) {
                    // getTabContainer comes from AbstractJSBridgeHandler. When it finds no
                    // container, the data is dropped and the callback below still reports success.
                    ITabContainer tabContainer = getTabContainer(context);
                    if (tabContainer != null) {
                        tabContainer.setAppManifest(data);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }
        }
    }

    /**
     * Adds an appear listener only to the page fragment whose web view is the calling view,
     * compared by reference. If nothing matches, the call still reports success.
     */
    private static class RegisterOnPageAppear extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            ITabContainer tabContainer = getTabContainer(context);
            if (tabContainer != null) {
                List<IPageFragment> fragments = tabContainer.getPageFragments();
                // Calling this again for the same view registers one more listener, so the event
                // may then reach JS more than once.
                for (IPageFragment fragment : fragments) {
                    // The fragment holds an IWebView wrapper. The view inside it, not the wrapper,
                    // is what gets compared with the caller.
                    IWebView webView = fragment.getWebView();
                    if (webView != null && currentWebView == webView.getWebView()) {
                        fragment.registerPageAppearListener(new IPageFragment.OnPageAppearListener() {
                            @Override
                            public void onAppear(int index) {
                                // A null caller can still match a fragment whose wrapper holds no
                                // view, because the comparison is by reference. The listener is
                                // then registered, but this check keeps it from posting.
                                if (currentWebView != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    // The event payload carries the index given to onAppear. For
                                    // example, index 2 posts {"index":2} as "onPHAPageAppear" to
                                    // the registering page.
                                    jsonObject.put("index", index);
                                    WVStandardEventCenter.postNotificationToJS(currentWebView, "onPHAPageAppear", jsonObject.toJSONString());
                                }

                            }
                        });
                    }
                }
            }

            // Success reflects only that the call ran, not that any fragment matched.
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Works like RegisterOnPageAppear, but for the disappear event ("onPHAPageDisappear").
     */
    private static class RegisterOnPageDisappear extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            // Matching, listener stacking on repeat calls and the success report all follow
            // RegisterOnPageAppear. Only the listener type and event name differ.
            ITabContainer tabContainer = getTabContainer(context);
            if (tabContainer != null) {
                List<IPageFragment> fragments = tabContainer.getPageFragments();
                for (IPageFragment fragment : fragments) {
                    IWebView webView = fragment.getWebView();
                    if (webView != null && currentWebView == webView.getWebView()) {
                        fragment.registerPageDisappearListener(new IPageFragment.OnPageDisappearListener() {
                            @Override
                            public void onDisappear(int index) {
                                if (currentWebView != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("index", index);
                                    WVStandardEventCenter.postNotificationToJS(currentWebView, "onPHAPageDisappear", jsonObject.toJSONString());
                                }

                            }
                        });
                    }
                }
            }

            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Never calls the callback, whether or not a container is found.
     */
    private static class ShowSplashView extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            // Only the IPHAContainer methods are needed here, so the result of getTabContainer is
            // held by that interface type.
            IPHAContainer tabContainer = getTabContainer(context);
            if (tabContainer != null) {
                tabContainer.checkAndShowSplashView();
            }
        }
    }

    /**
     * Counterpart of ShowSplashView. It does nothing without a container and never calls the
     * callback on any path.
     */
    private static class HideSplashView extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            IPHAContainer tabContainer = getTabContainer(context);
            if (tabContainer != null) {
                tabContainer.hideSplashView();
            }
        }
    }

    /**
     * Registers a pager listener on the ViewPagerFragment whose page index equals "index". Each
     * selection sends "onPHASwiperChange" to that pager's header view and also calls callJS.
     */
    private static class RegisterOnViewPagerChange extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            // getFragmentManager comes from AbstractJSBridgeHandler. A null result skips all
            // matching and goes straight to onFail at the end.
            FragmentManager fragmentManager = getFragmentManager(context);
            if (fragmentManager != null) {
                // Parsing happens inside the fragment-manager check and is not wrapped in a try,
                // so malformed params throw here instead of reaching onFail.
                JSONObject jsonObject = JSONObject.parseObject(params);
                Integer index = jsonObject.getInteger("index");
                // The view pager fragments searched below are children of this tagged tab
                // fragment, not of the activity's manager.
                Fragment tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
                // A missing or negative index, or no tab fragment, ends in onFail("operation
                // failed").
                if (tabFragment != null && index != null && index >= 0) {
                    // Only fragments currently added to the tab fragment's child manager are
                    // searched, so a pager that has not been added yet cannot match.
                    List<Fragment> childFragments = tabFragment.getChildFragmentManager().getFragments();
                    for (final Fragment childFragment : childFragments) {
                        if (childFragment instanceof ViewPagerFragment) {
                            final ViewPagerFragment viewPagerFragment = (ViewPagerFragment) childFragment;
                            // getPageIndex() is compared against the unboxed Integer, so the
                            // comparison is by value.
                            if (viewPagerFragment.getPageIndex() == index) {
                                // Each call adds a new listener, so repeated registration for the
                                // same index makes every page change run this code once per
                                // registration.
                                viewPagerFragment.registerViewPagerChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        super.onPageSelected(position);

                                        // The header is looked up each time a page is selected,
                                        // not at registration. A header added after registration
                                        // still receives events, and a removed header is simply
                                        // skipped.
                                        TabHeaderFragment headerFragment = (TabHeaderFragment) childFragment.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                                        if (headerFragment != null) {
                                            IWebView headerWebView = headerFragment.getWebView();
                                            if (headerWebView != null) {
                                                View headerIWVWebView = headerWebView.getWebView();
                                                if (headerIWVWebView != null && headerIWVWebView instanceof IWVWebView) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    // The page model is also read at selection time, so
                                                    // an updated frames list takes effect for later
                                                    // swipes.
                                                    PHAContainerModel.Page pageModel = ((ViewPagerFragment) childFragment).getPageModel();
                                                    // The guard keeps frames.get from going out of
                                                    // range. With 3 frames, positions 0 to 2 are sent
                                                    // and position 3 is skipped, though callJS below
                                                    // still runs.
                                                    if (pageModel != null && pageModel.frames.size() > position) {
                                                        // The event carries the frame's pageIndex, not the
                                                        // raw pager position.
                                                        jsonObject.put("index", pageModel.frames.get(position).pageIndex);
                                                        WVStandardEventCenter.postNotificationToJS((IWVWebView)headerIWVWebView, "onPHASwiperChange", jsonObject.toJSONString());
                                                    }
                                                }

                                            }
                                        }

                                        // callJS gets the raw pager position. For example, if
                                        // position 1 holds a frame whose pageIndex is 5, the
                                        // header receives {"index":5} while callJS sends index 1.
                                        callJS(context, position);
                                    }
                                });

                                // The return is inside the null check. With a null callback the
                                // loop goes on and may register listeners on further matching
                                // fragments.
                                if (callback != null) {
                                    // Success is reported after the first matching pager is
                                    // registered.
                                    callback.onSuccess(null);
                                    return;
                                }
                            }

                        }
                    }
                }
            }

            // Reached when there is no fragment manager, no tab fragment, a missing or negative
            // index, or no pager whose page index matches. With a null callback, none of these
            // cases is reported at all.
            if (callback != null) {
                callback.onFail("operation failed");
            }
        }

        /**
         * Sends the same swiperChange payload twice: once to the script engine, and once as a
         * "swiper_change" event script to the web content, built from the whole envelope object.
         */
        private void callJS(Context context, int index) {
            // The container is looked up again on every selection. If none is found at that
            // moment, neither the script message nor the web event is sent.
            IPHAContainer phaContainer = getTabContainer(context);
            if (phaContainer != null) {
                // send message to script
                JSONObject jsonObject = new JSONObject();
                // For position 2 the envelope is
                // {"msgType":"call","func":"swiperChange","param":{"index":2}}. The same object
                // feeds both sends below.
                jsonObject.put("msgType", "call");
                jsonObject.put("func", "swiperChange");
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("index", index);
                jsonObject.put("param", jsonParam);
                phaContainer.callJS(jsonObject.toJSONString());

                // send event to web
                String dispatchEventString = CommonUtils.getEventScriptString("swiper_change", jsonObject, null);
                // If no event script comes back, only the script-engine message is sent.
                if (!TextUtils.isEmpty(dispatchEventString)) {
                    phaContainer.evaluateJavaScript(dispatchEventString);
                }
            }
        }
    }

    /**
     * Finds the ViewPagerFragment whose header web view is the caller and moves its pager to
     * "index". A missing or negative index, or no match, ends in onFail.
     */
    private static class SetCurrentViewPagerItem extends AbstractJSBridgeHandler {
        static {
            // Unlike RegisterOnViewPagerChange, the pager is chosen by which header is calling.
            // "index" is the item to move to, not a page index to match.
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            FragmentManager fragmentManager = getFragmentManager(context);
            if (fragmentManager != null) {
                // As in RegisterOnViewPagerChange, params are parsed here without a try block.
                JSONObject jsonObject = JSONObject.parseObject(params);
                Integer index = jsonObject.getInteger("index");
                Fragment tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
                // Only the index bounds are checked here. Whether the index exists in the pager is
                // left to setCurrentViewPagerItem.
                if (tabFragment != null && index != null && index >= 0) {
                    List<Fragment> childFragments = tabFragment.getChildFragmentManager().getFragments();
                    for (Fragment childFragment : childFragments) {
                        if (childFragment instanceof ViewPagerFragment) {
                            // This cast assumes the fragment tagged "tag_tab_header_fragment" is a
                            // TabHeaderFragment. Any other type throws ClassCastException.
                            Fragment headerFragment = childFragment.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
                            if (headerFragment != null) {
                                IWebView headerWebView = ((TabHeaderFragment) headerFragment).getWebView();
                                // Only a pager's own header can move it. For example, the header
                                // of pager A calling with {"index":2,"smooth":true} moves pager A
                                // to item 2 with animation.
                                if (headerWebView != null && headerWebView.getWebView() == currentWebView) {
                                    // getBooleanValue returns false when "smooth" is absent.
                                    boolean smooth = jsonObject.getBooleanValue("smooth");
                                    ((ViewPagerFragment) childFragment).setCurrentViewPagerItem(index, smooth);
                                    // Here the return sits outside the callback check, so the
                                    // search stops at the first match even when the callback is
                                    // null.
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // Reached when there is no fragment manager, no tab fragment, a bad index, or no pager
            // whose header view is the caller.
            if (callback != null) {
                callback.onFail("operation failed");
            }
        }
    }

    /**
     * Relays "data" from the caller, together with the caller's URL as origin, to the script
     * engine or to page web views. It never calls the callback.
     */
    private static class PostMessage extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            // targetOrigin picks the route. "jsengine" goes to the script engine. Any other
            // non-empty value except "*" goes only to page views with the same URL key. Empty,
            // missing or "*" goes to every page view.
            String targetOrigin = jsonObject.getString("targetOrigin");
            ITabContainer phaContainer = getTabContainer(context);

            // With no container, nothing is sent.
            if (phaContainer == null) {
                return;
            }

            if ("jsengine".equals(targetOrigin)) {
                if (phaContainer != null) {
                    JSONObject subJsonObject = new JSONObject();
                    subJsonObject.put("msgType", "call");
                    subJsonObject.put("func", "message");
                    JSONObject subJsonParam = new JSONObject();
                    // "data" is read with getJSONObject, so it is forwarded as an object. For
                    // example, {"targetOrigin":"jsengine","data":{"a":1}} becomes param
                    // {"data":{"a":1},"origin":<caller URL>}, and origin is left out when there is
                    // no caller view.
                    subJsonParam.put("data", jsonObject.getJSONObject("data"));
                    if (currentWebView != null) {
                        subJsonParam.put("origin", currentWebView.getUrl());
                    }
                    subJsonObject.put("param", subJsonParam);
                    phaContainer.callJS(subJsonObject.toJSONString());
                }
            } else if (!TextUtils.isEmpty(targetOrigin) && !TextUtils.equals("*", targetOrigin)) {
                // The key is computed once from targetOrigin and then compared with the URL key of
                // each candidate view in the overloaded sendPostMessage.
                String key = CommonUtils.getUrlKey(targetOrigin);
                List<IPageFragment> pageFragmentList = phaContainer.getPageFragments();
                // A ViewPagerFragment sends only to its child page fragments, not to itself. A
                // PageFragment sends to itself, then to its child page fragments such as a header.
                // Any other page fragment sends only to itself.
                for (IPageFragment pageFragment : pageFragmentList) {
                    if (pageFragment instanceof ViewPagerFragment) {
                        List<Fragment> pageFragments = ((Fragment) pageFragment).getChildFragmentManager().getFragments();
                        for (Fragment fragment : pageFragments) {
                            if (fragment instanceof IPageFragment) {
                                sendPostMessage(jsonObject, currentWebView, ((IPageFragment) fragment).getWebView(), key);
                            }
                        }
                    } else if (pageFragment instanceof PageFragment) {
                        sendPostMessage(jsonObject, currentWebView, pageFragment.getWebView(), key);
                        List<Fragment> pageFragments = ((Fragment) pageFragment).getChildFragmentManager().getFragments();
                        for (Fragment fragment : pageFragments) {
                            if (fragment instanceof IPageFragment) {
                                sendPostMessage(jsonObject, currentWebView, ((IPageFragment) fragment).getWebView(), key);
                            }
                        }
                    } else {
                        sendPostMessage(jsonObject, currentWebView, pageFragment.getWebView(), key);
                    }
                }

            } else {
                // The calling web view is not excluded here, so it also receives its own message
                // if it is one of the page views.
                List<IPageFragment> pageFragmentList = phaContainer.getPageFragments();
                for (IPageFragment pageFragment : pageFragmentList) {
                    if (pageFragment instanceof ViewPagerFragment) {
                        List<Fragment> pageFragments = ((Fragment) pageFragment).getChildFragmentManager().getFragments();
                        for (Fragment fragment : pageFragments) {
                            if (fragment instanceof IPageFragment) {
                                sendPostMessage(jsonObject, currentWebView, ((IPageFragment) fragment).getWebView(), "*");
                            }
                        }
                    } else if (pageFragment instanceof PageFragment) {
                        sendPostMessage(jsonObject, currentWebView, pageFragment.getWebView(), "*");
                        List<Fragment> pageFragments = ((Fragment) pageFragment).getChildFragmentManager().getFragments();
                        for (Fragment fragment : pageFragments) {
                            if (fragment instanceof IPageFragment) {
                                sendPostMessage(jsonObject, currentWebView, ((IPageFragment) fragment).getWebView(), "*");
                            }
                        }
                    } else {
                        sendPostMessage(jsonObject, currentWebView, pageFragment.getWebView(), "*");
                    }
                }
            }
        }

        /**
         * Skips any target whose wrapper is null or whose view is not an IWVWebView, since
         * WVStandardEventCenter posts only to IWVWebView.
         */
        private void sendPostMessage(JSONObject jsonObject, IWVWebView currentWebView, IWebView webVeiw, String key) {
            if (webVeiw != null) {
                View webView = webVeiw.getWebView();
                if (webView instanceof IWVWebView) {
                    IWVWebView iwvWebView = (IWVWebView)webView;
                    // The target's key comes from its current URL at send time, so navigation
                    // inside a page changes which targeted messages it receives.
                    String tempKey = CommonUtils.getUrlKey(iwvWebView.getUrl());
                    // A web view whose URL key is empty only receives broadcasts, never targeted
                    // messages.
                    if ("*".equals(key) || (!TextUtils.isEmpty(tempKey) && tempKey.equals(key))) {
                        sendPostMessage(jsonObject, currentWebView, iwvWebView);
                    }
                }
            }
        }

        /**
         * Builds the same data and origin pair used on the script-engine route and posts it to the
         * target view as a "message" event.
         */
        private void sendPostMessage(JSONObject jsonObject, IWVWebView currentWebView, IWVWebView iwvWebView) {
            JSONObject data = new JSONObject();
            data.put("data", jsonObject.getJSONObject("data"));
            if (currentWebView != null) {
                data.put("origin", currentWebView.getUrl());
            }
            WVStandardEventCenter.postNotificationToJS(iwvWebView, "message", data.toJSONString());
        }
    }

    /**
     * Parses params as an array of page models. The tab fragment gets the whole array, and every
     * fragment whose page path has the same URL key gets the matching entry.
     */
    private static class UpdatePageProperties extends AbstractJSBridgeHandler {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void handle(Context context, IWVWebView currentWebView, String method, String params, IDataCallback<String> callback) {
            // Every failure in parsing, casting or updating lands in the catch at the end and
            // stops any remaining work.
            try {
                JSONArray jsonArray = JSONObject.parseArray(params);
                if (jsonArray != null) {
                    FragmentManager fragmentManager = getFragmentManager(context);
                    Fragment tabFragment = null;
                    if (fragmentManager != null) {
                        tabFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
                    }

                    // The cast assumes the tagged fragment is a TabFragment. If it is not, the
                    // exception goes to the catch below and the per-page updates are skipped.
                    if (tabFragment != null) {
                        ((TabFragment)tabFragment).updatePageProperties(jsonArray);
                    }

                    // Each entry is matched on its own. For example,
                    // [{"pagePath":"a"},{"pagePath":"b"}] updates the fragments keyed like "a"
                    // with the first entry and those keyed like "b" with the second.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        PHAContainerModel.Page page = jsonArray.getObject(i, PHAContainerModel.Page.class);
                        // Entries with no pagePath only reach the tab fragment.
                        if (!TextUtils.isEmpty(page.pagePath)) {
                            String key = CommonUtils.getUrlKey(page.pagePath);
                            // The container is looked up once per entry that has a pagePath.
                            ITabContainer phaContainer = getTabContainer(context);
                            // Returning here stops all remaining entries too, not just this one.
                            // The callback is never called on any path.
                            if (phaContainer == null) {
                                return;
                            }

                            List<IPageFragment> pageFragmentList = phaContainer.getPageFragments();
                            for (IPageFragment pageFragment : pageFragmentList) {
                                // A ViewPagerFragment is never compared itself; only its children
                                // are. Other page fragments are compared directly, and their
                                // children are not searched here, unlike in PostMessage.
                                if (pageFragment instanceof ViewPagerFragment) {
                                    List<Fragment> pageFragments = ((Fragment) pageFragment).getChildFragmentManager().getFragments();
                                    for (Fragment fragment : pageFragments) {
                                        if (fragment instanceof IPageFragment) {
                                            PHAContainerModel.Page tempPage = ((IPageFragment) fragment).getPageModel();
                                            if (tempPage != null && !TextUtils.isEmpty(tempPage.pagePath)) {
                                                String tempKey = CommonUtils.getUrlKey(tempPage.pagePath);
                                                // Every fragment with an equal key is updated, so
                                                // pages that share a URL key all take the same
                                                // entry.
                                                if (TextUtils.equals(key, tempKey)) {
                                                    ((IPageFragment)fragment).updatePageModel(page);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    PHAContainerModel.Page tempPage = pageFragment.getPageModel();
                                    if (tempPage != null && !TextUtils.isEmpty(tempPage.pagePath)) {
                                        String tempKey = CommonUtils.getUrlKey(tempPage.pagePath);
                                        if (TextUtils.equals(key, tempKey)) {
                                            pageFragment.updatePageModel(page);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // The error is only printed. Entries after the failing one are never processed.
                e.printStackTrace();
            }

        }
    }
}
