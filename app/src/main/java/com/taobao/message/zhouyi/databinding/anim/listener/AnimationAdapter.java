/*
 * A listener base with empty defaults for every Animator callback, plus two extra no-op hooks: an
 * end callback that carries a value, and a float progress update. Subclasses override only what
 * they need.
 */
package com.taobao.message.zhouyi.databinding.anim.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;

import com.alibaba.wireless.belrevia.Dog;

@TargetApi(11)
public abstract class AnimationAdapter extends AnimatorListenerAdapter{
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public void onAnimationEnd(Animator animation, Object valueObj) {
    }

    public void onAnimationUpdate(float v) {
    }
}
