/*
 * Subclass of DeviceMsgPProcesser that adds a factory for forwarding a device image as an ordinary
 * image message.
 */
package com.alibaba.mobileim.utility.custommsg;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 负责阿里云客户端消息协议的解析和处理。
 *
 */
public class DeviceMsgKProcesser extends DeviceMsgPProcesser {
    /**
     * Hides the parent's TAG_DEVICE with the same value.
     */
    public final static String TAG_DEVICE = "@dv"; //阿里云127

    private static String TAG;

    static {
        ReportUtil.addClassCallTime(-973979502);
        TAG = "DeviceKitProcesser";
    }

    /**
     * 创建转发阿里云imageMessage
     */
    public static YWMessage createDeviceImageMessage(DeviceMsg deviceMessage, Message message) {
        // The URL and thumbnail come from the parsed device payload, while width, height and size
        // come from the stored message. The MIME type falls back to "jpg" when the message has
        // none.
        return YWMessageChannel.createImageMessage(deviceMessage.getContentUrl(), deviceMessage.getContentThumb(),
                message.getWidth(), message.getHeight(), message.getFileSize(), message.getMimeType() != null ? message.getMimeType() : "jpg");
    }

}
