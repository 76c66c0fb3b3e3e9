// Stand-in for the IM SDK class Template (com.taobao.wangxin.inflater.data.bean.Template): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

public class Template {
    private com.taobao.wangxin.inflater.data.bean.TemplateBody templateBody;
    private int tmpid;
    private String tmp;
    private String bgCenter;
    private String bgLeft;
    private String bgRight;
    private double wd;
    private String degreeType;
    private String layout;

    public void setTemplateBody(com.taobao.wangxin.inflater.data.bean.TemplateBody p0) {
        this.templateBody = p0;
    }

    public void setTmpid(int p0) {
        this.tmpid = p0;
    }

    public void setTmp(String p0) {
        this.tmp = p0;
    }

    public <T> T setData(String p0) {
        return null;
    }

    public <T> T setLayout(String p0) {
        return null;
    }

    public void setBgCenter(String p0) {
        this.bgCenter = p0;
    }

    public void setBgLeft(String p0) {
        this.bgLeft = p0;
    }

    public void setBgRight(String p0) {
        this.bgRight = p0;
    }

    public void setWd(double p0) {
        this.wd = p0;
    }

    public void setDegreeType(String p0) {
        this.degreeType = p0;
    }

    public com.taobao.wangxin.inflater.data.bean.TemplateBody getTemplateBody() {
        return templateBody;
    }

    public double getWd() {
        return wd;
    }

    public String getLayout() {
        return layout;
    }

    public String getBgLeft() {
        return bgLeft;
    }

    public String getBgRight() {
        return bgRight;
    }

    public int getTmpid() {
        return tmpid;
    }

    public String getTmp() {
        return tmp;
    }
}
