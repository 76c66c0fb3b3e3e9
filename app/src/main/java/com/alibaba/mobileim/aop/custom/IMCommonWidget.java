/*
 * Supplies default answers for the chat widget hooks declared by CustomCommonWidgetAdvice: title
 * bar theme, toast, dialog and hiding of the pull to refresh view. None of the methods reads its
 * arguments or keeps any state, so the same call gives the same answer every time.
 */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.widget.CustomCommonWidgetAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Base advice with every widget hook returning a neutral default (null or false); subclasses
 * override only the hooks they need.
 */
public class IMCommonWidget extends BaseAdvice implements CustomCommonWidgetAdvice {

    /**
     * Page identifiers passed as pageType to getCustomDialog.
     */
    public static final int PAGE_CHATTING_FRAGMENT = 1;
    /**
     * Values start at 1, so a pageType of 0 matches neither constant.
     */
    public static final int PAGE_CONVERSATION_FRAGMENT = 2;

    static {
        ReportUtil.addClassCallTime(-641905988);
        ReportUtil.addClassCallTime(1984504896);
    }

    public IMCommonWidget(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public YWTitleBarTheme getTitleBarTheme() {
        return null;
    }

    @Override
    public boolean showCustomToast(Context context, String message, int duration) {
        return false;
    }

    /**
     * pageType is never checked, so 1, 2 and any other value all get null.
     */
    @Override
    public AlertDialog getCustomDialog(Context context, int pageType, IYWAlertParams params, YWConversation conversation, YWMessage message) {
        return null;
    }

    /**
     * requestId is ignored; false comes back for every activity and conversation.
     */
    @Override
    public boolean needHidePullToRefreshView(Activity activity, YWConversation conversation, int requestId) {
        return false;
    }
}
