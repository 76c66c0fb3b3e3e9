/*
 * Abstract DX event handler whose subclasses must also implement a destroy callback.
 */
package com.alibaba.wireless.livecore.leakfix;

import com.taobao.android.pelrito.DXAbsEventHandler;

/**
 * 处理监听生命周期事件
 */
public abstract class DxEventLifeCycleHandler extends DXAbsEventHandler {
    public abstract void onDestroy();
}
