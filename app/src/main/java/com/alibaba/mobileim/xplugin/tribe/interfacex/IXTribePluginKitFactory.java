// Stand-in for the IM SDK interface IXTribePluginKitFactory (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory): makes the tribe (group chat) plugin's parts. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingDetailPresenter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationAdapter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeKit;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSystemMsgInfo;

public interface IXTribePluginKitFactory {
    IXTribeKit createTribeKit();

    IXTribeChattingFragment createTribeChattingFragment();

    IXTribeSystemMsgInfo createTribeSystemMsgInfo(UserContext userContext);

    IXTribeConversationAdapter createTribeConversationAdapter();

    IXTribeChattingDetailPresenter createTribeChattingDetailPresenter();

    IXTribeChattingReplyBar createTribeChattingReplyBar();
}
