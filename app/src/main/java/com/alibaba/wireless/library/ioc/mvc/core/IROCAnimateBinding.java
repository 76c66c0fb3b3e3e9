/*
 * Contract for attaching an animation to the view with a given id and swapping its easing type.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;

public interface IROCAnimateBinding {
    public int getViewId();
    public void bindAnim(View view);
    public void changeAnim(EaseType easeType);
}
