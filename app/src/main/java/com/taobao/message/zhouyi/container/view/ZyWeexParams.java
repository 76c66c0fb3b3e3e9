/*
 * Carries the inputs that ZyWeexViewManager.createZyWeexView needs; there a width or height of
 * zero selects match-parent or wrap-content.
 */
package com.taobao.message.zhouyi.container.view;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class ZyWeexParams {
    public Context context;
    public String wxURL;
    public String wxData;
    public ZyWeexViewCallBack zyCallBack;
    public int width;
    public int height;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }
}
