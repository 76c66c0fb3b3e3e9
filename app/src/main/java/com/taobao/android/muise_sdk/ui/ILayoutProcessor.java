/*
 * Lets a component adjust a node's frame. modifyFrame returns nothing, so any change must be made
 * to the Rect passed in.
 */
package com.taobao.android.muise_sdk.ui;

import android.graphics.Rect;

/**
 * 定义处理frame事件的接口
 **/
public interface ILayoutProcessor {
    void modifyFrame(Rect original);
}
