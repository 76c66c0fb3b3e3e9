/*
 * Single-method callback that passes a JSON object to change a page's theme.
 */
package com.alibaba.wireless.roc.component.listener;

import com.alibaba.fastjson.JSONObject;

/**
 * 页面联动
 */
public interface LinkageEventListener {
    public void changeTheme(JSONObject data);
}
