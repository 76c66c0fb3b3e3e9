/*
 * Abstract base for messages that carry business metadata next to the regular Message fields:
 * title, biz uuid and type, operation type, origin message id and business account. Each of these
 * is exposed through plain getters and setters that override IDynamicPackerMsg. AddDynamicMessage
 * reads bizAccount when it attributes a template.
 */
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.message.dynamic.IDynamicPackerMsg;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public abstract class DynamicMessage extends Message implements IDynamicPackerMsg,Serializable{

    public String title;
    public String bizUuid;
    public String bizType;
    public String opType;
    public String originMsgId;
    /**
     * Starts non-empty, so unless a setter or decodeAddExpand replaces it,
     * AddDynamicMessage.inflate takes its author id and appkey from this account instead of the
     * message author.
     */
    public String bizAccount="111111";

    static {
        ReportUtil.addClassCallTime(-1404052856);
        ReportUtil.addClassCallTime(-1871550599);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Leaves every field at its initializer; the cursor constructors leave row reading to Message.
     */
    public DynamicMessage(){}

    public DynamicMessage(Cursor cursor) {
        super(cursor);
    }

    public DynamicMessage(Cursor cursor, EgoAccount account) {
        super(cursor, account);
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
        this.opType=opType;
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

    @Override
    public String getBizAccount() {
        return bizAccount;
    }
    @Override
    public void setBizAccount(String bizAccountId) {
        this.bizAccount = bizAccountId;
    }
}
