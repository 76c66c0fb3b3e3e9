/*
 * Starts loading chat messages before a chat page opens, so the page can take over a provider that
 * already has data. The async entry points parse a chat URL or intent and find a cached
 * conversation, either by conversation code or by a target, bizType and entityType identifier.
 * They then start a preload on that conversation's data provider and park the provider in the
 * shared static map, keyed by conversation identifier. recyclePreLoadMessage is the consuming
 * side: it removes a parked provider for the same identifier, or builds and preloads a new one.
 * clearDataProvider empties the map, and push links are handed to the thread pool before any of
 * this work runs.
 */
package com.taobao.preload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.preload.PageSizeHelper;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chatparser.WXConstantsOut;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessagePreLoadHelper {
    /**
     * Shared across threads: async preloads put providers here and recyclePreLoadMessage removes
     * them, so each stored provider is returned by at most one remove. ConcurrentHashMap lets
     * background writers and the page-side reader run without extra locking. A lookup only hits
     * when the identifier rebuilt from the chat bundle equals the stored key.
     */
    public static Map<ConversationIdentifier, MessageDataProvider> messageDataProviderMap = new ConcurrentHashMap<>(2);
    /**
     * preload message data
     * @param bundle        chatIntentParse bundle
     */
    public static MessageDataProvider preloadMessage(Bundle bundle, String appKey) {
        // Synchronous variant. It builds the identifier straight from the bundle and looks the
        // conversation up only in the cache. It returns null when appKey has no provider service
        // or the conversation is not cached, and the provider it returns is not stored in the
        // shared map.
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, appKey, "");
        if(messageDpProvider == null){
            return null;
        }
        String datasourceType = bundle.getString("datasourceType");
        Target targetIdentifier = Target.obtain(bundle.getString("targetType"), bundle.getString("targetId"));
        String entityType = bundle.getString("entityType");
        // bizType may be stored as a String or as an int; both become a decimal string, e.g. int
        // 11001 becomes "11001". When the key is missing, getInt returns 0, so bizType becomes
        // "0".
        Object bizTypeO = bundle.get("bizType");
        String bizType;
        if(bizTypeO instanceof String){
            bizType = bizTypeO + "";
        }else{
            bizType = bundle.getInt("bizType") + "";
        }
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(targetIdentifier, bizType + "", entityType);
        Conversation conversation = ConversationCacheManager.getInstance(appKey).getConversation(conversationIdentifier);
        if(conversation == null){
            return null;
        }
        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            MessageLog.e("messageUILoad", "is not Downgrade chatIntentParse preload ");
            // Fetches older messages with the page size configured for this bizType; it does not
            // apply the search-anchor handling that the private overload adds.
            messageDataProvider.preloadMessage(FetchType.FetchTypeOld, PageSizeHelper.getInstance().getChatPageSize(bizType), null,null);
        }
        return messageDataProvider;
    }


    /**
     * Called when the chat page takes over a provider. It prefers one parked by an async preload;
     * otherwise it creates and preloads a new one. It returns null when the conversation is not
     * cached or the "im_bc" account is logged out.
     */
    public static MessageDataProvider recyclePreLoadMessage(Bundle bundle, String appKey) {
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, appKey, "");
        if(messageDpProvider == null){
            return null;
        }
        String datasourceType = bundle.getString("datasourceType");
        Target targetIdentifier = Target.obtain(bundle.getString("targetType"), bundle.getString("targetId"));
        String entityType = bundle.getString("entityType");
        Object bizTypeO = bundle.get("bizType");
        String accountNick = "";
        String bizType;
        if(bizTypeO instanceof String){
            bizType = bizTypeO + "";
        }else{
            bizType = bundle.getInt("bizType") + "";
        }

        String cCode = bundle.getString("conversation_code");
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(targetIdentifier, bizType, entityType);
        Conversation conversation;
        // For "im_bc" with a conversation code, the code is the lookup key. The identifier is then
        // replaced by the conversation's own, so the map lookup matches the keys the async paths
        // store under conversation.getConversationIdentifier().
        if(!TextUtils.isEmpty(cCode) && TextUtils.equals(datasourceType, "im_bc")){
            conversation = ConversationCacheManager.getInstance(appKey).getConversation(cCode);
            if(conversation != null) {
                conversationIdentifier = conversation.getConversationIdentifier();
            }
        } else{
            conversation = ConversationCacheManager.getInstance(appKey).getConversation(conversationIdentifier);
        }

        IAccount account = AccountContainer.getInstance().getAccount(appKey);
        if(account != null){
            accountNick = account.getLongNick();
        }
        // The removal runs before the null-conversation and login checks, so a parked provider is
        // returned even if the conversation is no longer cached. Removing it also means a second
        // page cannot take the same provider.
        MessageDataProvider messageDataProvider = messageDataProviderMap.remove(conversationIdentifier);
        if(messageDataProvider != null){
            MessageLog.e("messageUILoad",  " recyclePreLoadMessage get messageDataProvider " + accountNick);
            return messageDataProvider;
        }else{
            MessageLog.e("messageUILoad",  " recyclePreLoadMessage get messageDataProvider is null ");
        }
        if(conversation == null){
            return null;
        }

        // The logged-out check applies only to "im_bc" conversations and only when an account
        // object exists; a null account lets the preload go on.
        if (TextUtils.equals(conversation.getChannelType(), "im_bc") && account != null &&
                !account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_bc")){
            MessageLog.e("messageUILoad",  "--recyclePreLoadMessage is not login --");
            return null;
        }
        messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        MessageLog.e("messageUILoad", "is not Downgrade chatIntentParse preload " + accountNick);
        // Unlike the public overload, this path uses a search anchor from the bundle when there is
        // one. A null provider from getMessageDataProvider passes through harmlessly and is
        // returned as null.
        preloadMessage(bundle, messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(bizType));
        return messageDataProvider;
    }


    /**
     * Background preload for a chat URL. It parses the query into a bundle, finds the
     * conversation, checks "im_bc" login, starts the preload and parks the provider for
     * recyclePreLoadMessage. Missing parameters take defaults: targetType "-1", bizType -1 and
     * empty strings for the rest.
     */
    public static void asyncImPreloadMessage(final String url, final String appKey){
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(5)
                .point(1)
                .ext("url",url)
                .build());
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, appKey, "");
        if(messageDpProvider == null){
            return;
        }
        Bundle bundle = UriUtil.getQueryParameterFromUri(Uri.parse(url));
        String targetId = ValueUtil.getString(bundle, bundle, "targetId", "");
        String targetType = ValueUtil.getString(bundle, bundle, "targetType", "-1");
        int bizType = ValueUtil.getInteger(bundle, bundle, "bizType", -1);
        String entityType = ValueUtil.getString(bundle, bundle, "entityType", "");
        //7型按照人单聊(3型)处理
        if("7".equals(targetType)){
            targetType = "3";
        }
        String datasourceType = ValueUtil.getString(bundle, bundle, "datasourceType", "");
        String cCode = ValueUtil.getString(bundle, bundle, "ccode", "");

        // The identifier is built even when the conversation-code branch is taken, because it is
        // only the fallback key. With every parameter missing it becomes target ("-1", ""),
        // bizType "-1" and entity "".
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(
                Target.obtain(targetType, targetId), bizType + "", entityType);
        Conversation conversation = null;
        if(!TextUtils.isEmpty(cCode) && TextUtils.equals(datasourceType, "im_bc")){
            conversation = ConversationCacheManager.getInstance(appKey).getConversation(cCode);
        } else{
            conversation = ConversationCacheManager.getInstance(appKey).getConversation(conversationIdentifier);
        }

        if(conversation == null){
            return;
        }
        if (TextUtils.equals(conversation.getChannelType(), "im_bc")){
            // The account here is looked up by the identifier from TaoIdentifierProvider, not by
            // appKey.
            IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
            if(account != null && !account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_bc")){
                MessageLog.e("messageUILoad",  "--asyncImPreloadMessage is not login --");
                return;
            }
        }
        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            preloadMessage(bundle, messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(bizType +""));
            // The provider is stored under the cached conversation's own identifier, not the one
            // built from the URL. This keeps the key right when the conversation was found by code
            // or after targetType 7 was mapped to 3.
            messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
            MessageLog.e("messageUILoad",  "--asyncPreloadMessage end --");
        }

        // Only bizType 11001 also triggers the background preload. Its recipient is targetNick, or
        // an empty string if the URL has none; it runs even when no provider was created.
        if(TextUtils.equals(bizType +"", "11001")) {
            String targetNick = ValueUtil.getString(bundle, bundle, "targetNick", "");
            BcBizDataPreloadHelper.preloadData(targetNick, bundle);
        }
    }

    /**
     * Variant for "im_bc" links. Login is checked first, with appKey used both as the account key
     * and as the identifier. Without a conversation code it assumes target type "3", entity "U"
     * and a default bizType of 11001.
     */
    public static void asyncImBCPreloadMessage(final String url, final String appKey){
        IAccount account = AccountContainer.getInstance().getAccount(appKey);
        if(account != null && !account.isLogin(appKey, "im_bc")){
            MessageLog.e("messageUILoad",  "--asyncImBCPreloadMessage is not login --");
            return;
        }
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, appKey, "");
        if(messageDpProvider == null){
            return;
        }
        Uri parseParamUri = Uri.parse(url);
        Bundle bundle = UriUtil.getQueryParameterFromUri(parseParamUri);
        String cCode = ValueUtil.getString(bundle, bundle, "ccode", "");
        // Integer.parseInt("11001") only supplies the numeric default 11001 when the URL has no
        // bizType.
        int bizType = ValueUtil.getInteger(bundle, bundle, "bizType", Integer.parseInt("11001"));
        Conversation conversation = null;
        if(!TextUtils.isEmpty(cCode)){
            conversation = ConversationCacheManager.getInstance(appKey).getConversation(cCode);
        } else{
            String targetId = ValueUtil.getString(bundle, bundle, "targetId", "");
            ConversationIdentifier conversationIdentifier = new ConversationIdentifier(
                    Target.obtain("3", targetId), bizType + "", "U");
            conversation = ConversationCacheManager.getInstance(appKey).getConversation(conversationIdentifier);
        }
        if(conversation == null){
            return;
        }
        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            // The query is parsed again here instead of reusing bundle. The page size follows the
            // cached conversation's bizType, which may differ from the URL value when the
            // conversation was found by code.
            preloadMessage(UriUtil.getQueryParameterFromUri(parseParamUri), messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(conversation.getConversationIdentifier().getBizType()));
            messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
            MessageLog.e("messageUILoad",  "--asyncImBCPreloadMessage end -- "+ (account != null ? account.getLongNick() : ""));
        }
        // The background preload runs whenever a conversation was found, even if no provider was
        // returned.
        BcBizDataPreloadHelper.preloadData(ValueUtil.getString(bundle, bundle, "targetNick", ""), bundle);
    }

    /**
     * Variant keyed by msgTypeId. It needs that parameter and gets the entity type for bizType
     * from the configured mapper; it returns early when either is missing. The target type is
     * always "-1", with msgTypeId as the target id.
     */
    public static void asyncImbaPreloadMessage(String url, String appKey){
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, appKey, "");
        if(messageDpProvider == null){
            return;
        }
        Uri parseParamUri = Uri.parse(url);
        Bundle bundle = UriUtil.getQueryParameterFromUri(parseParamUri);
        String msgTypeId = ValueUtil.getString(bundle, bundle, "msgTypeId", "");
        if(TextUtils.isEmpty(msgTypeId)){
            return;
        }
        int bizType = ValueUtil.getInteger(bundle, bundle, "bizType", -1);

        ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(bizType + "");
        if(types == null){
            MessageLog.e("messageUILoad", "asyncImbaPreloadMessage  types  is null ");
            return;
        }
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(
                Target.obtain("-1", msgTypeId), bizType + "", types.entityType);
        Conversation conversation = ConversationCacheManager.getInstance(appKey).getConversation(conversationIdentifier);
        if(conversation == null){
            return;
        }
        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            // Plain older-message fetch; no search anchor is read from the URL on this path.
            messageDataProvider.preloadMessage(FetchType.FetchTypeOld,PageSizeHelper.getInstance().getChatPageSize(bizType +""), null,null);
            messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
        }
    }


    /**
     * Preload started from an intent. The recipient comes from TARGET_USERID, and the conversation
     * is fixed to target type "3", bizType "11001" and entity "U". Every lookup uses the global
     * identifier instead of an appKey.
     */
    public static void asyncFromDetailPreloadMessage(Intent intent){
        if(intent == null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }
        IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
        if(account != null && !account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_bc")){
            MessageLog.e("messageUILoad",  "--asyncFromDetailPreloadMessage is not login --");
            return;
        }
        String targetId = bundle.getString("to_user");
        if(android.text.TextUtils.isEmpty(targetId)) targetId = bundle.getString(WXConstantsOut.TARGETID);
        boolean isNewGroupChat = AccountUtils.isAliGroupAccount(targetId);
        String biztype = "11001";
        String userId = bundle.getString(WXConstantsOut.TARGET_USERID);
        // A missing user id ends the preload, since it is the only part of the conversation key
        // taken from the intent.
        if(TextUtils.isEmpty(userId)){
            MessageLog.e("messageUILoad", "asyncFromDetailPreloadMessage is new & userId is null return");
            return;
        }

        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, TaoIdentifierProvider.getIdentifier(), "");
        if(messageDpProvider == null){
            return;
        }
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain("3",
                userId), biztype , "U");
        Conversation conversation = ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier()).getConversation(conversationIdentifier);
        if(conversation == null){
            return;
        }
        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            messageDataProvider.preloadMessage(FetchType.FetchTypeOld, PageSizeHelper.getInstance().getChatPageSize(conversation.getConversationIdentifier().getBizType()), null,null);
            // The provider is stored under the locally built identifier, which is also the key
            // that found the conversation in the cache.
            messageDataProviderMap.put(conversationIdentifier, messageDataProvider);
            MessageLog.e("messageUILoad",  "--asyncFromDetailPreloadMessage end --");
        }
        // Runs whenever a cached conversation exists, even if no provider was returned; the user
        // id is passed as the recipient.
        BcBizDataPreloadHelper.preloadData(userId, bundle);
    }

    /**
     * Only push links that start with the fixed chat URL prefix are handled; null, empty and other
     * links are ignored. Accepted links go to the thread pool's doAsyncRun.
     */
    public static void preloadMessageFromPush(final String pushOpenURI, final String appKey) {
        if(TextUtils.isEmpty(pushOpenURI) || !pushOpenURI.startsWith("http://shortlink.example/n/im/dynamic/chat.html")){
            return;
        }
        MessageLog.e("messageUILoad", "-push preloadMessage " + pushOpenURI);
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MessagePreLoadHelper.asyncImPreloadMessage(pushOpenURI, appKey);
                // 用于模板同步
                ITemplateSyncService templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
                if(templateSyncService != null){
                    templateSyncService.init();
                }
            }
        });
    }

    /**
     * Drops every parked provider, so later recyclePreLoadMessage calls create and preload new
     * ones.
     */
    public static void clearDataProvider(){
        messageDataProviderMap.clear();
    }

    /**
     * Shared by the URL- and bundle-driven paths. When ParseParamTransformer finds an initial
     * message code in the bundle, newer messages are fetched from that anchor; otherwise older
     * messages are fetched as usual. A null provider does nothing.
     */
    private static void preloadMessage(Bundle bundle, MessageDataProvider messageDataProvider, int size){
        if(messageDataProvider != null) {
            MsgCode msgCode = ParseParamTransformer.getInitMessageCode(bundle, null);
            if(msgCode != null){
                MessageLog.e("messageUILoad", "search message preload ");
                messageDataProvider.preloadMessage(FetchType.FetchTypeNew, size, null, msgCode);
            }else{
                messageDataProvider.preloadMessage(FetchType.FetchTypeOld, size, null, null);
            }
        }
    }

}
