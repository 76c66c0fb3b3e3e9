/*
 * Contract for binding a view to a view model under a string key.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

public interface ISyncToModel {
    void bind(View view, String bindingKey, IViewModel iViewModel);
}
