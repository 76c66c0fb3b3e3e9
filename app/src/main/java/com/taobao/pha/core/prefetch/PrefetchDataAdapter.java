/*
 * Holds the handler and config used for prefetch data, and is assembled through the nested
 * Builder. Each Builder setter writes straight into the single adapter created in the Builder's
 * constructor, and build returns that same instance.
 */
package com.taobao.pha.core.prefetch;

import com.alibaba.wireless.belrevia.Dog;

public class PrefetchDataAdapter {

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    /**
     * Private, so instances are created only through Builder.
     */
    private PrefetchDataAdapter() {
    }
    private IPrefetchDataHandler mPrefetchDataHandler;
    private IPrefetchDataConfig mConfig;

    public IPrefetchDataHandler getHandler() {
        return mPrefetchDataHandler;
    }

    public IPrefetchDataConfig getConfig() {
        return mConfig;
    }

    public static class Builder {
        private PrefetchDataAdapter mAdapter;

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
        }

        public Builder() {
            mAdapter = new PrefetchDataAdapter();
        }

        public Builder setHandler(IPrefetchDataHandler handler) {
            mAdapter.mPrefetchDataHandler = handler;
            return this;
        }

        public Builder setConfig(IPrefetchDataConfig config) {
            mAdapter.mConfig = config;
            return this;
        }

        /**
         * Returns the same object on every call, so setters called after build still change the
         * adapter already returned.
         */
        public PrefetchDataAdapter build() {
            return mAdapter;
        }
    }
}
