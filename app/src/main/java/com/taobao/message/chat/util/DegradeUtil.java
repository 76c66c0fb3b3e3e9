/*
 * Logs a degraded message as an error together with the current call stack, and reads a sampled
 * configuration switch that decides whether rich media is enabled.
 */
package com.taobao.message.chat.util;

import android.util.Log;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;

public class DegradeUtil {
    public static void logDegrade(MessageVO messageVO, String tag, Object... objects) {
        try {
            // A fresh Throwable is built only so its stack trace shows which caller triggered the
            // degrade.
            MessageLog.e("DegradeView", "tag:" + tag + " 消息被降级  message is: messageVO = [" + messageVO + "]" + "called with: "+Log.getStackTraceString(new Throwable()));
        } catch (Throwable e) {
            // Logging failures are swallowed so degrading never throws.
            e.printStackTrace();
        }
    }

    /**
     * 是否使用富文本
     */
    public static boolean isOpenRichMedia() {
        // Sampling check on group "mpm_data_switch", key "richMediaSwitch", with 0L passed as
        // default.
        return ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "richMediaSwitch", Long.valueOf(0));
    }
}
