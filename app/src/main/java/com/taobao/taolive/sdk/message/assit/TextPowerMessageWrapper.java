package com.taobao.taolive.sdk.message.assit;

import com.taobao.tao.powermsg.common.TextPowerMessage;

/**
 * @Title TextPowerMessageWrapper
 * @Description 暴露可修改的 byte 数组字段及类型字段
 */

public class TextPowerMessageWrapper extends TextPowerMessage {
    /**
     * Public data and type fields, which subclass code can set directly.
     */
    public byte[] data;
    public int type;

}
