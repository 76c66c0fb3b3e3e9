// Stand-in for the Ultron data-model SDK class DynamicTemplate: only what the app calls.
package com.taobao.android.ultron.common.model;

public class DynamicTemplate {
    public CharSequence containerType;
    public String name;
    public com.alibaba.fastjson.JSONArray type;
    public String url;
    public String version;
}
