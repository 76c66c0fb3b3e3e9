// Stand-in for the message SDK class com.taobao.message.datasdk.facade.dataCompose.SlSReportConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.dataCompose;

public class SlSReportConstant {
    public static class APIErrorCode {
    }
}
