/*
 * Routes one click listener to two handlers by kind: kind 0 passes target, which must then be an
 * AlertDialog, to IMCardInterceptor.dismissDialog, and any other kind passes it, which must then
 * be a QuickMergeSupplierView, to onSearchClick; a wrong type throws ClassCastException.
 */
package com.alibaba.wireless.im.init;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.wireless.newsearch.result.view.merge.QuickMergeSupplierView;

/**
 * Dispatch the click event to the target class
 */
public final class DispatchClickListener implements View.OnClickListener
{
    public final int kind;

    public final KeyEvent.Callback target;

    public DispatchClickListener(KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v)
    {
        int kind = this.kind;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
                IMCardInterceptor.dismissDialog((AlertDialog) target, v);
                return;
            default:
                QuickMergeSupplierView.onSearchClick((QuickMergeSupplierView) target, v);
                return;
        }
    }
}
