/*
 * Cancel listener whose onCancel does nothing; FEISLoadingDialog sets it when the dialog is
 * created non-cancelable.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public CancelListener() {
    }

    // 取消时不做任何处理
    public final void onCancel(DialogInterface dialogInterface) {

    }
}
