/*
 * Answers the conversation list hooks for item heads, names, click intents and long press menus
 * with empty defaults. The class holds no fields, so the hooks may be called in any order and
 * share nothing. The void click callbacks do nothing, and the boolean ones report false.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemClickAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class IMConversationListOperation extends BaseAdvice implements
        CustomConversationAdvice, CustomConversationItemClickAdvice{

    static {
        ReportUtil.addClassCallTime(-2038046439);
        ReportUtil.addClassCallTime(1373480597);
        ReportUtil.addClassCallTime(404148880);
    }

    /**
     * Stub advice for conversation list behaviour; each default returns null, 0 or false so the
     * list falls back to its own handling.
     */
    public IMConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Returns 0 for every conversation; the fragment and conversation are not read.
     */
    @Override
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    @Override
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        return null;
    }

    @Override
    public Intent getConversationItemClickIntent(Fragment fragment, YWConversation conversation) {
        return null;
    }

    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /**
     * Null is returned rather than an empty list, so a caller reading this value gets no list
     * object at all.
     */
    @Override
    public List<String> getLongClickMenuList(Fragment fragment, YWConversation conversation) {
        return null;
    }

    @Override
    public String getConversationNameV2(Fragment fragment, YWConversation conversation) {
        return null;
    }

    @Override
    public void onConversationItemClick(Fragment fragment, YWConversation conversation) {

    }

    /**
     * This overload takes the chosen menu text and returns nothing, while the overload below takes
     * no menu text and returns a boolean, so overriding one leaves the other at its default.
     */
    @Override
    public void onConversationItemLongClick(Fragment fragment, YWConversation conversation, String longClickMenu) {

    }

    @Override
    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
