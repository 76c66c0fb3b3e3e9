/*
 * Handles the reply bar's profile-card item by opening a friend picker obtained from the support
 * plugin kit. The picker is configured for a single choice, without tribes, and tagged with the
 * actionSendProfileCard action and the current user context. It is started from the grid fragment
 * with request code 5, so the chosen contact is delivered to that fragment's result handling
 * rather than to the chat fragment's. Execution requires a registered plugin factory.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Intent;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProfileCardPluginActionHandler implements YWReplyBarPluginItemHandler {

    private final ReplyBarItem replyBarItem;
    private final ChattingFragment fragment;
    private final UserContext userContext;
    private final GridViewFragment gridFragment;

    static {
        ReportUtil.addClassCallTime(1060111160);
        ReportUtil.addClassCallTime(1677329869);
    }

    public ProfileCardPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment chattingFragment, UserContext userContext, GridViewFragment gridFragment){
        this.replyBarItem = replyBarItem;
        this.fragment = chattingFragment;
        this.userContext = userContext;
        this.gridFragment = gridFragment;
    }

    @Override
    public void execute() {
        IXSupportPluginKitFactory pluginFactory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
        // With no plugin factory registered, the tap fails with an IllegalStateException carrying
        // the manager's not-found hint, and nothing opens.
        if(pluginFactory == null)
            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
        Intent intent = pluginFactory.createSupportKit().getSelectFriendsActivityIntent(fragment.getActivity());
        intent.putExtra("user_context", userContext);
        intent.putExtra("action_param_flag", "actionSendProfileCard");
        intent.putExtra("show_tribe", false);
        intent.putExtra("needMultiChoose", false);
        gridFragment.startActivityForResult(intent, 5);
    }
}
