/*
 * Plain data holder for a chat card, with its version, sender, receiver and card payload held in
 * public fields.
 */
package com.alibaba.wireless.wangwang.uikit.model.card;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliChatCard {
    public String version;
    public String sender;
    public String receiver;
    public AliChatCardData data;

    static {
        ReportUtil.addClassCallTime(-2072409773);
    }
}
