/*
 * Serializable record that holds a response's etag and headers with its server result and creation
 * time.
 */
package com.alibaba.wireless.net.support.etag;

import com.alibaba.wireless.net.NetResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Etag数据结构对象
 */
public class AliEtag implements Serializable {

    /**
     * A fixed version id keeps stored instances readable while the field layout stays the same.
     */
    private static final long serialVersionUID = 1;

    /**
     * 缓存的创建时间
     */
    public long createTime;

    /**
     * API返回的etag
     */
    public String etag;

    /**
     * API返回的header信息
     */
    public Map<String, List<String>> header;

    /**
     * API返回的服务端数据
     */
    public NetResult netResult;

}
