/*
 * Holds one entry of a chat conversation: a chat message, an offer card or a member card, selected
 * by the type code, plus display data such as the head image URL, the nick, a timestamp and
 * whether to show a time label. The getters that read message data delegate to the wrapped
 * Message. When no message is set they return null, or 0 for the read status, so offer and card
 * entries can be queried without null checks.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TalkingMessageModel {

    /**
     * Values for type. The class never checks that type matches which of the three model fields is
     * filled, so callers must keep the two consistent.
     */
    public final static int TALKING_MESSAGE_MODEL_MESSAGE = 0;
    public final static int TALKING_MESSAGE_MODEL_OFFER = 1;
    public final static int TALKING_MESSAGE_MODEL_MEMBER = 2;

    private OfferModel offerModel;
    /**
     * Card model, stored as memberModel but read and written only through getCommonModel and
     * setCommonModel.
     */
    private CommomCardModel memberModel;
    private Message messageModel;
    private String headUrl;
    private String nick;
    private long time;
    private int type;
    private boolean isShowTime;

    static {
        ReportUtil.addClassCallTime(1212967663);
    }

    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }

    public CommomCardModel getCommonModel() {
        return memberModel;
    }

    public void setCommonModel(CommomCardModel commonModel) {
        this.memberModel = commonModel;
    }

    public Message getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(Message messageModel) {
        this.messageModel = messageModel;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public String getConversationId(){
        return messageModel != null ? messageModel.getConversationId() : null;
    }

    public String getAuthorId(){
        return messageModel != null ? messageModel.getAuthorId() : null;
    }

    public String getContent(){
        return messageModel != null ? messageModel.getContent() : null;
    }

    public YWMessageType.SendState getHasSend(){
        return messageModel != null ? messageModel.getHasSend() : null;
    }

    /**
     * Does nothing when no message is wrapped, so a send state set on an offer or card entry is
     * lost.
     */
    public void setHasSend(YWMessageType.SendState sendState){
        if(messageModel != null) {
            messageModel.setHasSend(sendState);
        }
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Falls back to 0 when there is no message, so a caller cannot tell a missing message from a
     * read status of 0.
     */
    public int getReaded() {
        return messageModel == null ? 0 : messageModel.getMsgReadStatus();
    }
}
