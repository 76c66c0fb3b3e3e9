/*
 * Starts an ease animation, built from an animate event's type and duration, on that event's view.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.alibaba.wireless.mvvm.binding.IAnimateSync;

import ease.EaseAnimator;
import com.alibaba.wireless.mvvm.event.AnimateEvent;

public final class EaseAnimateSync implements IAnimateSync {

    @Override
    public final boolean executeSync(AnimateEvent anim, IViewModel viewModel) {

        // The event's type string is resolved by name through EaseType.valueOf, so it must match
        // an ease type name exactly.
        EaseType type = EaseType.valueOf(anim.getType());
        EaseAnimator
                .of(type)
                .duration(anim.getDuration())
                .start(anim.getView());

        // Returns true whenever the animation was started without throwing.
        return true;
    }

}
