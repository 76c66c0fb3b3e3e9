/*
 * Groups four optional monitor handlers behind the IPHAMonitor getters. A Builder creates one
 * PHAMonitor up front, and its setters write straight into that object's private fields, which a
 * nested class may access. build hands back that same object.
 */
package com.taobao.pha.core;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Read-only holder of the monitor handlers; any handler left unset is returned as null.
 */
public class PHAMonitor implements IPHAMonitor {

    private IPHAMonitorHandler mNSRMonitor;

    private IPHAMonitorHandler mResCacheMonitor;

    private IPHAMonitorHandler mPrefetchDataMonitor;

    private IPHAMonitorHandler mTabContainerMonitor;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    public static class Builder {

        /**
         * Created in the constructor and returned by build, so a setter called after build still
         * changes the monitor already handed out, and a second build returns the same object.
         */
        private PHAMonitor mMonitor;

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
        }

        public Builder() {
            mMonitor = new PHAMonitor();
        }

        /**
         * Each setter overwrites any earlier value and accepts null, which leaves the matching
         * getter returning null.
         */
        public Builder setNSRMonitor(IPHAMonitorHandler monitor) {
            mMonitor.mNSRMonitor = monitor;
            return this;
        }

        public Builder setResCacheMonitor(IPHAMonitorHandler monitor) {
            mMonitor.mResCacheMonitor = monitor;
            return this;
        }

        public Builder setPrefetchDataMonitor(IPHAMonitorHandler monitor) {
            mMonitor.mPrefetchDataMonitor = monitor;
            return this;
        }

        public Builder setTabContainerMonitor(IPHAMonitorHandler monitor) {
            mMonitor.mTabContainerMonitor = monitor;
            return this;
        }

        public PHAMonitor build() {
            return mMonitor;
        }
    }

    @Override
    public IPHAMonitorHandler getNSRMonitor() {
        return mNSRMonitor;
    }

    @Override
    public IPHAMonitorHandler getResCacheMonitor() {
        return mResCacheMonitor;
    }

    @Override
    public IPHAMonitorHandler getPrefetchDataMonitor() {
        return mPrefetchDataMonitor;
    }

    @Override
    public IPHAMonitorHandler getTabContainerMonitor() {
        return mTabContainerMonitor;
    }
}
