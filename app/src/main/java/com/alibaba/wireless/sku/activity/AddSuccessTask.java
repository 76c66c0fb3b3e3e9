/*
 * Runnable that records the custom tracking event "sku_add_success" through the DataTrack
 * singleton when it runs.
 */
package com.alibaba.wireless.sku.activity;

import com.alibaba.wireless.ut.DataTrack;

public final class AddSuccessTask implements Runnable {
    public void run() {
        DataTrack.getInstance().customEvent("sku_add_success");
    }
}
