/*
 * Decides whether messages get a read marker by reading one business config switch that only the
 * exact string "1" turns on.
 */
package com.taobao.message.uibiz.chat.feature;

import com.taobao.message.kit.config.ConfigCenterManager;

public class TBWangxinConfigUtils {

    /**
     * 配置加工消息已读标记
     */
    public static boolean enableMessageRead(String longUserId) {
        // Passes "1" as the default; longUserId is never consulted.
        String bc_enable_msg_readed = ConfigCenterManager.getBusinessConfig("bc_enable_msg_readed", "1");
        // A null result or any other text, such as "true", gives false.
        if ("1".equals(bc_enable_msg_readed)) {
            return true;
        } else {
            return false;
        }
    }

}
