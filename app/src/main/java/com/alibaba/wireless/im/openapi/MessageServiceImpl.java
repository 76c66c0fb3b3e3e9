/*
 * Carries out the message contract by forwarding each send to static helpers on IMMessageHelp.
 * Sender and receiver pass through unchanged, and the class holds no state of its own.
 */
package com.alibaba.wireless.im.openapi;

import android.content.Context;

import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;

public class MessageServiceImpl implements IMessageService {
    @Override
    public void sendImage(String sender, String receiver, int width, int height, String url, String urlKey) {
        // Width, height, URL and urlKey travel together to the helper in the same order.
        IMMessageHelp.sendImage(sender, receiver, width, height, url, urlKey);
    }

    @Override
    public void sendMessage(String sender, String receiver, String msg) {
        IMMessageHelp.sendMessage(sender, receiver, msg);
    }

    @Override
    public void sendMessageByCCode(String sender, String receiver, String ccode) {
        // The ccode argument fills the helper's third parameter, the same slot that the contract
        // names text.
        IMMessageHelp.sendMessageByCCode(sender, receiver, ccode);
    }

    @Override
    public void sendSystemMessageByCCode(String sender, String receiver, String ccode) {
        IMMessageHelp.sendMessageByCCode(sender, receiver, ccode);
    }

    @Override
    public void sendPurchaseCard(String sender, String receiver) {
        // A new, default-constructed card is built on each call, because the contract passes no
        // card content.
        PurchaseBusinessCard card = new PurchaseBusinessCard();
        IMMessageHelp.sendCard(sender, receiver, card);
    }

    @Override
    public void init(Context context) {

    }
}
