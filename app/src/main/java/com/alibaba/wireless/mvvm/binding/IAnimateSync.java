/*
 * Runs an animation event for a view model and reports success as a boolean.
 */
package com.alibaba.wireless.mvvm.binding;

import com.alibaba.wireless.mvvm.IViewModel;

import com.alibaba.wireless.mvvm.event.AnimateEvent;

public interface IAnimateSync{

    boolean executeSync(AnimateEvent animateContext, IViewModel viewModel);
}
