/*
 * Component data that is itself a fastjson JSONObject, used as a map.
 */
package com.alibaba.wireless.roc.data;

import com.alibaba.fastjson.JSONObject;

public class DinamicComponentData extends JSONObject implements ComponentData{
}
