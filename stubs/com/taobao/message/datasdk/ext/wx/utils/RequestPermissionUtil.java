// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.RequestPermissionUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

import android.app.Activity;

public class RequestPermissionUtil {
    public static Object requestReadSdCardPermission(Activity p0, IWxCallback p1) { return null; }
}
