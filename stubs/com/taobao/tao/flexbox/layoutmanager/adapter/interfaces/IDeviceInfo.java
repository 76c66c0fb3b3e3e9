// Stand-in for the TNode layout-manager SDK interface IDeviceInfo: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IDeviceInfo {
    com.alibaba.fastjson.JSONObject getDeviceInfo(android.content.Context context);
    boolean isFoldableDevice();
}
