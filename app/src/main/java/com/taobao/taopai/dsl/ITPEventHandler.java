/*
 * Handles an event on a view, given a callback and an event object.
 */
package com.taobao.taopai.dsl;

import android.view.View;

/**
 * 事件处理
 */
public interface ITPEventHandler {
    boolean handleEvent(View view, ITPEventCallback itpEventCallback, Object obj);

}
