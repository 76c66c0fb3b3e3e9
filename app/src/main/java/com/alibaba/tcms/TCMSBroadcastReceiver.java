/*
 * Deprecated broadcast receiver whose constructor and `onReceive` do nothing, so any broadcast
 * sent to it is ignored.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
public class TCMSBroadcastReceiver extends BroadcastReceiver {

    static {
        ReportUtil.addClassCallTime(944979362);
    }

    public TCMSBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
