/*
 * Declares the callbacks a plugin page receives as its view is created and rendered, as it is
 * closed, and as its hidden state changes, plus string names for four appearance phases.
 */
package com.alibaba.wireless.plugin.container;

import android.os.Bundle;
import android.view.View;

public interface IRapPageLifecycle {
    /**
     * Interface fields are implicitly public static final, so these phase names are shared
     * constants.
     */
    String WILL_APPEAR = "WillAppear";
    String DID_APPEAR = "DidAppear";
    String WILL_DISAPPEAR = "WillDisappear";
    String DID_DISAPPEAR = "DidDisappear";


    /**
     * 插件将要创建View
     */
    public void onPluginCreate();

    public void onFragmentHiddenChange(boolean hidden);
    /**
     * 插件视图已经创建
     */
    public void onPluginCreated();

    /**
     * 插件将要关闭
     */
    public void onPluginClose();

    /**
     * 插件已经关闭了
     */
    public void onPluginClosed();


    /**
     * 插件的view 已经渲染完成
     */
    public void onPluginViewRendered(View view, Bundle savedInstanceState);
}
