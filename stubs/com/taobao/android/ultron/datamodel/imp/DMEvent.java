// Stand-in for the Ultron data-model SDK class DMEvent: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class DMEvent {
    public com.alibaba.fastjson.JSONObject getFields() { return null; }
}
