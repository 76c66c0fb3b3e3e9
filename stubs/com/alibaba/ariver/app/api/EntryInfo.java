// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.EntryInfo: what the loading screen shows of an
// app (title, icon, slogan) and its extra info; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public class EntryInfo {
    public com.alibaba.fastjson.JSONObject extraInfo;
    public String iconUrl;
    public String slogan;
    public String title;
}
