package com.alibaba.wireless.dynamic.event;

import java.util.Map;

/**
 * 事件V2
 */
public class NDEventDO {
    /**
     * 事件类型
     */
    public String type;
    /**
     * 事件携带参数
     */
    public Map<String, Object> param;
}
