/*
 * Maps each IXSupportKit request onto a concrete class from the IM kit. Some methods return a
 * Class object so the caller can create the fragment itself; others build a fresh instance or an
 * explicit Intent. The class has no fields and no shared state, so its methods can be called in
 * any order.
 */
package com.alibaba.mobileim.xplugin.support;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.kit.OpenConversationFragment;
import com.alibaba.mobileim.kit.TBConversationFragment;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.kit.view.FeedbackViewManager;
import com.alibaba.mobileim.ui.WxConversationActivity;
import com.alibaba.mobileim.ui.contact.OpenContactsFragment;
import com.alibaba.mobileim.ui.contact.TBContactsFragment;
import com.alibaba.mobileim.ui.selectfriend.SelectFriendsActivity;
import com.alibaba.mobileim.ui.selectfriend.adapter.ContactsSearchAdapter;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportContactsSearchAdapter;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackAPI;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackViewManager;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportSearch;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Supplies the concrete UI classes behind IXSupportKit. Getters named get...Fragment or create...
 * return a new instance on every call, so callers own what they receive and nothing is cached
 * here.
 */
public class XSupportKitImpl implements IXSupportKit {
    static {
        // Registers this class with ReportUtil when it loads; the two numbers are passed through
        // unchanged.
        ReportUtil.addClassCallTime(1313579635);
        ReportUtil.addClassCallTime(-154492550);
    }

    @Override
    public Class<? extends Fragment> getOpenContactsFragmentClass() {
        // Returning the Class rather than an object lets a caller such as a fragment manager
        // create the fragment; this relies on a public no-argument constructor, which
        // getOpenContactsFragment also uses.
        return OpenContactsFragment.class;
    }

    @Override
    public Class<? extends Fragment> getTBContactsFragmentClass() {
        return TBContactsFragment.class;
    }

    @Override
    public IYWContactsFragmentMgr getOpenContactsFragment() {
        // The result is typed as IYWContactsFragmentMgr, but it is also a Fragment subclass, as
        // the class getter shows, so callers may cast it to add it to a layout.
        return new OpenContactsFragment();
    }

    @Override
    public IYWContactsFragmentMgr getTBContactsFragment() {
        return new TBContactsFragment();
    }

    @Override
    public Intent getConversationActivityIntent(Context context) {
        // Builds an explicit Intent in which the context only supplies the package for the
        // component. No flags or extras are set, so a caller starting it from a non-Activity
        // context must add FLAG_ACTIVITY_NEW_TASK itself.
        return new Intent(context, WxConversationActivity.class);
    }

    @Override
    public Class<? extends Fragment> getOpenConversationFragmentClass() {
        return OpenConversationFragment.class;
    }

    @Override
    public Class<? extends Fragment> getTBConversationFragmentClass() {
        return TBConversationFragment.class;
    }

    @Override
    public Fragment getOpenConversationFragment() {
        return new OpenConversationFragment();
    }

    @Override
    public Fragment getTBConversationFragment() {
        return new TBConversationFragment();
    }

    @Override
    public IXSupportFeedbackViewManager createFeedbackViewManager() {
        // Callers see only the plugin interface, so they never depend on FeedbackViewManager
        // directly.
        return new FeedbackViewManager();
    }

    @Override
    public IXSupportFeedbackAPI createFeedbackAPI() {
        return new XSupportFeedbackAPIImpl();
    }

    @Override
    public Intent getSelectFriendsActivityIntent(Context context) {
        // Follows the same explicit-Intent rule as getConversationActivityIntent, here targeting
        // SelectFriendsActivity.
        return new Intent(context, SelectFriendsActivity.class);
    }

    @Override
    public IXSupportContactsSearchAdapter createContactsSearchAdapter() {
        return new ContactsSearchAdapter();
    }

    @Override
    public IXSupportSearch createSearch() {
        // XSupportSearchImpl needs no import because it comes from this same package.
        return new XSupportSearchImpl();
    }
}
