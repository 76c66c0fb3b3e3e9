/*
 * Sends graphics driver descriptions as JSON device reports: EGL data under the key EGL, stamped
 * by the OS build, and OpenGL ES data keyed by version, so 3.2 gives OPENGL_ES_3_2, stamped by the
 * driver's version string.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.retrovk.opengl.EGLDescription;
import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.tracking.Tracker;

public class GraphicsDeviceReportSupport {
    public static void sendReport(Context context, Tracker tracker, EGLDescription info) {
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker, "EGL", () -> JSON.toJSONString(info));
    }

    public static void sendGraphicsDeviceReport(Context context, Tracker tracker, GraphicsDeviceDescription info) {
        DeviceReportSupport.sendReportIfChangedAsync(
            context, tracker,
            getGraphicsDeviceKey(info.versionMajor, info.versionMinor),
            info.version,
            () -> JSON.toJSONString(info)
        );
    }

    private static String getGraphicsDeviceKey(int major, int minor) {
        return "OPENGL_ES_" + major + "_" + minor;
    }
}
