// Stand-in for the IM SDK class Template (com.taobao.wangxin.inflater.data.bean.Template): a card template as the template parser fills it in (id, raw template, user data, layout, backgrounds, width, head fields, degrade type), kept for the inflater.
package com.taobao.wangxin.inflater.data.bean;

public class Template {
    private com.taobao.wangxin.inflater.data.bean.TemplateBody templateBody;
    private int tmpid;
    private String tmp;
    private String data;
    private String layout;
    private String bgCenter;
    private String bgLeft;
    private String bgRight;
    private double wd;
    private String degreeType;
    private String title;
    private String icon;
    private String summary;
    private String groupid;
    private int groupType;
    private String degreeText;
    private int expiretime;
    private String action;

    public void setTemplateBody(com.taobao.wangxin.inflater.data.bean.TemplateBody templateBody) {
        this.templateBody = templateBody;
    }

    public com.taobao.wangxin.inflater.data.bean.TemplateBody getTemplateBody() {
        return templateBody;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getTmp() {
        return tmp;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getLayout() {
        return layout;
    }

    public void setBgCenter(String bgCenter) {
        this.bgCenter = bgCenter;
    }

    public void setBgLeft(String bgLeft) {
        this.bgLeft = bgLeft;
    }

    public String getBgLeft() {
        return bgLeft;
    }

    public void setBgRight(String bgRight) {
        this.bgRight = bgRight;
    }

    public String getBgRight() {
        return bgRight;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public double getWd() {
        return wd;
    }

    public void setDegreeType(String degreeType) {
        this.degreeType = degreeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setDegreeText(String degreeText) {
        this.degreeText = degreeText;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
