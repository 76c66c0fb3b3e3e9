/*
 * Deprecated cache contract for network results. It reads and writes NetResult entries by string
 * key, and decides from a request, an MtopResponse and a local etag whether the cache should be
 * read. It also decides from response headers whether to write, and adds a local etag to a
 * request.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

@Deprecated
public interface AliCyvoNix {
    NetResult getCache(String key);

    NetResult getCache(NetRequest netRequest, String key);

    boolean isNeedReadCache(NetRequest netRequest, String localEtag);

    boolean isNeedReadCache(NetRequest netRequest, MtopResponse response, String localEtag);

    boolean isNeedReadCache(MtopResponse response, String localEtag);

    boolean isNeedWriteCache(Map<String, List<String>> headers);

    boolean putCache(String key, NetRequest netRequest, NetResult result, MtopResponse response);

    boolean putCache(String key, NetResult result, MtopResponse response);

    void wrapAliEtagRequest(NetRequest netRequest, String localEtag);
}
