// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.TemplateParser. The engine itself is not here.
package com.taobao.pha.core.utils;

public class TemplateParser {
    public com.alibaba.fastjson.JSONObject parseJsonObjectTemplate(com.alibaba.fastjson.JSONObject p0, Object p1) { return null; }
}
