/*
 * Shows the R.string.hase_save toast; posted to the main thread once a saved image is checked and
 * sent to the media scanner.
 */
package com.alibaba.wireless.photopicker.ui;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtils;

public final class SaveSuccessRunnable implements Runnable {

    SaveSuccessRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.showToastByResId(R.string.hase_save);
    }
}
