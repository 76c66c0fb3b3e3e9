/*
 * Holds the type, data map, delay flag and lifecycle callback that ZyWeexView reads when building
 * its domain model and handling lifecycle events.
 */
package com.taobao.message.zhouyi.container.view;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class ZyWeexViewContext {

    /**
     * Keys of zyData; ZyWeexViewManager fills them from the params' URL and data.
     */
    public static final String ZY_DATA_WEEX_BUNDLE_URL = "weex_bundle_url";
    public static final String ZY_DATA_WEEX_DATA = "weexData";
    public  String zyType;
    public  Map<String, Object> zyData;
    /**
     * 是否延时加载
     */
    public boolean zyDelayed;

    /**
     * 周易View 业务生命周期回调
     */
    public ZyWeexViewCallBack zyCallBack;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }
}
