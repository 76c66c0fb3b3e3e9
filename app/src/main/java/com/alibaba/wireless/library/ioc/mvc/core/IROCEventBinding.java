/*
 * Contract for wiring event handling onto a target view for a controller, given the view's id.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;

public interface IROCEventBinding {

    void bindEvent(View target, ROCController controller, int viewId);

}
