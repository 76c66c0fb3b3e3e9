package app.telmelin;

import android.text.TextUtils;

/**
 * What the app was opened with from outside (a link from another app, a push, a shared token):
 * the link as received, its parts, the page to navigate to after parsing, and where to go back.
 * A request with no page to navigate to is left to the normal launch.
 */
public class NavRequest {
    /** The link came straight to a page (a jump URL): navigate without the router. */
    public static final int LINK_TYPE_DIRECT = 3;
    /** The link came with the launch intent and goes through the router. */
    public static final int LINK_TYPE_INTENT = 4;

    private int linkType;
    private boolean reappear;
    private String launchType;
    private String linkUrl;
    private String scheme;
    private String host;
    private String referrer;
    private String navUrl;
    private String jumpUrl;
    private String source;
    private String backUrl;
    private String packageName;
    private String amugBiz;
    private String amugFlowSource;
    private boolean newFlow;
    private boolean handled;

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public boolean isReappear() {
        return reappear;
    }

    public void setReappear(boolean reappear) {
        this.reappear = reappear;
    }

    /** "COLD" or "HOT". */
    public String getLaunchType() {
        return launchType;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /** The URL that opened the app: the jump URL when one was given, else the received link. */
    public String getLaunchUrl() {
        return TextUtils.isEmpty(jumpUrl) ? linkUrl : jumpUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        this.navUrl = jumpUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAmugBiz() {
        return amugBiz;
    }

    public void setAmugBiz(String amugBiz) {
        this.amugBiz = amugBiz;
    }

    public String getAmugFlowSource() {
        return amugFlowSource;
    }

    public void setAmugFlowSource(String amugFlowSource) {
        this.amugFlowSource = amugFlowSource;
    }

    public boolean isNewFlow() {
        return newFlow;
    }

    public void setNewFlow(boolean newFlow) {
        this.newFlow = newFlow;
    }

    public boolean isDirectNav() {
        return linkType == LINK_TYPE_DIRECT;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /** True once the request was navigated, or when it has no page to navigate to. */
    public boolean isHandled() {
        return handled || TextUtils.isEmpty(navUrl);
    }

    /** True when the link has a page left to navigate to; otherwise the app goes through its normal launch. */
    public boolean shouldEnterFlow() {
        return !isHandled();
    }

    @Override
    public String toString() {
        return "NavRequest{linkType=" + linkType + ", linkUrl=" + linkUrl + ", navUrl=" + navUrl
                + ", source=" + source + ", backUrl=" + backUrl + ", newFlow=" + newFlow + "}";
    }
}
