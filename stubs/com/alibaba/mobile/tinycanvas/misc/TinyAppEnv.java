// Stand-in for the outside class TinyAppEnv (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

public class TinyAppEnv {
    public TinyAppEnv() {
    }

    public String getAppId() {
        return null;
    }

    public String getPagePath() {
        return null;
    }

    public void setAppId(String a0) {
    }

    public void setAppSessionId(String a0) {
    }

    public void setPagePath(String a0) {
    }

    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
