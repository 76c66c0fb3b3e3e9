/*
 * Plays the ease animation named by an animate event on that event's view, for the duration the
 * event gives.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseAnimatorApi;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.alibaba.wireless.mvvm.binding.IAnimateSync;
import com.alibaba.wireless.mvvm.event.AnimateEvent;

/**
 * 动画同步器
 *
 */
public class AnimateSync implements IAnimateSync {
    /**
     * 根据动画事件，播放对应类型的动画
     */
    @Override
    public boolean executeSync(AnimateEvent event, IViewModel viewModel) {
        // The event's type string must exactly match an EaseType constant name, or valueOf throws
        // IllegalArgumentException.
        EaseAnimatorApi.type(EaseType.valueOf(event.getType()))
                .duration(event.getDuration()).play(event.getView());
        // Reports success whenever play returns without throwing.
        return true;
    }
}
