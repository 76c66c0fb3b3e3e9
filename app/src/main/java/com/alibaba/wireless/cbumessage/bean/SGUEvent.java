package com.alibaba.wireless.cbumessage.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * Event passed from PelriTo views to business logic.
 */
@Keep
public class SGUEvent {
    /**
     * 事件类型
     */
    public String type;
    /**
     * action 区分 功能
     */
    public String action;
    /**
     * 事件数据，按 type 区分
     */
    public JSONObject data;
}
