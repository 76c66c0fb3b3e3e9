// Stand-in for the UI SDK class Globals: only what the app calls; the application is the one the app's start-up stored in AppBaseUtil.
package com.taobao.tao;

public class Globals {
    public static android.app.Application getApplication() { return com.alibaba.wireless.util.AppBaseUtil.getApplication(); }
    public static String getVersionName() { return null; }
}
