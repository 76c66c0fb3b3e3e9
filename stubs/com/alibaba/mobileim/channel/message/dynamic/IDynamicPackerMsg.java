// Stand-in for the IM SDK interface IDynamicPackerMsg (com.alibaba.mobileim.channel.message.dynamic.IDynamicPackerMsg): a dynamic (template-driven) message's fields.
package com.alibaba.mobileim.channel.message.dynamic;

import java.util.Map;

public interface IDynamicPackerMsg {
    String getOpType();

    String getBizType();

    String getBizUuid();

    String getTitle();

    String getOriginMsgId();

    Map<String, String> getMsgExInfo();

    void setBizType(String bizType);

    void setBizUuid(String bizUuid);

    void setOpType(String opType);

    void setOriginMsgId(String originMsgId);

    void setTitle(String title);

    String getBizAccount();

    void setBizAccount(String bizAccountId);
}
