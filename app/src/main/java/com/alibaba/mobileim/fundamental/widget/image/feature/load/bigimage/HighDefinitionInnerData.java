/*
 * Plain holder for a message id, an int type and a conversation user id used for high-definition
 * images.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load.bigimage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HighDefinitionInnerData {
    //msgId消息ID
    public long id;
    public int type;
    //会话id
    public String longUserId;

    static {
        ReportUtil.addClassCallTime(1653187738);
    }
}
