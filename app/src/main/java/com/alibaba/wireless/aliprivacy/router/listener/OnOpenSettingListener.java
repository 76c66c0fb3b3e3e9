package com.alibaba.wireless.aliprivacy.router.listener;

import android.content.Intent;

/**
 * Told whether a settings page could be opened, with the intent that was tried.
 */
public interface OnOpenSettingListener {
    void onOpenSuccess(Intent intent);

    void onOpenFailed(Exception e, Intent intent);
}
