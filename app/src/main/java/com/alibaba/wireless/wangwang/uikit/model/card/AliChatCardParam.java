package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * The parameters of a chat card: the order it shows, the address, the text shown once the card
 * is handled, and the nicks of sender and receiver. Serialized into the card's JSON.
 */
public class AliChatCardParam {
    public String bizOrderId;
    public String auctionPictUrl;
    public String auctionTitle;
    public String auctionNum;
    public String orderPrice;
    public String fullName;
    public String phone;
    public String fullAddress;
    public String displayText;
    public int updateAddrStatus;
    public boolean buyerReceiver;
    public String authorizeURL;
    public String receiverWwNick;
    public String senderWwNick;
}
