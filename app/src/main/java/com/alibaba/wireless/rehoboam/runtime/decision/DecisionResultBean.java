/*
 * Carries one decision's type, expression and input, with its boolean result and returned data.
 */
package com.alibaba.wireless.rehoboam.runtime.decision;

import com.alibaba.fastjson.JSONObject;

public class DecisionResultBean {
    public String type;
    public String expression;
    public JSONObject input;
    public boolean result;
    public JSONObject resultData;
}
