/*
 * A message that adds business fields on top of a MessageItem: type, UUID, account, operation
 * type, origin message id and title. It exposes them through the IDynamicPackerMsg accessors,
 * which DynamicMsgPacker uses to write them to JSON and fill them from it. The opType checks
 * compare against the two operation constants.
 */
package com.alibaba.mobileim.channel.message.dynamic;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DynamicMsg extends MessageItem implements IDynamicPackerMsg {
    public static final String OPTYPE_ADD = "add";
    public static final String OPTYPE_UPDATE = "update";
    public String bizUuid;
    public String bizType;
    public String bizAccount = "";
    public String opType;
    /**
     * Same text as DynamicMsgPacker.NO_ORIGIN_MSG_ID, so packData leaves the origin id out while
     * this default is kept.
     */
    public String originMsgId = "NOID";
    public String title;
    public String summary;

    static {
        ReportUtil.addClassCallTime(-1971038226);
        ReportUtil.addClassCallTime(-1871550599);
    }

    /**
     * Copies only these nine MessageItem fields; the business fields keep their initial values
     * until set, for example by DynamicMsgPacker.unpackData.
     */
    public DynamicMsg(MessageItem item) {
        this.setMsgId(item.getMsgId());
        this.setAuthorId(item.getAuthorId());
        this.setTime(item.getTime());
        this.setTribeType(item.getTribeType());
        this.setSubType(item.getSubType());
        this.setContent(item.getContent());
        this.setAtFlag(item.getAtFlag());
        this.setMsgReadStatus(item.getMsgReadStatus());
        this.setBlob(item.getBlob());
    }

	public DynamicMsg(long msgId) {
		super(msgId);
	}

    public boolean isAddOpType() {
        // TextUtils.equals treats a null opType as unequal, so an unset type gives false from both
        // checks.
        return TextUtils.equals(OPTYPE_ADD, this.opType);
    }

    public boolean isUpdateType() {
        return TextUtils.equals(OPTYPE_UPDATE, this.opType);
    }

    @Override
    public String getBizAccount() {
        return bizAccount;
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

}
