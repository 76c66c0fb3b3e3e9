/*
 * Serializable holder for one request node: its input and output types, the request parameter data
 * as a string, and its prefetch parameters.
 */
package com.alibaba.wireless.container.prefetch.model;

import com.alibaba.wireless.net.NetRequest;

import java.io.Serializable;

/**
 * 请求信息
 */
public class CacheRequestNode implements Serializable {
    /**
     * A fixed version id lets stored nodes deserialize after compatible changes to this class.
     */
    private static final long serialVersionUID = 964758678648567863L;

    // 输入类型
    public Class<?> inputClass;
    // 输出类型
    public Class<?> outputClass;
    // 请求参数数据
    public String inputData;
    // 预取参数
    public NetRequest.PrefetchParams prefetchParams;
}
