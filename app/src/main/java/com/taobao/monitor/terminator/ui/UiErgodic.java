package com.taobao.monitor.terminator.ui;

import android.view.View;

/**
 * 界面遍历器
 */
public interface UiErgodic {

    /**
     * 遍历一个界面树，并且回调一个方法
     *
     * @param decorView 界面顶层控件
     */
    void ergodic(View decorView);

}
