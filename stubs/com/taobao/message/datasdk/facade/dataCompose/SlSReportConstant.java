// Stand-in for the message SDK class com.taobao.message.datasdk.facade.dataCompose.SlSReportConstant (outside code, not
// in the tree): the codes under which the data layer reports API oddities to its log service. The codes name what they
// report: a response larger than the request by up to 10, up to 50, under 100, or more.
package com.taobao.message.datasdk.facade.dataCompose;

public class SlSReportConstant {
    public static class APIErrorCode {
        public static final String DATA_RESP_SIZE_OVER_10 = "DATA_RESP_SIZE_OVER_10";
        public static final String DATA_RESP_SIZE_OVER_50 = "DATA_RESP_SIZE_OVER_50";
        public static final String DATA_RESP_SIZE_OVER_100 = "DATA_RESP_SIZE_OVER_100";
        public static final String DATA_RESP_SIZE_OVER_101 = "DATA_RESP_SIZE_OVER_101";
    }
}
