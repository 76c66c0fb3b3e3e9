package com.alibaba.wireless.mvvm.binding;

import com.alibaba.wireless.mvvm.IViewModel;

import bindview.AnimateContext;

public interface IAnimateSync{

    /**
     * Called by AnimationBinding.execute, which ignores the returned boolean.
     */
    boolean executeSync(AnimateContext animateContext, IViewModel viewModel);
}
