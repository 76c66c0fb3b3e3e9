// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.model.AppConfigModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.model;

public class AppConfigModel {
    public Object getPages() { return null; }
    public com.alibaba.fastjson.JSONObject getAppLaunchParams() { return null; }
}
