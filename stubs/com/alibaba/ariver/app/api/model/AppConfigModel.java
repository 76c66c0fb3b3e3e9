// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.model.AppConfigModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.model;

public class AppConfigModel {
    /** The mini-app's page paths, as its app config lists them; null when the config gives none. */
    private java.util.List<String> pages;

    public java.util.List<String> getPages() { return pages; }
    public com.alibaba.fastjson.JSONObject getAppLaunchParams() { return null; }
}
