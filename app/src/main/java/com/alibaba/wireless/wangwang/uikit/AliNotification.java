/*
 * Overrides the IM SDK's notification check so that it returns false for every conversation and
 * message, meaning this hook never asks for a notification.
 */
package com.alibaba.wireless.wangwang.uikit;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliNotification extends IMNotification {
    static {
        ReportUtil.addClassCallTime(-802238781);
    }

    public AliNotification(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needNotification(YWConversation conversation, YWMessage message) {
        return false;
    }
}
