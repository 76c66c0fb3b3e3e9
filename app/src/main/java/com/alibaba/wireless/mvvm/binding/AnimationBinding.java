/*
 * Pairs an animation context with its view model and dispatches it to the IAnimateSync registered
 * for the nearest class in the view's hierarchy.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

import bindview.AnimateContext;

/**
 * 动画绑定
 * <p>
 * 在 AnimateContext 基础上带上 ViewModel
 */
public final class AnimationBinding extends AnimateContext {

    public final IViewModel viewModel;

    public AnimationBinding(String method, View view, String value, long delay, IViewModel viewModel) {
        super(method, view, value, delay);
        this.viewModel = viewModel;
    }

    public final void execute(SyncRegister syncRegister) {
        Class viewClass = view.getClass(); // Eg. TextView
        IAnimateSync animateSync = null;
        // Each step looks up the exact class only, so for a subclass of Button the loop checks the
        // subclass, then Button, then TextView, and on reaching View it uses the View entry.
        while (true) {
            if (viewClass != null && View.class != viewClass) {// 直到 View 为止
                IAnimateSync sync = syncRegister.getAnimateSync(viewClass);
                if (sync != null) {//直到找到一个注册的 Sync 为止
                    animateSync = sync;
                    break;
                }
            } else {//没找到就当成一个初始View
                animateSync = syncRegister.getAnimateSync(View.class);
                break;
            }
            viewClass = viewClass.getSuperclass();//逐级向父类找
        }

        animateSync.executeSync(this, viewModel);
    }

}
