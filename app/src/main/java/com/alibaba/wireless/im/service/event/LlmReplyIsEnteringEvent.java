/*
 * Passes one fastjson JSONObject, set once in the constructor and stored by reference, not copied,
 * so later changes to it show through.
 */
package com.alibaba.wireless.im.service.event;

import com.alibaba.fastjson.JSONObject;

public class LlmReplyIsEnteringEvent {
    private JSONObject jsonObject;
    public LlmReplyIsEnteringEvent(JSONObject jsonObject){
        this.jsonObject = jsonObject;
    }
    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
