package com.alibaba.wireless.net.support.etag;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 支持缓存, 这是一个Mtop请求Request的标识, 任何Mtop请求如果要求支持ETag需要定义类实现它.
 */
@Deprecated
public interface AliEtagRequest extends IMTOPDataObject {

    /**
     * 设置ETag
     */
    void setAliETag(String etag);

}
