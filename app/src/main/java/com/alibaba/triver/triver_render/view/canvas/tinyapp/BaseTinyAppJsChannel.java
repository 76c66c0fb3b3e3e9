/*
 * Base for channels that send call results and named events back to JavaScript.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseTinyAppJsChannel {
    public abstract void sendResultToJs(JSONObject jsonObject, Object ret);
    public abstract void sendEventToJs(String event, JSONObject jsonObject);
}
