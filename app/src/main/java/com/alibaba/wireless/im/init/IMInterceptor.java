/*
 * Handles chat links from a fixed list by resolving a conversation id from the URL query, then
 * either sending a message or opening a chat screen. handleUrl builds the id from several
 * parameter spellings and a site prefix. openConversation may stop at a relogin dialog, sends any
 * queued image, text or offer, and then picks a chat page by account kind or page type, or by a
 * sub-account redirection that requestSubAccount answers asynchronously. After this, a source
 * report is sent when a previous URL or offer id is present. A matching URL is consumed unless the
 * intent ends up with no extras.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.mtop.SubAccountInfo;
import com.alibaba.wireless.im.init.mtop.SubAccountRequest;
import com.alibaba.wireless.im.init.mtop.SubAccountResponse;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.alibaba.wireless.im.util.IMLoginHelp;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.ReloginDialogManager;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.application.common.a_2;
import com.taobao.message.kit.util.MsgLog;

import android.taobao.windvane.jsbridge.b_2;

import json.JsonParams;

import app.nav2.NavRouter;

import java.util.ArrayList;
import java.util.List;

public class IMInterceptor implements Interceptor {

    /**
     * URL rules for isWWUrl; matching any one of them makes the link handled here.
     */
    private List<String> mUrl = new ArrayList<>();

    public IMInterceptor() {
        mUrl.add("http://chat.m.market.example/chat");
        mUrl.add("http://chat.m.market.example/index.htm");
    }

    private boolean isWWUrl(Uri url) {
        for (String one : mUrl) {
            if (NavIntentUtil.isUrlMatch(url.toString(), one)) return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "ww_interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return handleUrl(context, uri, intent);
    }

    @Override
    public void setConfig(String config) {

    }


    private boolean handleUrl(Context context, Uri uri, Intent intent) {
        if (isWWUrl(uri)) {
            // Merging the query into the intent lets both the bundle lookups below and the
            // getStringExtra calls in openConversation see the link parameters.
            NavIntentUtil.putQueryParams(intent, uri.getQuery());
            Bundle bundle = intent.getExtras();

            // Without extras there is nothing to act on, so the link is left to other
            // interceptors.
            if (null == bundle) return false;

            String conversationId = bundle.getString("conversationId");
            // The fallback order is clientID, then clientid, then clientId, and the first
            // non-empty one wins. Prefix rewriting happens only on this path, so a conversationId
            // given directly is used unchanged.
            if (TextUtils.isEmpty(conversationId)) {
                conversationId = bundle.getString("clientID");
                if (TextUtils.isEmpty(conversationId)) {
                    conversationId = bundle.getString("clientid");
                }
                if (TextUtils.isEmpty(conversationId)) {
                    conversationId = bundle.getString("clientId");
                }
                // siteID is preferred, then siteid, then the default "cnalichn" when both are
                // empty.
                String siteID = bundle.getString("siteID");
                if (TextUtils.isEmpty(siteID)) {
                    siteID = bundle.getString("siteid");
                }
                if (TextUtils.isEmpty(siteID)) {
                    siteID = "cnalichn";
                }
                // conversationId can still be null here when all three client id spellings are
                // absent.
                if (conversationId != null) {
                    // Ids with the "cnhhupan" prefix are moved onto "cntaobao", keeping the name
                    // part returned by WWAliUtil.getName.
                    if (conversationId.startsWith("cnhhupan")) {
                        conversationId = "cntaobao" + WWAliUtil.getName(conversationId);
                    }
                    // ids without a site prefix get the site id in front
                    if (!WWAliUtil.hasPrefix(conversationId)) {
                        conversationId = b_2.d(siteID).append(WWAliUtil.getName(conversationId)).toString();
                    }
                }
            }
            // If no id survives normalisation, the app opens the home page with
            // tag_skip=tag_skip_ww instead of a chat.
            if (!TextUtils.isEmpty(conversationId)) {
                String businessId = bundle.getString("businessID");
                // businessID "sendMessage" sends the message parameter to the conversation as the
                // current member without opening any screen.
                if (!TextUtils.isEmpty(businessId) && "sendMessage".equals(businessId)) {
                    String message = bundle.getString("message");
                    String self = MemberServiceHolder.getInstance().getUserId();
                    IMMessageHelp.sendMessage(conversationId, self, message);
                } else {
                    openConversation(context, conversationId, intent);
                }
            } else {
                NavRouter.from(null)
                        .navigate(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_ww"));
            }

            // prev_url takes priority, and URL is used only when it is empty.
            String prevURL = bundle.getString("prev_url");
            String offerID = bundle.getString("offerId");
            String sellerLoginId = bundle.getString("sellerLoginId");
            if (TextUtils.isEmpty(prevURL)) {
                prevURL = bundle.getString("URL");
            }
            // The report needs a conversation plus either a previous URL or an offer id. Its
            // listener ignores the result, so a failed report has no effect on navigation.
            if (!TextUtils.isEmpty(conversationId) && (!TextUtils.isEmpty(prevURL) || !TextUtils.isEmpty(offerID))) {
                WWRequestApi.requestFrom(IMNameUtil.getShortName(conversationId), prevURL, offerID, sellerLoginId, new NetDataListener() {
                    @Override public void onProgress(String key, int progress, int total) {
                    }

                    @Override public void onDataArrive(NetResult result) {
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * self falls back to the member service user id. An id that is still empty is only logged, not
     * rejected. The login state of the current IM account chooses between the logged-in and
     * not-logged-in chat paths.
     */
    private void navToDispatchedChat(Context context, String target, String self, Bundle bundle) {
        if (TextUtils.isEmpty(self)) {
            self = MemberServiceHolder.getInstance().getUserId();
        }
        boolean currentLogin = IMLoginHelp.isCurrentAccountLogin();
        if (TextUtils.isEmpty(self)) {
            MsgLog.i("IMInterceptor", "navToDispatchedChat: selfUserId empty, currentImLogin=" + currentLogin);
        }
        if (currentLogin) {
            IMNavHelp.navToChatWithLoggedInIm(context, target, self, bundle);
        } else {
            IMNavHelp.navToChatWithoutLogin(context, target, self, bundle);
        }
    }

    /**
     * The order is fixed: login gate, then queued sends, then special account pages, then page
     * type or redirection. Content is therefore sent before any screen opens, even for accounts
     * that take a dedicated page.
     */
    private void openConversation(final Context context, final String target, final Intent intent) {
        if (intent == null) {
            return;
        }
        // When the main account is not logged in, a true result from showWWNeedLoginDialog stops
        // the whole conversation flow here.
        if (!IMLoginHelp.isMainAccountLogin()) {
            final String currentUserId = MemberServiceHolder.getInstance().getUserId();
            final String currentLoginId = MemberServiceHolder.getInstance().getLoginId();
            if (ReloginDialogManager.getInstance().showWWNeedLoginDialog(a_2.f(), currentUserId, currentLoginId)) {
                return;
            }
        }
        final String action = intent.getStringExtra("action");
        final String url = intent.getStringExtra("URL");
        // The action parameter, or "normal" when it is empty, becomes the action field of the
        // sub-account request.
        final String uri = TextUtils.isEmpty(action) ? "normal" : action;
        final String selfId = intent.getStringExtra("selfId");
        // Queued content is sent in order: imageUrl as an image, history as text, then
        // historyOfferId as an offer, each from the current member.
        String image = intent.getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(image)) {
            String self = MemberServiceHolder.getInstance().getUserId();
            IMMessageHelp.sendImage(target, self, image);
        }
        String message = intent.getStringExtra("history");
        if (!TextUtils.isEmpty(message)) {
            String self = MemberServiceHolder.getInstance().getUserId();
            IMMessageHelp.sendMessage(target, self, message);
        }
        String offerId = intent.getStringExtra("historyOfferId");
        if (!TextUtils.isEmpty(offerId)) {
            String self = MemberServiceHolder.getInstance().getUserId();
            IMMessageHelp.sendOffer(target, self, offerId);
        }
        // Boutique and new-chat-page accounts, both checked by short name, go to dedicated pages
        // and skip the page-type and redirection logic below.
        if (ChatAccountIdManager.getInstance().isBoutiqueUsers(IMNameUtil.getShortName(target))) {
            IMNavHelp.navToOfficialAssistantChat(context, IMNameUtil.getShortName(target), IMNameUtil.getShortName(target));
            return;
        }
        if (ChatAccountIdManager.getInstance().isNewChatPage(IMNameUtil.getShortName(target))) {
            // The full target, not the short name, goes in the loginId parameter, and the original
            // intent is forwarded with it.
            Navn.from().to(Uri.parse("http://newchat.m.market.example/synergia/CBUMessageChat?loginId=" + target), intent);
            return;
        }
        // With no cbuPageShowType, the redirection answer decides the page. "yanxuan" and
        // "quickChat" select dedicated pages, and any other value opens the normal chat at once
        // without asking the server.
        String pageShowType = intent.getStringExtra("cbuPageShowType");
        if (TextUtils.isEmpty(pageShowType)) {
            // ask the server whether the target account is redirected to a sub account
            requestSubAccount(IMNameUtil.getShortName(target), uri, url, new V5RequestListener<SubAccountInfo>() {
                @Override
                public void onUIProgress(Object in, String action, int total, int current) {

                }

                @Override
                public void onUIDataArrive(Object inst, SubAccountInfo result) {
                    // A failed or null answer still opens the chat with the original target, so
                    // the redirection is best-effort.
                    if (result == null || !result.getSuccess()) {
                        MsgLog.i("Mtop", "IMInterceptor#openConversation:" + (result != null ? result.toString() : "result is null"));
                        navToDispatchedChat(context, target, selfId, intent.getExtras());
                    } else {
                        // Only a targetAccount containing ":" counts as a redirection. Its ids are
                        // put on the intent before getExtras is read, so they reach the chat in
                        // the bundle.
                        if (result.targetAccount.contains(":")) {
                            intent.putExtra("dispatchedTargetId", result.targetAccount);
                            intent.putExtra("dispatchedTargetUid", result.targetUserId);
                        }
                        navToDispatchedChat(context, target, selfId, intent.getExtras());
                    }
                }
            });

        } else if (pageShowType.equals("yanxuan")) {
            IMNavHelp.navToYXChat(context, target, MemberServiceHolder.getInstance().getUserId());
        } else if (pageShowType.equals("quickChat")) {
            IMNavHelp.navToLiteChat(context, target, MemberServiceHolder.getInstance().getUserId());
        } else {
            IMNavHelp.navToChat(context, target, selfId, intent.getExtras());
        }
    }

    /**
     * Sends an asynchronous request with cid "userRedirection:userRedirection", method "execute"
     * and JSON params targetAccount, action and url. NetClient parses the reply as
     * SubAccountResponse and passes it to the listener.
     */
    private static void requestSubAccount(String userId, String action, String urls, NetDataListener listener) {
        NetClient client = new NetClient();
        SubAccountRequest request = new SubAccountRequest();
        request.setCid("userRedirection" + ":" + "userRedirection");
        request.setMethodName("execute");
        JSONObject param = JsonParams.of("targetAccount", userId, "action", action);
        param.put("url", urls);
        request.setParams(param.toJSONString());
        client.asyncConnect(request, SubAccountResponse.class, listener);
    }


}
