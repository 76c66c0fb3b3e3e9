// Stand-in for the Ultron data-model SDK class DMComponent: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class DMComponent {
    public com.alibaba.fastjson.JSONObject getData() { return null; }
    public String getKey() { return null; }
}
