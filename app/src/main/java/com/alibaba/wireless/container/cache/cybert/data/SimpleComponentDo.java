/*
 * Fields fastjson fills from one layout component, with child components nested as instances of
 * the same type.
 */
package com.alibaba.wireless.container.cache.cybert.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SimpleComponentDo {
    public String componentType;
    public String version;

    public String renderType;
    public String templateUrl;

    public JSONObject extraInfo;

    public List<SimpleComponentDo> children;
}
