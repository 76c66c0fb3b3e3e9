/*
 * Binding target for the InsertCard action JSON: the MTOP request config, the response path to the
 * card, and where and under which task id to insert it.
 */
package com.alibaba.wireless.live.business.list.insertcard.data;

import com.alibaba.fastjson.JSONObject;

/**
 * InsertCard Action 数据
 */
public class ActionBean {
    public JSONObject trackInfo;
    public RequestConfig requestConfig;
    public String dataKey;//这里必须是json,最终取到的值也必须是json
    public int insertIndexOffset;//插入坑位的位置
    public long taskId;

    public static class RequestConfig {
        public String apiName;
        public String apiVersion;
        public JSONObject params;
    }
}
