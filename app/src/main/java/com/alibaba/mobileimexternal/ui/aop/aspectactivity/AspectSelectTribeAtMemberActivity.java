/*
 * Activity base that forwards every registered advice, without checking its type, to one
 * SelectTribeAtMemberPointcutManager. It answers requests for a custom title view, search view and
 * confirm-button colour from that same manager.
 */
package com.alibaba.mobileimexternal.ui.aop.aspectactivity;

import android.content.Context;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileimexternal.ui.aop.internal.SelectTribeAtMemberPointcutManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AspectSelectTribeAtMemberActivity extends IMBaseActivity implements Pointcut {

    public SelectTribeAtMemberPointcutManager pointcutManager;

    static {
        ReportUtil.addClassCallTime(343063161);
        ReportUtil.addClassCallTime(1126836199);
    }

    public AspectSelectTribeAtMemberActivity() {
        // Created in the constructor, so the getters can run before any advice arrives and all
        // advice lands in the same manager.
        pointcutManager = new SelectTribeAtMemberPointcutManager(this);
    }

    @Override
    public void registerAdvice(Advice advice) {
        pointcutManager.registerAdvice(advice);
    }

    public View getCustomTitleView() {
        return pointcutManager.getCustomTitleView();
    }

    public View getCustomSearchView(Context context) {
        return pointcutManager.getCustomSearchView(context);
    }

    public int getCustomAtOkButtonColor(Context context) {
        return pointcutManager.getCustomAtOkButtonColor(context);
    }
}
