// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.INavigationBarModuleAdapter:
// the navigation-bar module hands page requests to the app's adapter. Each method answers null when
// the request was carried out, or a WXError describing the failure. The engine itself is not here.
package com.alibaba.aliweex.adapter;

import com.alibaba.aliweex.WXError;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public abstract class INavigationBarModuleAdapter {

    /** Told which item of a navigation-bar slot the user tapped (0 for a single-item slot). */
    public interface OnItemClickListener {
        void onClick(int index);
    }

    public abstract WXError hasMenu(WXSDKInstance instance, JSONObject options);
    public abstract WXError getHeight(WXSDKInstance instance);
    public abstract WXError setTitle(WXSDKInstance instance, JSONObject options);
    public abstract WXError setMoreItem(WXSDKInstance instance, JSONObject options, OnItemClickListener listener);
    public abstract WXError setLeftItem(WXSDKInstance instance, JSONObject options, OnItemClickListener listener);
    public abstract WXError setRightItem(WXSDKInstance instance, JSONObject options, OnItemClickListener listener);
    public abstract WXError setBadgeStyle(WXSDKInstance instance, JSONObject options);
    public abstract WXError setStyle(WXSDKInstance instance, JSONObject options);
    public abstract WXError setTransparent(WXSDKInstance instance, JSONObject options);
    public abstract WXError getStatusBarHeight(WXSDKInstance instance);
    public abstract WXError show(WXSDKInstance instance, JSONObject options);
    public abstract WXError hide(WXSDKInstance instance, JSONObject options);
}
