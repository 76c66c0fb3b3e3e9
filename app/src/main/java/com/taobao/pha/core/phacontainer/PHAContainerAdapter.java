/*
 * Bundles five pluggable handlers a container depends on: title bar, JS API, JS bridge, web view
 * factory and user tracking. Instances are built only through the nested Builder. Each Builder
 * setter writes straight into one adapter created with the Builder, and build returns that same
 * object. A handler that was never set stays null, and its getter returns null.
 */
package com.taobao.pha.core.phacontainer;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHAJSBridgeHandler;

public class PHAContainerAdapter {

    private ITitleBar mTitleBar;
    private IJSApi mApi;
    private IPHAJSBridgeHandler mJSBridgeHandler;
    private IWebViewFactory mWebViewFactory;
    private IUserTrack mUserTrack;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    /**
     * Private, so Builder is the only way to create an adapter.
     */
    private PHAContainerAdapter(){

    }

    public static class Builder {

        /**
         * The one adapter every setter writes into and that build hands out.
         */
        private PHAContainerAdapter mAdapter;

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
        }

        public Builder(){
            // Created up front, so setters called after build still change the adapter already
            // returned, and a second build returns the same object.
            mAdapter = new PHAContainerAdapter();
        }

        /**
         * Each setter returns this, so calls can be chained; setting a field again overwrites the
         * earlier value.
         */
        public Builder setTitleBar(ITitleBar titleBar) {
            mAdapter.mTitleBar = titleBar;
            return this;
        }

        public Builder setApi(IJSApi api){
            mAdapter.mApi = api;
            return this;
        }

        public Builder setJSBridgeHandler(IPHAJSBridgeHandler handler) {
            mAdapter.mJSBridgeHandler = handler;
            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory webViewFactory) {
            mAdapter.mWebViewFactory = webViewFactory;
            return this;
        }

        public Builder setUserTrackHandler(IUserTrack userTrack) {
            mAdapter.mUserTrack = userTrack;
            return this;
        }

        public PHAContainerAdapter build(){
            return mAdapter;
        }

    }


    public ITitleBar getTitleBar() {
        return mTitleBar;
    }

    public IJSApi getApi() {
        return mApi;
    }

    public IPHAJSBridgeHandler getJSBridgeHandler() {
        return mJSBridgeHandler;
    }

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }


}
