/*
 * Names monitor points and groups them by module: each Module constant keeps its own name string
 * and its own list of the MonitorPoint values passed to its constructor.
 */
package com.alibaba.wxlib.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AppMonitorConstants {
    static {
        ReportUtil.addClassCallTime(-910293835);
    }

    public static enum Module{
        WEBVIEW("webview",MonitorPoint.AUTO_LOGIN)
        ;
        private Module(String n,MonitorPoint...p){
            name = n;
            // The varargs are copied into this constant's list, so WEBVIEW holds AUTO_LOGIN.
            monitorPoint.addAll(Arrays.asList(p));
        }
        public String name;
        public ArrayList<MonitorPoint> monitorPoint = new ArrayList<MonitorPoint>();
    }

    public static enum MonitorPoint{
        AUTO_LOGIN("autoLogin")
        ;
        private MonitorPoint(String n){
            name = n;
        }
        public String name;
    }
}
