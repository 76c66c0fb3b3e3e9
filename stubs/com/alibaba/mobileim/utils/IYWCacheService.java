// Stand-in for the IM SDK interface IYWCacheService (com.alibaba.mobileim.utils.IYWCacheService): iywcache service: the methods the app's implementations give.
package com.alibaba.mobileim.utils;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWCacheService {
    void getCacheSize(IWxCallback cb);

    void clearCache(IWxCallback cb);
}
