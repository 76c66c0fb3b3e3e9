// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.LogUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. The switch and the folder
// are the IM library's own (com.alibaba.wxlib.util.SysUtil).
package com.taobao.message.datasdk.ext.wx.utils;

import com.alibaba.wxlib.util.SysUtil;

public class LogUtil {
    /**
     * Whether log lines are also written to files; on unless turned off.
     */
    public static boolean sEnableLogToFile = SysUtil.sEnableLogToFile;

    /**
     * The folder the log files go to, ending with a separator.
     */
    public static String getLogPath() {
        return SysUtil.getLogPath();
    }
}
