// Stand-in for the IM SDK interface IXSupportKit (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit): ixsupport kit: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.support.interfacex;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackViewManager;

public interface IXSupportKit {
    IYWContactsFragmentMgr getOpenContactsFragment();

    IYWContactsFragmentMgr getTBContactsFragment();

    Intent getConversationActivityIntent(Context context);

    Fragment getOpenConversationFragment();

    Fragment getTBConversationFragment();

    Class<? extends Fragment> getOpenConversationFragmentClass();

    Class<? extends Fragment> getTBConversationFragmentClass();

    Class<? extends Fragment> getOpenContactsFragmentClass();

    Class<? extends Fragment> getTBContactsFragmentClass();

    IXSupportSearch createSearch();

    IXSupportFeedbackAPI createFeedbackAPI();

    Intent getSelectFriendsActivityIntent(Context context);

    IXSupportContactsSearchAdapter createContactsSearchAdapter();

    IXSupportFeedbackViewManager createFeedbackViewManager();
}
