// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.model.MenuItemCache: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.model;

public class MenuItemCache {
    public com.alibaba.fastjson.JSONArray getData(String p0) { return null; }
}
