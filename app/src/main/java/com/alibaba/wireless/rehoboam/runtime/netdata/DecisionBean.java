/*
 * Serializable decision description; RHBDecisionEngine lowercases its type to choose an
 * interceptor.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DecisionBean implements Serializable {
    public String expression;
    public JSONObject input;
    public String type;
    public String version;
}
