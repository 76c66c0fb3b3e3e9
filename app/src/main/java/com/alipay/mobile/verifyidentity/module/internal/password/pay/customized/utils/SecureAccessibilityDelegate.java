/*
 * Accessibility delegate that silences its host view. Every override either does nothing or
 * returns a fixed value without calling the superclass, so the host's built-in accessibility
 * handling never runs for these calls.
 */
package com.alipay.mobile.verifyidentity.module.internal.password.pay.customized.utils;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.alibaba.wireless.belrevia.Dog;

@TargetApi(14)
public class SecureAccessibilityDelegate extends View.AccessibilityDelegate {

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Returning true tells the caller the event is already populated, so none of the host's
        // own text is added.
        return true;
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // False keeps events raised by children from being passed further up through this host.
        return false;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return true;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        return null;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
    }
}
