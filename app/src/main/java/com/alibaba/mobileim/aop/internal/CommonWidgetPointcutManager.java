/*
 * Routes four UI customization hooks (toast, alert dialog, pull-to-refresh visibility, title bar
 * theme) to the advice returned by getAdvices(), but only when that advice implements
 * CustomCommonWidgetAdvice. Otherwise each hook returns a neutral default. Nothing is cached, so
 * the advice is looked up again on every call.
 */
package com.alibaba.mobileim.aop.internal;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.pointcuts.widget.CustomCommonWidgetAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * handle widget: custom toast / custom dialog / pull-to-refresh view / title bar theme
 */
public class CommonWidgetPointcutManager extends PointcutManager<Object> {
    static {
        // Runs once, when the class is first initialized, and passes a fixed id to ReportUtil. It
        // touches neither the pointcut nor any advice.
        ReportUtil.addClassCallTime(699758511);
    }

    public CommonWidgetPointcutManager(Object pointcut) {
        super(pointcut);
    }

    public boolean showCustomToast(Context context, String msg, int duration) {
        Advice advice = getAdvices();
        // A null advice also fails this instanceof test, so a missing advice and an unrelated
        // advice both lead to the default.
        if (advice instanceof CustomCommonWidgetAdvice) {
            return ((CustomCommonWidgetAdvice) advice).showCustomToast(context, msg, duration);
        }
        // An advice that declines also returns false, so a caller cannot tell which of the two
        // cases produced the result.
        return false;
    }

    public AlertDialog getCustomDialog(Context context, int type, IYWAlertParams params, YWConversation conversation, YWMessage message) {
        Advice advice = getAdvices();
        if (advice instanceof CustomCommonWidgetAdvice) {
            return ((CustomCommonWidgetAdvice) advice).getCustomDialog(context, type, params, conversation, message);
        }
        // Without the advice there is no dialog object, so the caller must check for null before
        // showing anything.
        return null;
    }

    public boolean needHidePullToRefreshView(Activity activity, YWConversation conversation, int style) {
        Advice advice = getAdvices();
        if (advice instanceof CustomCommonWidgetAdvice) {
            return ((CustomCommonWidgetAdvice) advice).needHidePullToRefreshView(activity, conversation, style);
        }
        return false;
    }

    public YWTitleBarTheme getTitleBarTheme() {
        Advice advice = getAdvices();
        if (advice instanceof CustomCommonWidgetAdvice) {
            return ((CustomCommonWidgetAdvice) advice).getTitleBarTheme();
        }
        // null means no custom theme was supplied, and the caller keeps its own title bar styling.
        return null;
    }

}
