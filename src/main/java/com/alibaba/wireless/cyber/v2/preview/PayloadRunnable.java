/*
 * Runnable that passes its stored target and argument to one of two static handlers chosen by
 * type, either applying mock data to a preview activity or saving a layout protocol to a backup
 * cache.
 */
package com.alibaba.wireless.cyber.v2.preview;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.v10.newtab.HomeLoadStrategy;

/**
 * Runnable that runs the action selected by {@code type} on its target and argument.
 */
public final class PayloadRunnable implements Runnable {

    public final int type;
    public final Object arg;
    public final Object target;

    public PayloadRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                DXPreviewActivity$downLoadMockData$1.applyMockData((JSONArray) this.target, (DXPreviewActivity) arg);
                break;
            // Every type but 0 ends here, so the target and argument must then be a
            // HomeLoadStrategy and a LayoutProtocolDO.
            default:
                HomeLoadStrategy.saveToBackupCache((HomeLoadStrategy) this.target, (LayoutProtocolDO) arg);
                break;
        }
    }
}
