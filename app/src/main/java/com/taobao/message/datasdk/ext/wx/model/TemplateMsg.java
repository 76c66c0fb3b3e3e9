// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.model.TemplateMsg (outside code, not in the tree): a
// template (card) message, the tree's MessageItem with the template's fields, which TemplateMsgPacker fills (BcInputMenuHelper
// builds one for a menu's card reply). It extends the tree's MessageItem, so it stays in src/main/java.
package com.taobao.message.datasdk.ext.wx.model;

import com.taobao.message.datasdk.ext.wx.model.base.ITemplatePackerMsg;

public class TemplateMsg extends MessageItem implements ITemplatePackerMsg {
    private String degradeType;
    private int tmpid;
    private String tmp;
    private String data;
    private String layout;
    private String bgCenter;
    private String bgLeft;
    private String bgRight;
    private double wd;
    private String title;
    private String icon;
    private String summary;
    private String groupid;
    private int groupType;
    private int expireTime;
    private String action;

    public TemplateMsg() {
        super();
    }

    public TemplateMsg(long msgId) {
        super(msgId);
    }

    @Override
    public void setDegradeType(String degradeType) {
        this.degradeType = degradeType;
    }

    @Override
    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    @Override
    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void setLayout(String layout) {
        this.layout = layout;
    }

    @Override
    public void setBgCenter(String bgCenter) {
        this.bgCenter = bgCenter;
    }

    @Override
    public void setBgLeft(String bgLeft) {
        this.bgLeft = bgLeft;
    }

    @Override
    public void setBgRight(String bgRight) {
        this.bgRight = bgRight;
    }

    @Override
    public void setWd(double wd) {
        this.wd = wd;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }
}
