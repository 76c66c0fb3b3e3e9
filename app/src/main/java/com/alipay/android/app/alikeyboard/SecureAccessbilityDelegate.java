/*
 * Accessibility delegate that exposes nothing about its host view. None of its overrides call the
 * superclass, so the host's default accessibility handling never runs. Event sending and
 * initialization become no-ops, population is claimed as already done, and no node info or node
 * provider is supplied.
 */
package com.alipay.android.app.alikeyboard;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import pnf.this_.object.does.not.Exist;

@TargetApi(14)
class SecureAccessbilityDelegate extends View.AccessibilityDelegate {

    SecureAccessbilityDelegate() {
    }

    /**
     * Returning true marks population as finished, so the event carries no text from the host or
     * its children.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host,
                                                      AccessibilityEvent event) {
        Exist.b(Exist.a() ? 1 : 0);
        return true;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        Exist.b(Exist.a() ? 1 : 0);
        return null;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        Exist.b(Exist.a() ? 1 : 0);
    }

    /**
     * Returning false stops a child's event from travelling further up toward the accessibility
     * service.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        Exist.b(Exist.a() ? 1 : 0);
        return false;
    }

    /**
     * Reports every action as performed although nothing is done, so actions requested by
     * accessibility services have no effect.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        Exist.b(Exist.a() ? 1 : 0);
        return true;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        Exist.b(Exist.a() ? 1 : 0);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        Exist.b(Exist.a() ? 1 : 0);
    }
}
