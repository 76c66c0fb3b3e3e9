/*
 * Reports a failed video import as an AppMonitor alarm, passing the video path, code and message.
 */
package com.taobao.taopai.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class TPAppMonitorUtil {

    public static void commitVideoImprotFail(String videoPath, String failCode, String failMsg) {
        AppMonitor.Alarm.commitFail("Page_TaoPai", "Video_Import", videoPath,
                failCode, failMsg);
    }
}
