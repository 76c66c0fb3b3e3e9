/*
 * Plain holder handed to ZyFragment. It carries the callback for its events, a type string
 * compared with the ZY_TYPE constants, and a data map read through the ZY_DATA keys.
 */
package com.taobao.message.zhouyi.container.fragment;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class ZyFragmentContext {

    /**浮层类型**/
    public static final String        ZY_TYPE_NATIVE         = "native";                          // native
    public static final String        ZY_TYPE_WEEX           = "weex";                            // weex
    public static final String        ZY_TYPE_H5             = "h5";                              // h5

    /**key**/
    public static final String        ZY_DATA_WEEX_DATA      = "weexData";                        // weex渲染数据
    public static final String        ZY_DATA_WEEX_BUNDLE_URL= "weex_bundle_url";                 // weex页面地址

    /**
     * Every ZyFragment forward checks this for null first, so leaving it unset silences all
     * callbacks.
     */
    public ZyFragmentCallBack        zyCallBack;
    public String                    zyType;
    public Map<String,Object>        zyData;
    public boolean                   zyDelayed;                                                  // 是否延迟创建占位

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

}
