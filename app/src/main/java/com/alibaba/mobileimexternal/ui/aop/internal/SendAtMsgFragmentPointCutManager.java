/*
 * Exposes two hooks for the fragment that sends an @-message: a custom title bar and the intent
 * used to @ members again. Each hook checks the advice from getAdvices against one interface and
 * delegates, returning null when that interface is not implemented. The title interface imported
 * here comes from the friends pointcuts package, not the common one the contacts manager uses.
 */
package com.alibaba.mobileimexternal.ui.aop.internal;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.internal.PointcutManager;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.friends.CustomTitleBarAdvice;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtAgainAdvice;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class SendAtMsgFragmentPointCutManager extends PointcutManager<Fragment> {
    static {
        ReportUtil.addClassCallTime(-2100676308);
    }

    public SendAtMsgFragmentPointCutManager(Fragment joinPoint) {
        super(joinPoint);
    }

    public View getCustomTitle() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTitleBarAdvice) {
            CustomTitleBarAdvice advice = (CustomTitleBarAdvice) advices;
            // The fragment must be attached, as getActivity() supplies both the inflater and the
            // context argument.
            LayoutInflater inflater = (LayoutInflater)pointcut.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return advice.getCustomTitle(pointcut, pointcut.getActivity(), inflater);
        }
        return null;
    }

    public Intent getAtAgainIntent(Context context, ArrayList<YWTribeMember> atMember, String atName, String mCid, long lastMsgTimetag) {
        Advice advices = getAdvices();
        if (advices instanceof CustomTribeAtAgainAdvice) {
            // All five arguments pass straight through; the advice receives the atMember list
            // object itself, so any change it makes to the list is seen by the caller.
            return ((CustomTribeAtAgainAdvice) advices).getAtAgainIntent(context, atMember, atName, mCid, lastMsgTimetag);
        }
        return null;
    }
}
