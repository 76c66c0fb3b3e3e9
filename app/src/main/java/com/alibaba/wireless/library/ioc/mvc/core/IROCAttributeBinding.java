/*
 * Contract for refreshing one attribute of a target view from a controller, given a path and an
 * attribute type code.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;

public interface IROCAttributeBinding {
    public void updateView(View target, ROCController mRocController,
                           ROCXPath pathObj, int attrType);
}
