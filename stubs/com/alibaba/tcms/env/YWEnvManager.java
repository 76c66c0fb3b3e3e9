// Stand-in for the IM SDK class YWEnvManager (com.alibaba.tcms.env.YWEnvManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.tcms.env;

public class YWEnvManager {
    public static void prepare(android.app.Application p0, com.alibaba.tcms.env.YWEnvType p1) {
    }
}
