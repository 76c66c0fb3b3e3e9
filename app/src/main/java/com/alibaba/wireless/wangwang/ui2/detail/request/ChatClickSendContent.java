/*
 * Private-field holder for the images and texts to send after a header click, where sendrule
 * chooses whether and in what order they go.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatClickSendContent {
    private String[] image;
    private String[] text;
    private String sendrule;//0，不发送消息；1，先发图，再发文字；2，先发文字，再发图；3，只发图。

    static {
        ReportUtil.addClassCallTime(-1379199595);
    }
}
