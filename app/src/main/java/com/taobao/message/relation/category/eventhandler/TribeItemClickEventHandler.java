/*
 * Opens the page for a clicked group item. handle takes the RelationDO under "item" in the action
 * data. It requires a current activity, a target type of "tbtribe" and a Group stored in the
 * item's ext under "tbgroup". It then branches on the group type: "V" groups open a sub-list page
 * with the Group passed as an intent extra, and every other type opens a group chat URI through
 * Nav. There is no time guard, so each click navigates; identifier must be set before handle
 * because it selects the account used in the chat URI.
 */
package com.taobao.message.relation.category.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.PageService;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.relation.category.source.RelationDO;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

import java.util.Map;

/**
 * Description : 点击tribe item 的事件处理
 *
 */

public class TribeItemClickEventHandler implements EventHandler, UserIdentifier {

    /**
     * Account identifier supplied through identifier() and read when building the chat URI.
     */
    private String identifier;

    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        Map<String, Object> map = (Map<String, Object>) action.getData();
        RelationDO relationDO = (RelationDO) map.get("item");
        //获取当前页面
        PageService pageService = serviceProvider.service(PageService.class);
        // The activity is read before the item is checked; if either is null, handling ends with a
        // warning.
        Context application = pageService.getActivity();
        //点击item
        if (relationDO == null) {
            MessageLog.w("relation", "click tribe item null");
            return;
        }
        if (application == null) {
            MessageLog.w("relation", "click tribe application null");
            return;
        }
        // A null target type is not equal to "tbtribe", so it also returns here.
        if (!TextUtils.equals(relationDO.target.getTargetType(), "tbtribe")) {
            MessageLog.w("relation", "click tribe not support:" + relationDO.target);
            return;
        }
        // The cast expects the ext map to hold a Group under "tbgroup"; a missing entry yields
        // null, which is handled below.
        Group group = (Group) (relationDO.ext.get("tbgroup"));

        if (group == null) {
            MessageLog.w("relation", "click tribe group null");
            return;
        }

        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        //判断是虚拟群还是普通群
        if (TextUtils.equals("V", group.getGroupType())) {
            Intent intent = Nav.from(application)
                    .intentForUri("http://tb.cn/n/im/group/group_sub_list");
            // The whole Group object travels to the sub-list page as the extra
            // "virtual_group_modle".
            intent.putExtra("virtual_group_modle", group);
            application.startActivity(intent);
            MessageLog.e("relation", "openGroupVPage : " + group);
        } else {
            // Group chat URI: targetId comes from the Group, targetType is fixed to "-1" and
            // entityType to "G", and the long nick and user id come from the current account.
            Uri.Builder uriBuilder = Uri.parse("http://tb.cn/n/im/dynamic/chat.html")
                    .buildUpon().appendQueryParameter("targetId", group.getTargetId())
                    .appendQueryParameter("targetType", "-1")
                    .appendQueryParameter("entityType", "G")
                    .appendQueryParameter("datasourceType", "im_cc")
                    .appendQueryParameter("account_id", account.getLongNick())
                    .appendQueryParameter("userId", String.valueOf(account.getUserId()))
                    .appendQueryParameter("needByPass", "false");
            // bizType comes from the group, unlike the fixed value used for one-to-one chats in
            // ItemClickEventHandler.
            uriBuilder.appendQueryParameter("bizType", group.getBizType());
            // As in the one-to-one case, this intent only carries extras and the URI for Nav.
            Intent chatIntent = new Intent();
            chatIntent.setPackage(application.getPackageName());
            chatIntent.putExtra("abStatus", 1);
            chatIntent.setData(uriBuilder.build());
            chatIntent.setData(uriBuilder.build());
            MessageLog.e("relation", "openChatPage : " + chatIntent.getData());
            Nav.from(application)
                    .withExtras(chatIntent.getExtras())
                    .toUri(chatIntent.getData());
        }
    }

    /**
     * Stores the account identifier used for the chat URI.
     */
    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }
}
