// Stand-in for the AliWeex adapter SDK interface com.alibaba.aliweex.adapter.module.prefetch.IRemoteConfig: the remote
// switches of link prefetching (on or off, how many pages are kept, the delay, the URL parameters ignored); the app
// implements it.
package com.alibaba.aliweex.adapter.module.prefetch;

import java.util.List;

public interface IRemoteConfig {
    boolean isSwitchOn();

    int getMaxCacheNum();

    long getDelay();

    List<String> getIgnoreParamsBlackList();
}
