// Stand-in for the IM SDK interface CustomCommonWidgetAdvice (com.alibaba.mobileim.aop.pointcuts.widget.CustomCommonWidgetAdvice): the app's advice for the IM kit's common widgets (title bar theme, toasts, pull to refresh). It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.aop.pointcuts.widget;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.IYWAlertParams;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;

public interface CustomCommonWidgetAdvice {
    YWTitleBarTheme getTitleBarTheme();

    boolean showCustomToast(Context context, String message, int duration);

    boolean needHidePullToRefreshView(Activity activity, YWConversation conversation, int requestId);

    /** A dialog of the app's own for this kind of alert, or null to let the kit build its own. */
    AlertDialog getCustomDialog(Context context, int type, IYWAlertParams params, YWConversation conversation, YWMessage message);
}
