/*
 * Opens a one-to-one chat page when a contact item is clicked. handle reads the clicked RelationDO
 * from the action data map under "item" and drops any click within 500 ms of the last accepted
 * one. It also rejects items of the person blacklist group and target types that are not numeric,
 * then builds a chat URI from the target and the current account and navigates to it from the
 * page's activity. identifier must be called before handle, because the account is looked up by
 * that value.
 */
package com.taobao.message.relation.category.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.PageService;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.relation.category.source.RelationDO;

import java.util.Map;

/**
 * Description : item click event
 *
 */
public class ItemClickEventHandler implements EventHandler, UserIdentifier {

    /**
     * Time of the last accepted click in milliseconds; it is kept per handler instance and starts
     * at 0, so the first click always passes.
     */
    private long lastClickTime = 0;
    private String identifier;

    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        // Debounce: a click less than 500 ms after the last accepted one is ignored, e.g. last at
        // 10000 and now 10400 gives 400 < 500 and returns; the timestamp only moves forward on
        // accepted clicks.
        if (System.currentTimeMillis() - lastClickTime < 500L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Map<String, Object> map = (Map<String, Object>) action.getData();
        //click RelationDO
        RelationDO relationDO = (RelationDO) map.get("item");
        // "9999999" is the group id BlackListSource gives its person blacklist group, so clicks on
        // those items open nothing.
        if (relationDO == null || relationDO.groupId.equals("9999999")) {
            MessageLog.w("relation", "click item with black contact");
            return;
        }
        //contact target may deleted target
        if (!TextUtils.isEmpty(relationDO.target.getTargetType()) && !TextUtils.isDigitsOnly(relationDO.target.getTargetType())) {
            MessageLog.w("relation", "click item not support:" + relationDO.target);
            return;
        }
        PageService pageService = serviceProvider.service(PageService.class);
        // The current page's activity is both the navigation origin and the source of the package
        // name, so nothing can be opened without it.
        Context application = pageService.getActivity();
        if (application == null) {
            MessageLog.w("relation", "click item application is null");
            return;
        }

        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        // targetId feeds both targetId and targetUid; entityType, datasourceType, needByPass and
        // bizType are fixed for this handler.
        Uri.Builder builder = Uri.parse("http://tb.cn/n/im/dynamic/chat.html")
                .buildUpon()
                .appendQueryParameter("targetId", relationDO.target.getTargetId())
                .appendQueryParameter("targetUid", relationDO.target.getTargetId())
                .appendQueryParameter("targetType", relationDO.target.getTargetType())
                .appendQueryParameter("entityType", "U")
                .appendQueryParameter("datasourceType", "im_bc")
                .appendQueryParameter("key_account_id", account.getLongNick())
                .appendQueryParameter("userId", String.valueOf(account.getUserId()))
                .appendQueryParameter("needByPass", "false")
                .appendQueryParameter("bizType", "11001");
        // The accessKey and accessSecret parameters are added only when the account's long nick
        // passes AccountUtils.isCnAliChnUserId or the target type is exactly "8".
        if (AccountUtils.isCnAliChnUserId(account.getLongNick()) || TextUtils.equals(relationDO.target.getTargetType(), "8")) {
            builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
            builder.appendQueryParameter("accessSecret", "YOUR_ACCESS_SECRET");
        }
        // The intent is never started itself; it only carries the extras and the built URI, which
        // Nav then navigates to.
        Intent chatIntent = new Intent();
        chatIntent.setPackage(application.getPackageName());
        chatIntent.putExtra("abStatus", 1);
        chatIntent.setData(builder.build());
        MessageLog.e("relations", "openChatPage : " + chatIntent.getData());
        Nav.from(application)
                .withExtras(chatIntent.getExtras())
                .toUri(chatIntent.getData());
    }

    /**
     * Stores the account identifier that handle uses to pick the account.
     */
    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }
}
