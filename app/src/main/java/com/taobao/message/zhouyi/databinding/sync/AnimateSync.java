/*
 * Plays an ease animation on the event's view, using the EaseType constant named by the event's
 * type string and the event's duration.
 */
package com.taobao.message.zhouyi.databinding.sync;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseAnimatorApi;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.taobao.message.zhouyi.databinding.binding.IAnimateSync;
import com.taobao.message.zhouyi.databinding.event.AnimateEvent;

/**
 * <p>
 * Package：com.taobao.message.zhouyi.databinding.sync
 * <p>
 * Description 动画同步器
 * <p>
 */
public class AnimateSync implements IAnimateSync {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public boolean executeSync(AnimateEvent event, IViewModel viewModel) {
        // EaseType.valueOf throws IllegalArgumentException when the type string names no constant,
        // so true is returned only after play has started.
        EaseAnimatorApi.type(EaseType.valueOf(event.getType()))
                .duration(event.getDuration())//动画执行时间长度
                .play(event.getView());
        return true;
    }
}
