/*
 * Shows the save-failed string toast; posted to the main thread when the image URL is empty.
 */
package com.alibaba.wireless.photopicker.ui;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtils;

public final class SaveFailRunnable implements Runnable {

    SaveFailRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.showToastByResId(R.string.save_fail);
    }
}
