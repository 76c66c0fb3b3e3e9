/*
 * A chat message that adds business fields on top of MessageItem: title, business type, uuid,
 * account, summary and an operation type. The IDynamicPackerMsg getters and setters expose these
 * fields, and they are also public, so they can be written directly. One constructor copies
 * selected fields from an existing MessageItem. The operation type is checked against "add" and
 * "update".
 */
package com.taobao.message.datasdk.ext.wx.model;

import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.model.base.IDynamicPackerMsg;

public class DynamicMsg extends MessageItem implements IDynamicPackerMsg {

    public static final String OPTYPE_ADD = "add";
    public static final String OPTYPE_UPDATE = "update";
    /**
     * Placeholder origin id used until a real one is set.
     */
    public String originMsgId = "NOID";
    public String title;
    public String bizType;
    public String bizUuid;
    /**
     * Starts empty instead of null, unlike the other string fields here.
     */
    public String bizAccount = "";
    public String summary;
    public String opType;

    public DynamicMsg(long msgId) {
        super(msgId);
    }

    public boolean isAddOpType() {
        // One side is a non-null constant, so a null opType gives false.
        return TextUtils.equals(OPTYPE_ADD, opType);
    }

    public boolean isUpdateType() {
        return TextUtils.equals(OPTYPE_UPDATE, opType);
    }

    /**
     * Copies only id, author id, time, tribe type, subtype, content and read status. Author name,
     * extension info, millisecond send time and the other fields keep their defaults from the
     * implicit no-argument super constructor.
     */
    public DynamicMsg(MessageItem self) {
        setMsgId(self.getMsgId());
        setAuthorId(self.getAuthorId());
        setTime(self.getTime());
        setTribeType(self.getTribeType());
        setSubType(self.getSubType());
        setContent(self.getContent());
        setMsgReadStatus(self.getMsgReadStatus());
    }

    @Override
    public String getBizAccount() {
        return bizAccount;
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public String getBizUuid() {
        return bizUuid;
    }

    @Override
    public String getOpType() {
        return opType;
    }

    @Override
    public String getOriginMsgId() {
        return originMsgId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setBizAccount(String bizAccount) {
        this.bizAccount = bizAccount;
    }

    @Override
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public void setBizUuid(String bizUuid) {
        this.bizUuid = bizUuid;
    }

    @Override
    public void setOpType(String opType) {
        this.opType = opType;
    }

    @Override
    public void setOriginMsgId(String originMsgId) {
        this.originMsgId = originMsgId;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
