// Stand-in for the remote-business interface com.taobao.tao.remotebusiness.IRemoteCacheListener: called
// when a cached response is available before the call completes.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IRemoteCacheListener extends MtopListener {
    void onCached(MtopCacheEvent event, BaseOutDo pojo, Object requestContext);
}
