package com.taobao.highway;

import org.json.JSONObject;

/**
 * 获取用户额外添加的HW_HEAD信息
 */
public interface HighwayExHeadListener {
    /**
     * @return 非必填，可为null
     */
    public JSONObject getHWExHead();
}
