package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.alibaba.wireless.mvvm.binding.IAnimateSync;

import ease.EaseAnimator;
import bindview.AnimateContext;

/**
 * Starts the ease animation named in the context and always reports it handled.
 */
public final class EaseAnimateSync implements IAnimateSync {

    @Override
    public final boolean executeSync(AnimateContext anim, IViewModel viewModel) {

        // EaseType.valueOf throws if the name matches no constant.
        EaseType type = EaseType.valueOf(anim.getValue());
        EaseAnimator
                .of(type)
                .duration(anim.getDuration())
                .start(anim.getView());

        return true;
    }

}
