/*
 * Holds an IResCacheHandler and an IResCacheConfig and can be made only through Builder. The
 * Builder creates one adapter in its constructor, its setters write into that adapter, and build
 * returns it as is, so later setter calls on the same Builder still change the built adapter.
 */
package com.taobao.pha.core.rescache;

public class ResCacheAdapter {
    private IResCacheHandler mResCacheHandler;
    private IResCacheConfig mResCacheConfig;

    private ResCacheAdapter(){}

    public IResCacheHandler getHandler() {
        return mResCacheHandler;
    }

    public IResCacheConfig getConfig() {
        return mResCacheConfig;
    }

    public static class Builder {
        private ResCacheAdapter mAdapter;

        public Builder(){
            mAdapter = new ResCacheAdapter();
        }

        public Builder setHandler(IResCacheHandler hdl) {
            mAdapter.mResCacheHandler = hdl;
            return this;
        }

        public Builder setConfig(IResCacheConfig config) {
            mAdapter.mResCacheConfig = config;
            return this;
        }

        public ResCacheAdapter build() {
            return mAdapter;
        }
    }
}
