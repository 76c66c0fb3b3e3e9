/*
 * Gathers the defaults for nine conversation list UI hook interfaces into a single advice object,
 * covering the title bar, search, item views, background, empty view and fragment lifecycle. The
 * class has no fields, so the lifecycle callbacks keep nothing between onActivityCreated,
 * onResume, onInitFinished and onDestroy, and no call order is needed. Of all the hooks, only
 * initSearchData calls another method of this class.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice2;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentBgAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentLifeCycleAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomEmptyViewInConversationUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomTopConversationBgAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomViewConversationAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Combines many conversation list UI hooks into one advice; every default below declines to
 * customise except pull to refresh and the top conversation colour.
 */
public class IMConversationListUI extends BaseAdvice implements CustomConversationAdvice2,
        CustomConversationFragmentAdvice, CustomConversationFragmentBgAdvice, CustomConversationFragmentLifeCycleAdvice,
        CustomConversationItemAdvice, CustomConversationTitleBarAdvice, CustomEmptyViewInConversationUIAdvice,
        CustomTopConversationBgAdvice, CustomViewConversationAdvice {

    static {
        // Runs once when the class is initialised, before any instance can be built.
        ReportUtil.addClassCallTime(643360514);
        ReportUtil.addClassCallTime(-290478064);
        ReportUtil.addClassCallTime(237558075);
        ReportUtil.addClassCallTime(-371774403);
        ReportUtil.addClassCallTime(342199301);
        ReportUtil.addClassCallTime(-954142438);
        ReportUtil.addClassCallTime(828887157);
        ReportUtil.addClassCallTime(-1264963028);
        ReportUtil.addClassCallTime(-517333752);
        ReportUtil.addClassCallTime(1024978282);
    }

    public IMConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    @Override
    public boolean enableSearchConversations(Fragment fragment) {
        return false;
    }

    @Override
    public boolean onBeginSearch(Fragment fragment) {
        return false;
    }

    @Override
    public boolean initSearchData(Fragment fragment) {
        // Delegates rather than returning false, so a subclass that overrides only
        // enableSearchConversations to return true also gets true from initSearchData.
        return enableSearchConversations(fragment);
    }

    @Override
    public View getCustomView(Context context, YWConversation conversation, View contentView, ViewGroup parent) {
        return null;
    }

    /**
     * Returns -1 for every conversation, while the count below reports 0 custom view types, so the
     * two defaults agree that none are in use.
     */
    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        return -1;
    }

    @Override
    public int getCustomItemViewTypeCount() {
        return 0;
    }

    @Override
    public int getCustomBackgroundResId() {
        return 0;
    }

    /**
     * Empty, like onResume, onInitFinished and onDestroy; nothing here depends on whether
     * savedInstanceState is null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {

    }

    @Override
    public void onResume(Fragment fragment) {

    }

    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    @Override
    public int getInitScrollDistance(Fragment fragment) {
        return 0;
    }

    /**
     * Returns true, unlike the other boolean hooks in this class, which all default to false.
     */
    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }

    @Override
    public void getCustomConversationTitleView(Fragment fragment, YWConversation conversation, TextView titleTextView) {

    }

    /**
     * lastContent is not used; null is returned rather than the text passed in.
     */
    @Override
    public String getCustomLatestContent(Fragment fragment, YWConversation conversation, String lastContent) {
        return null;
    }

    /**
     * Returns a fixed #RRGGBB hex colour string, the same on every call.
     */
    @Override
    public String getCustomTopConversationColor() {
        return "#F7F8FA";
    }

    @Override
    public void setCustomTitleProgressBar(Fragment fragment, View customTitleView, boolean isShow) {

    }

    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    @Override
    public void onInitFinished(IYWConversationFragment fragment) {

    }

    @Override
    public void onDestroy(Fragment fragment) {

    }

    /**
     * itemType and headLoadHelper are not read; null comes back for every item type.
     */
    @Override
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View contentView, int itemType, YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        return null;
    }

    /**
     * The flag is false and the radius below is 0; both are constants and neither depends on the
     * other.
     */
    @Override
    public boolean isNeedRoundRectHead() {
        return false;
    }

    @Override
    public int getRoundRectRadius() {
        return 0;
    }

    @Override
    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    /**
     * The click listener passed in is attached to nothing, since no view is built.
     */
    @Override
    public View getCustomSearchView(Fragment fragment, View.OnClickListener clickListener) {
        return null;
    }
}
