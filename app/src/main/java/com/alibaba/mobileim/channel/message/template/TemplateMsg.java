// Stand-in for the IM SDK class TemplateMsg (com.alibaba.mobileim.channel.message.template.TemplateMsg): a template
// (card) message of the channel, the tree's MessageItem with the template's fields, which the template packer fills
// and the kit reads back. It extends the tree's MessageItem, so it stays in src/main/java.
package com.alibaba.mobileim.channel.message.template;

import com.alibaba.mobileim.channel.message.MessageItem;

public class TemplateMsg extends MessageItem implements ITemplatePackerMsg {
    private String degreeType;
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
    private String degreeText;
    private int expiretime;
    private String action;
    private String usertrackArgs;

    public TemplateMsg() {
        super();
    }

    public TemplateMsg(long msgId) {
        super(msgId);
    }

    @Override
    public String getDegreeType() {
        return degreeType;
    }

    @Override
    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    @Override
    public int getTmpid() {
        return tmpid;
    }

    @Override
    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    @Override
    public String getTmp() {
        return tmp;
    }

    @Override
    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getLayout() {
        return layout;
    }

    @Override
    public void setLayout(String layout) {
        this.layout = layout;
    }

    @Override
    public String getBgCenter() {
        return bgCenter;
    }

    @Override
    public void setBgCenter(String bgCenter) {
        this.bgCenter = bgCenter;
    }

    @Override
    public String getBgLeft() {
        return bgLeft;
    }

    @Override
    public void setBgLeft(String bgLeft) {
        this.bgLeft = bgLeft;
    }

    @Override
    public String getBgRight() {
        return bgRight;
    }

    @Override
    public void setBgRight(String bgRight) {
        this.bgRight = bgRight;
    }

    @Override
    public double getWd() {
        return wd;
    }

    @Override
    public void setWd(double wd) {
        this.wd = wd;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getGroupid() {
        return groupid;
    }

    @Override
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public String getDegreeText() {
        return degreeText;
    }

    @Override
    public void setDegreeText(String degreeText) {
        this.degreeText = degreeText;
    }

    @Override
    public int getExpiretime() {
        return expiretime;
    }

    @Override
    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getUsertrackArgs() {
        return usertrackArgs;
    }

    @Override
    public void setUsertrackArgs(String usertrackArgs) {
        this.usertrackArgs = usertrackArgs;
    }
}
