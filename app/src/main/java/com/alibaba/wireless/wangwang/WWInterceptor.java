/*
 * Turns navigation to two chat URLs into in-app chat actions. intercept matches the URI against
 * the registered addresses ignoring scheme, copies query parameters into the intent, and works out
 * a conversation id. It then posts work to Handler_ that either opens a group chat for a tribe id,
 * sends a message through a redirected child account, or opens a one-to-one chat, sometimes after
 * asking the server for a sub-account. With no id it navigates to a home page instead. It returns
 * true only when the URL matched and the intent has extras.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.model.mtop.SubAccountInfoData;
import com.alibaba.wireless.imvideo.model.mtop.SubAccountInfoRequest;
import com.alibaba.wireless.imvideo.model.mtop.SubAccountInfoResponse;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WWInterceptor implements Interceptor {
    public static final String ACTION = "action";
    /**
     * Addresses this interceptor claims, filled once in the constructor. They are compared without
     * scheme and any match is enough, so their order does not matter.
     */
    private List<String> mUrl = new ArrayList();

    static {
        ReportUtil.addClassCallTime(-1453671508);
        ReportUtil.addClassCallTime(-47662903);
    }

    public WWInterceptor() {
        this.mUrl.add("http://chat.m.market.example/chat");
        this.mUrl.add("http://chat.m.market.example/index.htm");
    }

    public String getKey() {
        return "ww_interceptor";
    }

    /**
     * Config is ignored, so the URL list is always the two added in the constructor.
     */
    public void setConfig(String config) {
    }

    /**
     * Walks the list until compareUrlWithOutSchema reports a match and returns true; once the
     * iterator is exhausted it returns false, which includes the case of an empty list.
     */
    private boolean isWWUrl(Uri uri) {
        Iterator iterator = this.mUrl.iterator();

        String url;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            url = (String)iterator.next();
        } while(!NTool.compareUrlWithOutSchema(uri.toString(), url));

        return true;
    }

    public boolean intercept(final Context context, Uri uri, final Intent intent) {
        if(this.isWWUrl(uri)) {
            // Runs before getExtras because the keys read below (conversationId, siteID, clientID,
            // businessID, message) are query parameter names of the chat URL.
            NTool.parseUrlParam(uri.getQuery(), intent);
            final Bundle parameters = intent.getExtras();
            // A matching URL whose intent has no extras falls through to return false.
            if(parameters != null) {
                String conversationId = parameters.getString("conversationId");
                // An explicit conversationId wins; otherwise one is built from site and client
                // ids. Mixed-case keys are tried before lower-case ones and the site falls back to
                // a fixed default, e.g. only clientid=abc gives "cnalichn" followed by
                // WWAliUtil.getName("abc").
                if(TextUtils.isEmpty(conversationId)) {
                    String siteId = parameters.getString("siteID");
                    String clientId = parameters.getString("clientID");
                    if(TextUtils.isEmpty(siteId)) {
                        siteId = parameters.getString("siteid");
                    }

                    if(TextUtils.isEmpty(clientId)) {
                        clientId = parameters.getString("clientid");
                    }

                    if(TextUtils.isEmpty(siteId)) {
                        siteId = "cnalichn";
                    }

                    if(!TextUtils.isEmpty(clientId)) {
                        conversationId = (new StringBuilder()).append(siteId).append(WWAliUtil.getName(clientId)).toString();
                    } else {
                        // No client id means no conversation can be named; the empty id sends the
                        // user to the home page below.
                        conversationId = "";
                    }
                }

                // Final copy so the posted Runnable can capture the id after the reassignments
                // above.
                final String targetConversationId = conversationId;
                if(!TextUtils.isEmpty(targetConversationId)) {
                    // The chat work is posted rather than run inline, so intercept returns true
                    // before any screen opens or request starts.
                    Handler_.getInstance().post(new Runnable() {
                        public void run() {
                            // Tribe conversations open the group chat for the loginId extra,
                            // falling back to the stored login; if both are empty nothing opens.
                            if(WWAliUtil.isTribeByConversationId(targetConversationId)) {
                                if(intent != null) {
                                    String loginId = intent.getStringExtra("loginId");
                                    if(TextUtils.isEmpty(loginId)) {
                                        loginId = LoginStorage.getInstance().getLoginId();
                                    }

                                    if(!TextUtils.isEmpty(loginId)) {
                                        WWNavUtil.goTribeTalkingActivity(context, MultiAccountServiceManager.getInstance().getAccount(loginId), WWAliUtil.getTribeId(targetConversationId));
                                    }
                                }
                            } else {
                                // Only the non-tribe path is percent-decoded; the tribe check and
                                // tribe id use the raw value.
                                String decodedId = URLDecoder.decode(targetConversationId);
                                String businessId = parameters.getString("businessID");
                                // Only a businessID of exactly "sendMessage" sends a message
                                // instead of opening the chat.
                                if(!TextUtils.isEmpty(businessId) && "sendMessage".equals(businessId)) {
                                    WWInterceptor.this.sendMessage(context, parameters, decodedId);
                                } else {
                                    WWInterceptor.this.openConversation(context, decodedId, intent);
                                }
                            }

                        }
                    });
                } else {
                    Nav.from((Context)null).to(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_ww"));
                }

                // The URL counts as handled even when the id was empty and the user was sent home.
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the chat directly unless show_dialog is "true" or an action is given. In that case it
     * asks the server which account should take the chat, using the short user id. For example
     * show_dialog="true" with no action sends action "normal". A successful answer opens
     * targetAccount with the prefix added, and a null or failed answer falls back to the original
     * id.
     */
    private void openConversation(Context context, final String conversationId, final Intent intent) {
        if(intent != null) {
            String showDialog = intent.getStringExtra("show_dialog");
            String action = intent.getStringExtra("action");
            String url = intent.getStringExtra("URL");
            if(!"true".equals(showDialog) && TextUtils.isEmpty(action)) {
                this.openConversationIntern(context, conversationId, intent);
            } else {
                if(TextUtils.isEmpty(action)) {
                    action = "normal";
                }

                String shortUserId = AccountUtils.getShortUserID(conversationId);
                String requestAction = action;
                requestSubAccount(shortUserId, requestAction, url, new V5RequestListener<SubAccountInfoData>() {
                    public void onUIDataArrive(Object source, SubAccountInfoData data) {
                        // Both a null response and a success flag of false fall back to the
                        // conversation id from the URL.
                        if(data != null && data.getSuccess()) {
                            String targetAccount = data.targetAccount;
                            WWInterceptor.this.openConversationIntern(context, WWAliUtil.getNameWithAliPrefix(targetAccount), intent);
                        } else {
                            WWInterceptor.this.openConversationIntern(context, conversationId, intent);
                        }

                    }

                    public void onUIProgress(Object source, String message, int progress, int total) {
                    }
                });
            }
        }

    }

    /**
     * Builds the chatting intent for the account of loginId (intent extra, else stored login) and
     * conversationId. It copies the offer details from the incoming intent and attaches an
     * EServiceContact made from the id's name and prefix, carrying the referrer when present. Then
     * it starts the activity.
     */
    private void openConversationIntern(Context context, String conversationId, Intent intent) {
        if(intent != null) {
            if(SysUtil.getApplication() == null) {
                SysUtil.setApplication(AppUtil.getApplication());
            }

            String referrer = intent.getStringExtra("referrer");
            Log.d("talkbusinesswangwang", "referrer = " + referrer);
            HashMap eserviceParams = new HashMap();
            if(!TextUtils.isEmpty(referrer)) {
                eserviceParams.put("referrer", referrer);
            }

            // The click event records the stored login id, which can differ from the loginId extra
            // used for the chat below.
            UTLog.pageButtonClick("Talk_Shunt", "referrer=" + referrer + ";user=" + LoginStorage.getInstance().getLoginId());
            String loginId = intent.getStringExtra("loginId");
            if(TextUtils.isEmpty(loginId)) {
                loginId = LoginStorage.getInstance().getLoginId();
            }

            Intent chattingIntent = WWNavUtil.getChattingActivityIntent(MultiAccountServiceManager.getInstance().getAccount(loginId), conversationId);
            // If no chatting intent can be built for the account, nothing is launched and no error
            // is reported.
            if(chattingIntent != null) {
                chattingIntent.putExtra("itemid", intent.getStringExtra("offerId"));
                chattingIntent.putExtra("offerPicUrl", intent.getStringExtra("offerPicUrl"));
                chattingIntent.putExtra("offerTitle", intent.getStringExtra("offerTitle"));
                chattingIntent.putExtra("offerPrice", intent.getStringExtra("offerPrice"));
                chattingIntent.putExtra("offerVolume", intent.getStringExtra("offerVolume"));
                chattingIntent.putExtra("sellerId", intent.getStringExtra("sellerId"));
                chattingIntent.putExtra("couponId", intent.getStringExtra("couponId"));
                chattingIntent.putExtra("sku_offer_info", intent.getStringExtra("sku_offer_info"));
                // inquiryBucket is read as an int, defaulting to 1001 when the extra is absent.
                chattingIntent.putExtra("inquiryBucket", intent.getIntExtra("inquiryBucket", 1001));
                chattingIntent.putExtra("categoryId", intent.getStringExtra("categoryId"));
                EServiceContact contact = new EServiceContact(WWAliUtil.getName(conversationId), WWAliUtil.getPrefix(conversationId));
                contact.setEserviceParam(eserviceParams);
                chattingIntent.putExtra("eservicecontact", contact);
                chattingIntent.setFlags(335544320);
                chattingIntent.putExtra("loginId", loginId);
                // show_dialog is forwarded only when it is exactly "true".
                if("true".equals(intent.getStringExtra("show_dialog"))) {
                    chattingIntent.putExtra("show_dialog", "true");
                }

                context.startActivity(chattingIntent);
            }
        }

    }

    /**
     * Asks the server which child account the conversation is redirected to, with no extra
     * parameters. It parses the first result as JSON and sends the message extra as a plain text,
     * non-tribe message to dispatchedNick with the prefix added. Request failures, unparseable
     * results and send results are all ignored.
     */
    private void sendMessage(final Context context, Bundle bundle, String conversationId) {
        final String message = bundle.getString("message");
        HashMap extraParams = new HashMap();
        this.asyncRequestConversationId(conversationId, extraParams, new WWInterceptor.RequestCallback() {
            public void onSuccess(Object... results) {
                if(results.length > 0) {
                    // The first result is cast to String, so a non-string result would throw here;
                    // a null parse result sends nothing.
                    JSONObject json = JSON.parseObject((String)results[0]);
                    if(json != null) {
                        String dispatchedNick = json.getString("dispatchedNick");
                        WXHelper.sendMessage(context, WWAliUtil.getNameWithAliPrefix(dispatchedNick), 0, message, false, new UIWXResponseRunnable<String>() {
                            public void onSuccess(String result) {
                            }

                            public void onFail(int code, String info) {
                            }
                        });
                    }
                }

            }

            public void onFail(int code, String info) {
            }
        });
    }

    /**
     * The caller's own id is the current user with the prefix added. Success is forwarded only
     * when results are non-empty, so an empty result calls neither callback method.
     */
    private void asyncRequestConversationId(String conversationId, Map<String, String> params, final WWInterceptor.RequestCallback callback) {
        String selfId = WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId());
        HttpChannel.getInstance().asyncNewRedirectChildAccount(selfId, conversationId, params, new IWxCallback() {
            public void onSuccess(Object... results) {
                if(results.length > 0) {
                    callback.onSuccess(results);
                }

            }

            public void onError(int code, String info) {
                callback.onFail(code, info);
            }

            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Builds one request whose params field is a JSON string with targetAccount, action and url,
     * and url may be null. The call is asynchronous and its response goes to listener.
     */
    private static void requestSubAccount(String targetAccount, String action, String url, NetDataListener listener) {
        AliApiProxy proxy = new AliApiProxy();
        SubAccountInfoRequest request = new SubAccountInfoRequest();
        request.setCid("userRedirection:userRedirection");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("targetAccount", targetAccount);
        params.put("action", action);
        params.put("url", url);
        request.setParams(params.toJSONString());
        proxy.asyncApiCall(request, SubAccountInfoResponse.class, listener);
    }

    /**
     * Callback for asyncRequestConversationId: onSuccess receives the non-empty raw results and
     * onFail the error code and text.
     */
    public interface RequestCallback {
        void onSuccess(Object... results);

        void onFail(int code, String message);
    }
}
