/*
 * Attaches a handler for one event type to a view; SyncRegister maps each type key to an
 * implementation.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

public interface IEventSync {

    void bindEvent(View view, String eventName, BindContext bindContext);
}
