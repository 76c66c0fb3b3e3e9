/*
 * Contract for pushing a data object into a view, given its binding key and view model.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

public interface ISyncToView {
    void syncToView(View view, String bindingKey, IViewModel iViewModel, Object data);
}
