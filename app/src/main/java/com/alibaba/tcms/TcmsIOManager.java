/*
 * Starts or stops the TCMS push connection by sending TCMSService a "command" extra that holds an
 * xpushnative URI. It uses SysUtil.sApp as the context and SysUtil.startServiceSafely to deliver
 * the command.
 */
package com.alibaba.tcms;

import android.content.Intent;

import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TcmsIOManager {

    static {
        ReportUtil.addClassCallTime(918190457);
    }

    public static void startTcmsConnection() {
        Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
        intent.putExtra("command", "xpushnative://xpush/startPush");
        SysUtil.startServiceSafely(intent);
    }

    public static void stopTcmsConnection() {
        Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
        intent.putExtra("command", "xpushnative://xpush/stopPush");
        SysUtil.startServiceSafely(intent);
    }
}
