/*
 * Lets the registered advice customise the screen for choosing tribe members to @-mention: its
 * title view, its search view and the colour of its confirm button. Each method checks whether the
 * advice from getAdvices implements the relevant interface and delegates to it. Otherwise it
 * returns null or 0.
 */
package com.alibaba.mobileimexternal.ui.aop.internal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.internal.PointcutManager;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTitleBarAdvice2;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtSelectMemberAdvice;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelectTribeAtMemberPointcutManager extends PointcutManager<Activity> {
    static {
        ReportUtil.addClassCallTime(605110755);
    }

    public SelectTribeAtMemberPointcutManager(Activity joinPoint) {
        super(joinPoint);
    }

    public View getCustomTitleView() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTitleBarAdvice2) {
            CustomTitleBarAdvice2 advice = (CustomTitleBarAdvice2) advices;
            // As in the @-message list manager, the inflater comes from the activity and the
            // activity fills both of the leading arguments.
            LayoutInflater inflater = (LayoutInflater) pointcut.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return advice.getCustomTitle(pointcut, pointcut, inflater);
        }
        return null;
    }

    public View getCustomSearchView(Context context) {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtSelectMemberAdvice) {
            // The search view is built from the caller's context, not from the activity held by
            // the manager.
            return ((CustomTribeAtSelectMemberAdvice) advices).getCustomSearchView(context);
        }
        return null;
    }

    public int getCustomAtOkButtonColor(Context context) {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtSelectMemberAdvice) {
            return ((CustomTribeAtSelectMemberAdvice) advices).getCustomAtOkButtonColor(context);
        }
        // 0 results both when there is no select-member advice and when the advice itself returns
        // 0, so a caller cannot tell these cases apart.
        return 0;
    }
}
