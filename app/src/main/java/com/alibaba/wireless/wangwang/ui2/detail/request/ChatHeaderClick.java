/*
 * Describes one header click as a type string, a start target string and the content to send.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatHeaderClick {
    private String clicktype;
    private String startto;
    private ChatClickSendContent sendcontent;

    static {
        ReportUtil.addClassCallTime(1571220239);
    }
}
