/*
 * Popup callbacks: onShow receives the HaloPopupWindow, and onDismiss takes no arguments.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.popup.HaloPopupWindow;

/**
 * 浮层生命周期的回调
 */
public interface IHaloPopupLifecycleHook {
    void onShow(HaloPopupWindow haloPopupWindow);

    void onDismiss();
}
