// Stand-in for the package-cache SDK interface com.taobao.zcachecorewrapper.IZCacheCore: the package cache core.
package com.taobao.zcachecorewrapper;

import com.taobao.zcachecorewrapper.model.Error;

public interface IZCacheCore {
    interface UpdateCallback {
        void finish(String packName, Error error);
    }
}
