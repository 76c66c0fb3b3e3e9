// Stand-in for the Taopai short-video SDK class com.taobao.taopai.dsl.existView.ViewInfo: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.dsl.existView;

public class ViewInfo {
    public java.lang.String id;
    public java.lang.String type;
    public ViewInfo() { }

    /** The action button's id and the id of the full-screen view it opens. */
    public java.lang.String actionBtn;
    public java.lang.String fullView;

    public ViewInfo(java.lang.String actionBtn, java.lang.String fullView) {
        this.actionBtn = actionBtn;
        this.fullView = fullView;
    }
}
