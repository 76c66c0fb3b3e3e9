// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.INavigationBarModuleAdapter. The engine itself is not here.
package com.alibaba.aliweex.adapter;

public class INavigationBarModuleAdapter {
    public com.alibaba.aliweex.WXError hasMenu(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public com.alibaba.aliweex.WXError getHeight(com.taobao.weex.WXSDKInstance p0) { return null; }
    public com.alibaba.aliweex.WXError setTitle(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public com.alibaba.aliweex.WXError setMoreItem(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1, Object p2) { return null; }
    public com.alibaba.aliweex.WXError setLeftItem(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1, Object p2) { return null; }
    public com.alibaba.aliweex.WXError setRightItem(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1, Object p2) { return null; }
    public com.alibaba.aliweex.WXError setBadgeStyle(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public com.alibaba.aliweex.WXError setStyle(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public com.alibaba.aliweex.WXError setTransparent(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public com.alibaba.aliweex.WXError getStatusBarHeight(com.taobao.weex.WXSDKInstance p0) { return null; }
    public com.alibaba.aliweex.WXError show(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1) { return null; }
    public com.alibaba.aliweex.WXError hide(com.taobao.weex.WXSDKInstance p0, com.alibaba.fastjson.JSONObject p1) { return null; }
}
