package com.alibaba.wireless.wangwang.uikit.model.card;

import java.util.List;

/**
 * An extra card sent along with a chat card, to the listed nicks, with its own code and
 * parameters.
 */
public class AliChatExtendParam {
    public String cardCode;
    public AliChatCardParam cardParams;
    public List<String> wangwangNicks;
    public String receiverWwNick;
    public String senderWwNick;
}
