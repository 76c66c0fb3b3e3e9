/*
 * Blocks accessibility for the view it is attached to. None of the overrides call the superclass,
 * so the host adds no node info or event text, sends no events through the delegate, and reports
 * actions as done without running them. It holds no state, so one instance could be set on several
 * views.
 */
package com.alipay.mobile.verifyidentity.module.password.pay.customized.utils;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Suppresses accessibility events, node info and actions for the host view.
 */
@TargetApi(14)
public class SecureAccessibilityDelegate extends View.AccessibilityDelegate {

    static {
        Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        // Do nothing.
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // Do nothing.
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Do nothing.
    }

    /**
     * True marks population as complete, so the default filling of the event is skipped.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // Do nothing.
        return true;
    }

    /**
     * Returning false drops each event a child asks to send through this host.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Do nothing.
        return false;
    }

    /**
     * Reports success to the caller although no action is carried out.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Do nothing.
        return true;
    }

    /**
     * Null means the host exposes no virtual view tree.
     */
    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // Do nothing.
        return null;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // Do nothing.
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        // Do nothing.
    }

}
