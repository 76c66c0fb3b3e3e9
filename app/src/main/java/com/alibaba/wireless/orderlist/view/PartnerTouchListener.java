/*
 * Touch listener that tells the scroll partner's HeaderLayout a partner scroll is starting each
 * time a finger goes down.
 */
package com.alibaba.wireless.orderlist.view;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

public final class PartnerTouchListener implements View.OnTouchListener {
    public final AppBarScrollPartner scrollPartner;

    public PartnerTouchListener(AppBarScrollPartner appBarScrollPartner) {
        this.scrollPartner = appBarScrollPartner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AppBarScrollPartner appBarScrollPartner = this.scrollPartner;
        HeaderLayout headerLayout = appBarScrollPartner.partner;
        // Only ACTION_DOWN triggers the call; other actions are ignored, and a null partner skips
        // it.
        if (headerLayout != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            headerLayout.onPartnerScrollStart();
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
