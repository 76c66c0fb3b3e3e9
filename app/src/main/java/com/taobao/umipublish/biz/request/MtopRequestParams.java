package com.taobao.umipublish.biz.request;

import java.util.Map;

/**
 * Mtop 请求参数
 */
public interface MtopRequestParams {

    /**
     * 将请求参数转化为 map
     */
    public Map<String, String> toMap();
}
