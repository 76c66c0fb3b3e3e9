/*
 * Callback fired with a property code, the controller, the view, its id and extra arguments; it
 * returns a boolean to the caller.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;

public interface IROCListener {

    public boolean onPropertyListener(int property, ROCController rocController,
                                      View view, int viewId, Object... params);

}
