/*
 * Bundles the config and the handlers NSR uses into one holder, filled through its nested Builder.
 * Each Builder creates its single adapter in its constructor, so every setter writes straight into
 * that adapter and build returns the same instance each time. Setters called after build still
 * change the adapter already handed out, and builder() exposes the Builder that does it.
 */
package com.taobao.pha.core.nsr;

public class NSRAdapter {

    public static class Builder {
        private NSRAdapter mAdapter;

        public Builder() {
            mAdapter = new NSRAdapter();
        }

        public Builder setConfig(INSRConfig config) {
            mAdapter.mNSRConfig = config;
            return this;
        }

        public Builder setNSRHandler(INSRHandler handler) {
            mAdapter.mNSRHandler = handler;
            return this;
        }

        public Builder setPageCacheHandler(INSRPageCacheHandler handler) {
            mAdapter.mPageCacheHandler = handler;
            return this;
        }

        public Builder setResourceHandler(INSRResourceHandler handler) {
            mAdapter.mModuleResourceHandler = handler;
            return this;
        }

        public Builder setDataHandler(INSRDataHandler handler) {
            mAdapter.mNSRDataHandler = handler;
            return this;
        }

        public Builder setResultHandler(INSRResultHandler handler) {
            mAdapter.mNSRResultHandler = handler;
            return this;
        }

        public NSRAdapter build() {
            // Links the adapter back to its builder so builder() can return it; before this,
            // builder() gives null.
            mAdapter.mBuilder = this;
            return mAdapter;
        }

    }

    /**
     * Any handler not set on the Builder stays null, and its getter returns null, so readers must
     * check.
     */
    private INSRConfig mNSRConfig;
    private INSRHandler mNSRHandler;
    private INSRPageCacheHandler mPageCacheHandler;
    private INSRResourceHandler mModuleResourceHandler;
    private INSRDataHandler mNSRDataHandler;
    private INSRResultHandler mNSRResultHandler;

    private Builder mBuilder;

    /**
     * Private, so adapters can only be obtained through Builder.build.
     */
    private NSRAdapter() {}

    public INSRConfig getConfig() {
        return mNSRConfig;
    }

    public INSRHandler getNSRHandler() {
        return mNSRHandler;
    }

    public INSRPageCacheHandler getPageCacheHandler() {
        return mPageCacheHandler;
    }

    public INSRDataHandler getDataHandler() {
        return mNSRDataHandler;
    }

    public INSRResourceHandler getResourceHandler() {
        return mModuleResourceHandler;
    }

    public INSRResultHandler getResultHandler() {
        return mNSRResultHandler;
    }

    public Builder builder() {
        return mBuilder;
    }

}
