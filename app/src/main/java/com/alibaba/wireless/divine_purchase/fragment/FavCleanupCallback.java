/*
 * Dialog callback that opens the favorites cleanup page through NavRouter on confirm and keeps the
 * default cancel behaviour.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.net.Uri;

import app.dialog.ResendDialog;

import app.nav2.NavRouter;

public final class FavCleanupCallback extends ResendDialog.ResendCallback {
    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        NavRouter.create(null).navigate(Uri.parse("http://workbench.fav.m.example/index.html"));
    }
}
