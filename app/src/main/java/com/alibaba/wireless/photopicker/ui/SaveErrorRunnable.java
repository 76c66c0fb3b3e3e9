/*
 * Shows the save-failed string toast; posted to the main thread when checking a saved image
 * throws.
 */
package com.alibaba.wireless.photopicker.ui;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtils;

public final class SaveErrorRunnable implements Runnable {

    SaveErrorRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.showToastByResId(R.string.save_fail);
    }
}
