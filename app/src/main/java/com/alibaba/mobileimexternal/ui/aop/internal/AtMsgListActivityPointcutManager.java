/*
 * Connects the hooks of the tribe @-message list screen to whatever advice is registered for its
 * hosting Activity. Each public method asks the base PointcutManager for the advice object and
 * checks whether it implements one particular advice interface. If it does, the call is forwarded.
 * If not, the method returns a neutral default (null, 0 or false) so the caller can tell that
 * nothing was customised. The single advice object is tested separately against four interfaces.
 * These cover the title bar, the tab look, chat navigation and the empty view. An object that
 * implements several of them serves every matching hook.
 */
package com.alibaba.mobileimexternal.ui.aop.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.internal.PointcutManager;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomEmptyViewInTribeAtMsgListUIAdvice;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTitleBarAdvice2;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtOperAdvice;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtTabAdvice;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AtMsgListActivityPointcutManager extends PointcutManager<Activity> {
    static {
        ReportUtil.addClassCallTime(-725406905);
    }

    /**
     * joinPoint is handed to the base class; the methods below reach the activity through the
     * inherited pointcut field, which the type argument makes an Activity.
     */
    public AtMsgListActivityPointcutManager(Activity joinPoint) {
        super(joinPoint);
    }

    public View getCustomTitle() {
        // If getAdvices returns null, the instanceof test is false and the method falls through to
        // return null, so no separate null check is needed.
        Advice advices = getAdvices();
        if (advices instanceof CustomTitleBarAdvice2) {
            CustomTitleBarAdvice2 advice = (CustomTitleBarAdvice2) advices;
            // The inflater is obtained from the activity's own system services, so it is bound to
            // this activity rather than to the application.
            LayoutInflater inflater = (LayoutInflater) pointcut.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The activity fills both of the first two arguments, because on this screen the host
            // of the title bar is itself the context.
            return advice.getCustomTitle(pointcut, pointcut, inflater);
        }
        return null;
    }

    public int getCustomAtMsgTabIndicatorColorId() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtTabAdvice) {
            return ((CustomTribeAtTabAdvice) advices).getCustomAtMsgTabIndicatorColorId();
        }
        // 0 is never a valid Android resource id, so it signals that no indicator colour was
        // supplied.
        return 0;
    }

    /**
     * Returns the tab text color from the registered tab advice, or 0 when none is registered.
     */
    public int getCustomAtMsgTabTextColorId() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtTabAdvice) {
            return ((CustomTribeAtTabAdvice) advices).getCustomAtMsgTabTextColorId();
        }
        return 0;
    }

    /**
     * The received and sent tabs each have their own indicator image; both come from the same tab
     * advice and both default to 0.
     */
    public int getCustomRecAtMsgTabIndicatorImageSrcId() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtTabAdvice) {
            return ((CustomTribeAtTabAdvice) advices).getCustomRecAtMsgTabIndicatorImageSrcId();
        }
        return 0;
    }

    public int getCustomSendAtMsgTabIndicatorImageSrcId() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtTabAdvice) {
            return ((CustomTribeAtTabAdvice) advices).getCustomSendAtMsgTabIndicatorImageSrcId();
        }
        return 0;
    }

    public boolean isNeedDrawIndicatorLine() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtTabAdvice) {
            return ((CustomTribeAtTabAdvice) advices).isNeedDrawIndicatorLine();
        }
        // Without a tab advice, no indicator line is requested.
        return false;
    }

    public Class getChattingActivityClass() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtOperAdvice) {
            return ((CustomTribeAtOperAdvice) advices).getChattingActivityClass();
        }
        // null means the advice does not implement CustomTribeAtOperAdvice; when it does, its
        // class is returned as is, with no check on its type.
        return null;
    }

    /**
     * Unlike the title hook, this one uses the context supplied by the caller rather than the
     * activity held by the manager.
     */
    public View getCustomEmptyView(Context context) {
        Advice advices = getAdvices();
        if (advices instanceof CustomEmptyViewInTribeAtMsgListUIAdvice) {
            return ((CustomEmptyViewInTribeAtMsgListUIAdvice) advices).getCustomEmptyViewInTribeAtMsgList(context);
        }
        return null;
    }

    /**
     * 获取自定义的进入会话界面的意图
     *
     * @param context            上下文
     * @param targetId           点击消息的接受者id
     * @param appkey             应用appkey
     * @param message            点击的消息
     * @return 待启动的意图，未自定义时返回null
     */
    public Intent getStartChatActivityIntent(Context context, String targetId, String appkey, YWMessage message) {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtOperAdvice) {
            // All four arguments pass through unchanged, so a null result can mean either no
            // operation advice or an advice that itself returned null.
            return ((CustomTribeAtOperAdvice) advices).getStartChatActivityIntent(context, targetId, appkey, message);
        }
        return null;
    }
}
