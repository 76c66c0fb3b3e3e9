package com.alibaba.wireless.wangwang.uikit.model.card;

import java.util.List;

/**
 * The data of a chat card: the app key, the card code, the business id, the card's parameters
 * and any extra cards sent with it.
 */
public class AliChatCardData {
    public String appkey;
    public String cardCode;
    public String bizUUid;
    public AliChatCardParam cardParams;
    public List<AliChatExtendParam> extendParams;
}
