/*
 * Bundle contract: dependency names, pre-initialization from JSON parameters, a location string
 * and an init step.
 */
package com.alibaba.wireless.sharelibrary;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public interface IBundleBase {
    public ArrayList<String> getInitDependency();
    public void preInit(JSONObject params);
    public String getLocation();
    public void init();
}
