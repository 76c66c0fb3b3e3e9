/*
 * Lets one listener class serve two kinds of click target. The constructor stores a kind and a
 * target, and onClick passes the target and the clicked view to the matching static handleClick.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.capture.service.CaptureService;

/* Shared click listener: kind 0 forwards to an A2UIDebugView, any other kind to a CaptureService. */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target is untyped, so the caller must pair it with the right kind; a mismatch only shows
     * up on a click, as a ClassCastException.
     */
    public ViewClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                A2UIDebugView.handleClick((A2UIDebugView) target, view);
                return;
            default:
                CaptureService.handleClick((CaptureService) target, view);
                return;
        }
    }
}
