package com.taobao.pha.core.tabcontainer;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.phacontainer.IJSApi;

/**
 * Holds the config and the native API; it can only be made through Builder, because the constructor is private.
 */
public class TabContainerAdapter {

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    private TabContainerAdapter() {
    }

    private ITabContainerConfig mConfig;

    private IJSApi mApi;

    private IWebViewFactory mWebViewFactory;

    public ITabContainerConfig getConfig() {
        return mConfig;
    }

    /** The native API that the tab worker's script calls; null unless set. */
    public IJSApi getApi() {
        return mApi;
    }

    /** The factory of the tab pages' web views; null unless set. */
    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    public static class Builder {
        private TabContainerAdapter mAdapter;

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
        }

        public Builder() {
            // Each Builder makes one adapter, and build() returns that same instance each time, so
            // setConfig after build still changes it.
            mAdapter = new TabContainerAdapter();
        }

        public Builder setConfig(ITabContainerConfig config) {
            mAdapter.mConfig = config;
            return this;
        }

        public Builder setApi(IJSApi api) {
            mAdapter.mApi = api;
            return this;
        }

        public Builder setWebViewFactory(IWebViewFactory webViewFactory) {
            mAdapter.mWebViewFactory = webViewFactory;
            return this;
        }

        public TabContainerAdapter build() {
            return mAdapter;
        }
    }
}
