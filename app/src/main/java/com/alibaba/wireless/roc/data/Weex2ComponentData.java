package com.alibaba.wireless.roc.data;

import com.alibaba.fastjson.JSONObject;

/**
 * The data of a Weex 2 component: a JSONObject (weexInfo with its url and renderData, and the
 * nativeTheme) that also counts as ComponentData, so DefaultConverter passes it through unchanged.
 */
public class Weex2ComponentData extends JSONObject implements ComponentData {
}
