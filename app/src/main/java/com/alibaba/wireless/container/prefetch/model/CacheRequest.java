package com.alibaba.wireless.container.prefetch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面请求信息
 */
public class CacheRequest implements Serializable {
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 子请求节点列表
     */
    public List<CacheRequestNode> cacheRequestNodes = new ArrayList<CacheRequestNode>();
}
