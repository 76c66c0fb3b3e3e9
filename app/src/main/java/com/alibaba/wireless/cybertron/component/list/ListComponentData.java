package com.alibaba.wireless.cybertron.component.list;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * CT的list类组数据
 */
public class ListComponentData extends JSONObject implements ComponentData {
}
