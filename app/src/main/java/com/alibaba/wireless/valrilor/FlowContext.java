/*
 * Holds the details of one incoming traffic flow: its type, URLs, scheme and host, source package,
 * business line, scene and back URL, plus flags for cold start, new install, redirect and privacy
 * display. Callers set the values one at a time through plain accessors. The class derives only
 * two things itself: whether any flow URL exists, and whether the start was cold. The static
 * string constants are the parameter keys that carry flow data.
 */
package com.alibaba.wireless.valrilor;

import android.text.TextUtils;

/**
 * 流量详解 <br>
 */
public class FlowContext {
    private String dongfengSource;

    /**
     * 流量类型
     *
     * @see FlowContext#FLOW_LINK
     * @see FlowContext#FLOW_SHARE
     * @see FlowContext#FLOW_NORMAL_CLIP
     * @see FlowContext#FLOW_NORMAL
     */
    private int flowType;

    /**
     * 协议
     */
    private String scehme;
    /**
     * 域名
     */
    private String host;

    /**
     * One of the two fields isFlow checks; null and empty both count as absent.
     */
    private String url;

    /**
     * 冷启流量url
     */
    private String linkUrl;

    /**
     * 流量源package
     */
    private String sourcePackage;

    /**
     * 1688的业务线
     */
    private String biz;

    /**
     * 流量业务场景
     */
    private String source;

    /**
     * 细分场景
     */
    private String scene;

    private String backUrl;

    /**
     * Derived from a string in setCold and never set directly.
     */
    private boolean isCold;

    /**
     * The other field isFlow checks.
     */
    private String clipUrl;

    private boolean isNewFlowGate;

    private boolean needRedirect;

    private boolean newInstall;

    private String packageName;

    private boolean needShowPrivacy;

    public String getDongfengSource() {
        return this.dongfengSource;
    }

    public void setDongfengSource(String dongfengSource) {
        this.dongfengSource = dongfengSource;
    }

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public String getScehme() {
        return scehme;
    }

    public void setScehme(String scehme) {
        this.scehme = scehme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourcePackage() {
        return sourcePackage;
    }

    public void setSourcePackage(String sourcePackage) {
        this.sourcePackage = sourcePackage;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public void setClipUrl(String clipUrl) {
        this.clipUrl = clipUrl;
    }

    /**
     * True when either clipUrl or url is non-empty: url null and clipUrl "x" gives true, while
     * both null or "" gives false. linkUrl is not consulted.
     */
    public boolean isFlow() {
        return !TextUtils.isEmpty(clipUrl) || !TextUtils.isEmpty(url);
    }

    /** Set on the first start after install, when the clipboard is consulted for the flow URL. */
    public boolean isNewInstall() {
        return newInstall;
    }

    public void setNewInstall(boolean newInstall) {
        this.newInstall = newInstall;
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }

    public void setNeedRedirect(boolean needRedirect) {
        this.needRedirect = needRedirect;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isNeedShowPrivacy() {
        return needShowPrivacy;
    }

    public void setNeedShowPrivacy(boolean needShowPrivacy) {
        this.needShowPrivacy = needShowPrivacy;
    }

    public boolean isCold() {
        return isCold;
    }

    /**
     * Only the exact, case-sensitive string "COLD" sets true; "cold", null or any other value sets
     * false, so a later call can clear the flag.
     */
    public void setCold(String cold) {
        this.isCold = "COLD".equals(cold);
    }

    public boolean isNewFlowGate() {
        return isNewFlowGate;
    }

    public void setNewFlowGate(boolean newFlowGate) {
        isNewFlowGate = newFlowGate;
    }

    /**
     * 普通流量
     */
    public static final int FLOW_NORMAL = 4;
    /**
     * 深度链接
     */
    public static final int FLOW_LINK = 1;
    /**
     * 分享
     */
    public static final int FLOW_SHARE = 2;

    /**
     * Numbered 3, between share (2) and normal (4); the four values are distinct, so flowType can
     * be compared with == against each.
     */
    public static final int FLOW_NORMAL_CLIP = 3;

    /**
     * 流量透传的参数
     */
    public static final String FLOW_KEY_BACK_URL_ = "back_url";
    /**
     * A second, camel-case spelling of the back-URL key beside "back_url" above; the two are
     * distinct strings.
     */
    public static final String FLOW_KEY_BACK_URL = "backUrl";
    public static final String FLOW_KEY_PACKAGE = "package";
    public static final String FLOW_KEY_SOURCE = "amug_fl_src";
    public static final String FLOW_KEY_BIZ = "amug_biz";
    /**
     * Holds the plain "source" key, which is distinct from FLOW_KEY_SOURCE.
     */
    public static final String FLOW_KEY_DONGFENG_SOURCE = "source";
}
