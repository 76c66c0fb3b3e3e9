// Stand-in for the package-cache SDK interface com.taobao.zcache.config.IZCacheUpdate.
package com.taobao.zcache.config;

public interface IZCacheUpdate {
    void firstUpdateCount(int count);
}
