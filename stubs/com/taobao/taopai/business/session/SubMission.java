// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.session.SubMission: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.session;

public class SubMission {
    public static com.taobao.taopai.business.session.SubMission CLIPLOCAL;
    public static com.taobao.taopai.business.session.SubMission IMAGEEDIT;
    public static com.taobao.taopai.business.session.SubMission PUBLISH;
    public static com.taobao.taopai.business.session.SubMission RECORE;
    public static com.taobao.taopai.business.session.SubMission VIDEOEDIT;
    public static com.taobao.taopai.business.session.SubMission VIDEOMERGE;
    public SubMission() { }
}
