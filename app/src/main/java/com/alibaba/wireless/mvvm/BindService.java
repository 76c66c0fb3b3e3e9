/*
 * Declares the contract for inflating a layout and binding it to a view model, with overloads
 * taking a bind context, an activity or a fragment, each returning the resulting view.
 */
package com.alibaba.wireless.mvvm;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.Service;

public interface BindService extends Service {

    public View bind(com.alibaba.wireless.mvvm.support.BindContext context, int layoutId, IViewModel bindObject);

    public View bind(com.alibaba.wireless.mvvm.support.BindContext context, int layoutId, IViewModel bindObject, boolean autoAttach);

    public View bind(Activity activity, int layoutId, IViewModel bindObject);
    public View bind(Fragment fragment, int layoutId, IViewModel bindObject);
}
