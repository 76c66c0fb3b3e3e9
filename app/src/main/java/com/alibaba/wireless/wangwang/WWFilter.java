/*
 * Routes navigation intents. For the wangwang action, it builds an account string from the site
 * and client ids in the extras. It then either sends a message or opens a conversation with that
 * account. Both paths first ask HttpChannel asynchronously for a conversation id for the current
 * user and that account, and continue inside a RequestCallback. Tribe and friend detail actions
 * are consumed here, while every other action, including a null one, is handed to the chain.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles wangwang chat, tribe and friend detail actions; other intents go down the chain.
 */
public class WWFilter implements Filter {

    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        String action = intent.getAction();
        // A null action skips all three named branches and reaches the chain.
        if (action != null && action.equals("android.alibaba.action.wangwang")) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String site = bundle.getString("siteID");
                String uid = bundle.getString("clientID");
                // The camel-case keys are read first, and the lowercase keys are only consulted
                // when the first lookup is null or empty.
                if(TextUtils.isEmpty(site)){
                    site = bundle.getString("siteid");
                }
                if(TextUtils.isEmpty(uid)){
                    uid = bundle.getString("clientid");
                }
                // When neither site key yields a value, the fixed site prefix is used, so only the
                // client id is mandatory.
                if(TextUtils.isEmpty(site)){
                    site = "cnalichn";
                }

                String businessContext = bundle.getString("businessID");

                // Without a client id the intent is swallowed: nothing is sent and the chain is
                // not called.
                if (!TextUtils.isEmpty(uid)) {
                    // The parts are joined before decoding, so site "cnalichn" and uid "a%20b"
                    // become "cnalichna b".
                    final String acc = URLDecoder.decode(site + uid);

                    // Only the exact value "sendMessage" takes the send path; a missing or
                    // different business id opens a conversation instead.
                    if (!TextUtils.isEmpty(businessContext) && "sendMessage".equals(businessContext)) {
                        sendMessage(context, bundle, acc);
                    } else {
                        openConversation(context, acc, intent);
                    }
                }
            }

        } else if (action != null && action.equals("android.alibaba.action.wwtribedetail")) {
            intent.getStringExtra("id");
        } else if (action != null && action.equals("android.alibaba.action.wwfrienddetail")) {
            intent.getStringExtra("id");
        } else {
            chain.doFilter(context, intent, chain);
        }

    }

    private void openConversation(final Context context, String acc, Intent intent) {
        if(intent == null){
            return;
        }
        // The referrer picks the attachment entries and the "type" extra written back onto the
        // intent; an unknown referrer leaves the map empty and the type untouched.
        String referrer = intent.getStringExtra("referrer");
        Map<String, String> attachment = new HashMap<String, String>();

        if(referrer != null){
            if(referrer.equals("DETAIL")){
                String offerId = intent.getStringExtra("offerId");
                attachment.put("referrer", "DETAIL");
                if (offerId != null) {
                    attachment.put("itemId", offerId);
                } else {
                    // A DETAIL referrer without an offerId sends a null attachment rather than a
                    // map holding only the referrer.
                    attachment = null;
                }
                if (intent != null) {
                    intent.putExtra("type", "OfferDetail");
                }
            } else if(referrer.equals("MSGBOX")){
                attachment.put("referrer", "MSGBOX");
                intent.putExtra("type", "MessageBox");
            } else if(referrer.equals("SHOP")){
                attachment.put("referrer", "SHOP");
                intent.putExtra("type", "Shop");
            }
        }

        asyncRequestConversationId(acc, attachment, new RequestCallback() {
            @Override
            public void onSuccess(Object... args) {
                // Only a non-empty result is read, and its first element is treated as a String.
                if (args.length > 0) {
                    String cid = (String) args[0];
                }
            }

            @Override
            public void onFail(int code, String errorMsg) { }
        });
    }

    private void sendMessage(final Context context, Bundle bundle, final String acc) {
        // The message is null when the extra is absent and is passed on unchanged.
        final String message = bundle.getString("message");

        asyncRequestConversationId(acc, new HashMap<String, String>(), new RequestCallback() {

            @Override
            public void onSuccess(Object... args) {
                if (args.length > 0) {
                    String cid = (String) args[0];
                    // The returned conversation id, passed through WWAliUtil.getNameWithAliPrefix,
                    // becomes the message target; the outcome callbacks do nothing.
                    WXHelper.sendMessage(context, WWAliUtil.getNameWithAliPrefix(cid), 0,
                            message, false, new UIWXResponseRunnable<String>() {
                                @Override
                                public void onSuccess(String s) {
                                }

                                @Override
                                public void onFail(int i, String s) {
                                }
                            });
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {

            }
        });
    }

    private void asyncRequestConversationId(String acc, Map<String, String> attachment,
                                            final RequestCallback requestCallback) {
        // The request pairs the logged-in user id from WXAliContext with WWAliUtil.getName applied
        // to the account.
        HttpChannel.getInstance().asyncNewRedirectChildAccount(WXAliContext.getInstance()
                .getUserId(), WWAliUtil.getName(acc), attachment, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // An empty success result reaches neither onSuccess nor onFail, so the caller gets
                // no callback at all.
                if (result.length > 0) {
                    requestCallback.onSuccess(result);
                }
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                // Error code and message are forwarded unchanged.
                requestCallback.onFail(errCode, errorMsg);
            }
        });
    }

    /**
     * Carries the raw HttpChannel result array or error back to the two request paths above.
     */
    interface RequestCallback {
        void onSuccess(Object... args);

        void onFail(int code, String errorMsg);
    }

}
