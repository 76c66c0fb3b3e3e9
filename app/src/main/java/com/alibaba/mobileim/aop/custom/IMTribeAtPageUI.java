/*
 * Provides defaults for the tribe at-message pages: the title bar for both activity and fragment
 * hosts, the received and sent tab styling, the empty list view and the intent for mentioning
 * members again. Five hook interfaces are answered by one object with no fields, so there is no
 * shared state and no call order to keep.
 */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.friends.CustomTitleBarAdvice;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomEmptyViewInTribeAtMsgListUIAdvice;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTitleBarAdvice2;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtAgainAdvice;
import com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtTabAdvice;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * Default advice for the tribe at-message pages; every hook returns null, 0 or false so the
 * built-in title, tabs and empty view are used.
 */
public class IMTribeAtPageUI extends BaseAdvice
        implements CustomTitleBarAdvice, CustomEmptyViewInTribeAtMsgListUIAdvice, CustomTitleBarAdvice2,
                    CustomTribeAtAgainAdvice, CustomTribeAtTabAdvice {

    static {
        ReportUtil.addClassCallTime(1056559031);
        ReportUtil.addClassCallTime(-467947817);
        ReportUtil.addClassCallTime(-1935218297);
        ReportUtil.addClassCallTime(-1887741820);
        ReportUtil.addClassCallTime(-2020390199);
        ReportUtil.addClassCallTime(-1476329905);
    }

    public IMTribeAtPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * The Activity and Fragment overloads both return null, so overriding only one leaves the
     * other returning null.
     */
    @Override
    public View getCustomTitle(Activity aimActivity, Context context, LayoutInflater inflater) {
        return null;
    }

    @Override
    public View getCustomTitle(Fragment aimFragment, Context context, LayoutInflater inflater) {
        return null;
    }

    /**
     * 0 is returned as the tab text colour id, and the same holds for the indicator colour id
     * below; neither reads any input.
     */
    @Override
    public int getCustomAtMsgTabTextColorId() {
        return 0;
    }

    @Override
    public int getCustomAtMsgTabIndicatorColorId() {
        return 0;
    }

    /**
     * false for the indicator line, independent of the indicator colour and image ids, which stay
     * 0.
     */
    @Override
    public boolean isNeedDrawIndicatorLine() {
        return false;
    }

    @Override
    public View getCustomEmptyViewInTribeAtMsgList(Context context) {
        return null;
    }

    @Override
    public int getCustomRecAtMsgTabIndicatorImageSrcId() {
        return 0;
    }

    @Override
    public int getCustomSendAtMsgTabIndicatorImageSrcId() {
        return 0;
    }

    /**
     * None of the inputs is read: the selected member list, suffix, symbols and removeMemberId
     * make no difference, and null is returned even for an empty member list.
     */
    @Override
    public Intent getAtAgainIntent(Context context, ArrayList<YWTribeMember> selectedMember, String suffix, String symbols,
                                   long removeMemberId) {
        return null;
    }
}
