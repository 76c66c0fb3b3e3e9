/*
 * Declares one callback taking an Android DialogInterface and an int.
 */
package com.alibaba.wireless.detail_ng.lightoff.interfaces;

import android.content.DialogInterface;

/**
 * 暗灯 消失的监听器的回调
 */
public interface LightOffDismissListener {
    void onDismiss(DialogInterface dialog, int which);
}
