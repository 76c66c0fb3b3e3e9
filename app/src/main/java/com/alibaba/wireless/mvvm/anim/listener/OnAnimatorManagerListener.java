package com.alibaba.wireless.mvvm.anim.listener;

/**
 * 类描述：动画回调事件
 */
public interface OnAnimatorManagerListener {
    // 进场动画执行完毕回调事件
    void onAnimationEnd();

    // 动画执行时进度回调事件
    void onAnimationUpdate(float alpha, float x, float y);
}
