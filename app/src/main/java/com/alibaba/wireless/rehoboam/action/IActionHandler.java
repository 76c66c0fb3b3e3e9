/*
 * Contract for each registered handler: it names its action and biz code and runs with JSON
 * parameters.
 */
package com.alibaba.wireless.rehoboam.action;

import com.alibaba.fastjson.JSONObject;

public interface IActionHandler {

    public String getBizCode();
    public String getActionName();
    public void handleAction(JSONObject params);

}
