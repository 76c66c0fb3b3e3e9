// Stand-in for the IM SDK class AssistToolManager (com.alibaba.mobileim.assisttool.AssistToolManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.assisttool;

public class AssistToolManager {
    public static <T> T getInstance(String p0) {
        return null;
    }
}
