/*
 * Resolves the Conversation that a ChatIntentContext needs before a chat page opens, plus the
 * Profile on some data-source paths, as one step of an RxJava pipeline. apply validates the
 * context, records a start time, then dispatches on dataSourceType: "im_bc" goes through
 * getBCConversation and its ccode, nick or identifier routes, "imba" goes through
 * getConversationAndProfile, and every other value goes through getConversation. Each route first
 * checks ConversationCacheManager. On a miss it queries RxConversationService, zipping in a
 * profile lookup where one is needed, writes the results onto the same mutable context and puts
 * fetched conversations back into the cache. Downstream, a context still lacking a conversation
 * fails the stream, and cache hits and getConversation loads schedule a delayed background profile
 * refresh through UpdateProfileConsumer.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.SystemClock;
import android.taobao.zenlarex.extra.uc.c_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.RxUtil;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.utils.ExtraUtils;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.taobao.message.opentracing.OpenTracing;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Describe: open chat by "ChatIntentContext".
 * Note: load params according to 2 main fields
 * 1.load conversation:
 * => bizType,entityType,targetType,dataSourceType
 * 2.list conversation:
 * => targetId
 */

public class LoadConversationTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
    /**
     * Log tag shared by every message this class writes.
     */
    private static final String TAG = "im_chat_parse_param";

    @Override
    public ObservableSource<ChatIntentContext> apply(final Observable<ChatIntentContext> upstream) {
        // flatMap lets each context be answered by an asynchronous load. Every non-error route
        // emits the same context instance it was given, after setting its fields, rather than a
        // new object.
        return upstream.flatMap(new Function<ChatIntentContext, ObservableSource<ChatIntentContext>>() {
            @Override
            public ObservableSource<ChatIntentContext> apply(ChatIntentContext context) throws Exception {
                MsgLog.d(TAG, "start parse param node:LoadConversationTransformer");
                // A context that already carries a conversation skips loading and the field
                // checks, but still passes through the null check and
                // UpdateParamsFromConversationConsumer below.
                if (context.conversation != null) {
                    return Observable.just(context);
                } else if (context.bizType == -1) {
                    return Observable.error(new IllegalStateException("loadConversation bizType is invalid"));
                } else if (TextUtils.isEmpty(context.entityType)) {
                    return Observable.error(new IllegalStateException("loadConversation entityType is invalid"));
                } else if (TextUtils.isEmpty(context.targetType)) {
                    return Observable.error(new IllegalStateException("loadConversation targetType is invalid"));
                } else if (TextUtils.isEmpty(context.dataSourceType)) {
                    return Observable.error(new IllegalStateException("loadConversation dataSourceType is invalid"));
                } else {
                    OpenTracing.nextStage(context.identifier, 1, "Parser", "bizType", String.valueOf(context.bizType),
                        "targetType", context.targetType, "targetId", context.targetId);

                    // SystemClock.uptimeMillis is monotonic, so a difference against a later
                    // uptimeMillis reading is not affected by wall-clock changes.
                    context.contextMap.put("startLoadConversationTime", SystemClock.uptimeMillis());
                    // dataSourceType is compared exactly. Any value other than "im_bc" or "imba",
                    // including a differently cased one, takes the plain getConversation path with
                    // no profile lookup.
                    if ("im_bc".equals(context.dataSourceType)) {
                        return getBCConversation(context);
                    } else if ("imba".equals(context.dataSourceType)) {
                        return getConversationAndProfile(context);
                    } else {
                        return getConversation(context);
                    }
                }
            }
        }).doOnNext(new Consumer<ChatIntentContext>() {
            @Override
            public void accept(ChatIntentContext context) throws Exception {
                // The remote merges emit the context even when the returned list was empty,
                // leaving conversation null. This step turns that case into an
                // InvalidParameterException so the stream errors instead of continuing.
                if (context.conversation == null) {
                    throw new InvalidParameterException("load conversation node fail");
                }
            }
        }).doOnNext(new UpdateParamsFromConversationConsumer());
    }

    /**
     * Builds a Profile locally from a cached conversation's view map instead of fetching one.
     * displayName and avatarURL are read by key. The target comes from the context's targetType
     * and targetId, not from the conversation. The ext info is the raw "profileExt" entry.
     */
    private static Profile buildProfile(Conversation conversation, ChatIntentContext context) {
        Profile profile = new Profile();
        profile.setDisplayName(ValueUtil.getString(conversation.getViewMap(), "displayName"));
        profile.setAvatarURL(ValueUtil.getString(conversation.getViewMap(), "avatarURL"));
        profile.setTarget(Target.obtain(context.targetType, context.targetId));
        // Unchecked cast: "profileExt" must hold a map or be absent, otherwise callers reading ext
        // info fail later.
        Map<String, Object> profileMap = (Map<String, Object>) conversation.getViewMap().get("profileExt");
        profile.setExtInfo(profileMap);
        return profile;
    }

    /**
     * Repairs the stored nick when the chat was opened with a targetNick that differs from the one
     * recorded on the conversation. Nothing happens if targetNick is empty or the
     * NewConversationExtUtil switch is off. Otherwise the conversation's localExt "target" entry
     * is updated by conversation code, and the cache entry keyed by the old nick is evicted. For
     * example, targetNick "b" against stored nick "a" updates the record and drops the cache entry
     * whose target id is "a".
     */
    private static void correctNick(final ChatIntentContext context,final Conversation conversation){
        final String targetNick = context.targetNick;
        if(TextUtils.isEmpty(targetNick)){
            return;
        }
        if(NewConversationExtUtil.correctConversationNickSwitch()) {
            String oldNick = NewConversationExtUtil.getUserNick(conversation);
            if (!TextUtils.equals(targetNick, oldNick)) {
                MsgLog.i(TAG, " nick is need  correct "+oldNick);
                // This identifier uses the old nick as its target id, the same keying
                // getBcProfileAndConversation uses for its cache lookup when only a nick is known.
                // It is used only for the eviction below.
                ConversationIdentifier temp = new ConversationIdentifier(Target.obtain(context.targetType,
                    oldNick), context.bizType + "", context.entityType);

                JSONObject json = c_2.c("snick", targetNick);
                // The conversation facade is looked up by the context identifier and the
                // conversation's channel type.
                IConversationServiceFacade iConversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, context.identifier, conversation.getChannelType()).getConversationService();
                ConversationUpdateWithCCode updateWithCCode = new ConversationUpdateWithCCode();
                updateWithCCode.setConversationCode(conversation.getConversationCode());
                HashMap<String ,Object> localExtMap = new HashMap<>();
                localExtMap.put("target", json);
                updateWithCCode.setDataValue("localExt", localExtMap);
                List<ConversationUpdateWithCCode> list = Arrays.asList(updateWithCCode);
                // The same localExtMap is passed both inside the update and as the second
                // argument. The callback only logs, so success or failure changes neither the
                // context nor the cache.
                iConversationServiceFacade.updateConversationByCcodes(list, localExtMap, new DataCallback<List<ConversationUpdateWithCCode>>(){
                    @Override
                    public void onData(List<ConversationUpdateWithCCode> data) {
                        MsgLog.i(TAG, " updateConversationByCcodes success ");
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo, Object postData) {
                        MsgLog.e(TAG, " updateConversationByCcodes error  "+errorCode+" "+errorInfo);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Eviction runs right after the update is issued, without waiting for its
                // callback, so the next cache lookup by the old nick misses even if the update
                // fails.
                ConversationCacheManager.getInstance(context.identifier).removeConversation(temp);
            }
        }

    }

    /**
     * Profile refresh attached with doOnNext to cache hits and identifier loads; it never blocks
     * or alters the context. It returns at once when the config "updateProfile" is "0" (the
     * default "1" keeps it on) or when entityType is not "U", "UU" or "PU". Otherwise it waits two
     * seconds, lists the profile for targetNick with REMOTE_WHILE_INVALID_LOCAL, and only logs the
     * result or the error.
     */
    public static class UpdateProfileConsumer implements Consumer<ChatIntentContext> {
        @Override
        public void accept(final ChatIntentContext context) throws Exception {
            if ("0".equals(ConfigCenterManager.getBusinessConfig("updateProfile", "1"))) {
                return;
            }
            if ("U".equals(context.entityType) || "UU".equals(context.entityType) || "PU".equals(context.entityType)) {

                // AccountUtils splits targetNick into its prefix and short nick for the profile
                // target. The third argument is left empty.
                final ProfileTarget target = new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(context.targetNick), AccountUtils.getShortNick(context.targetNick),
                    "");
                // The subscription is neither kept nor disposed, so the refresh runs on after the
                // chat stream ends. Its errors go to the error consumer and never reach the chat
                // stream.
                Observable.timer(2, TimeUnit.SECONDS)
                    .flatMap(new Function<Long, ObservableSource<List<Profile>>>() {
                        @Override
                        public ObservableSource<List<Profile>> apply(Long aLong) throws Exception {
                            return RxService.get(RxProfileService.class, context.identifier, context.dataSourceType).listProfile(Collections.singletonList(target), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL);
                        }
                    })
                    .subscribe(new Consumer<List<Profile>>() {
                        @Override
                        public void accept(List<Profile> profiles) throws Exception {
                            MsgLog.i(TAG, "profile refresh");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MsgLog.e(TAG, throwable.toString());
                        }
                    });
            }
        }

        /**
         * Private constructor: instances are created only inside this class.
         */
        private UpdateProfileConsumer() {}
    }

    /**
     * Loader for "im_bc" contexts with three routes. With a ccode, a cache hit is used directly
     * and a miss goes to getBcProfileAndConversationByCCode. Without a ccode,
     * getBcProfileAndConversation resolves the conversation by nick or target id.
     */
    private static ObservableSource<ChatIntentContext> getBCConversation(final ChatIntentContext context) {
        if (!TextUtils.isEmpty(context.ccode)) {
            Conversation cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(context.ccode);

            if (cacheConversation != null) {
                Profile profile = LoadConversationTransformer.buildProfile(cacheConversation, context);
                // On a cache hit the conversation's own target id becomes contactId, and later
                // targetId too, so a context opened by ccode alone ends up with a target.
                context.conversation = cacheConversation;
                context.profile = profile;
                context.contactId = cacheConversation.getConversationIdentifier().getTarget().getTargetId();
                // targetNick falls back first to the nick stored on the conversation, then to
                // ExtraUtils.getImPassNick. A nick the caller supplied is never replaced here. If
                // both fallbacks are empty it stays empty, and only a log line records it.
                if(TextUtils.isEmpty(context.targetNick)){
                    context.targetNick = NewConversationExtUtil.getUserNick(cacheConversation);
                    if(TextUtils.isEmpty(context.targetNick)) {
                        MsgLog.i(TAG, " getBCConversation targetNick is null ");
                        context.targetNick = ExtraUtils.getImPassNick(context.identifier, cacheConversation);
                        if (TextUtils.isEmpty(context.targetNick)) {
                            MsgLog.i(TAG, "  targetNick is null ");
                        }
                    }
                }
                // The log prints the targetId the caller passed in, before the next line
                // overwrites it with the conversation's. For example, a context with an empty
                // targetId and a cached conversation whose target id is "123" logs an empty value
                // and leaves with targetId "123".
                MsgLog.i(TAG, " getBCConversation "+context.targetId);
                context.targetId = cacheConversation.getConversationIdentifier().getTarget().getTargetId();
                return Observable.just(context)
                    .doOnNext(new LoadConversationTransformer.UpdateProfileConsumer());
            } else {
                MsgLog.i(TAG, "getBCConversation getCacheConversation is null " + context.ccode);
                return LoadConversationTransformer.getBcProfileAndConversationByCCode(context);
            }

        } else {
            return LoadConversationTransformer.getBcProfileAndConversation(context);//获取conversation和profile
        }
    }

    /**
     * Resolves an "im_bc" conversation when no ccode is given. When only targetNick is known, the
     * nick is used as the target id for the cache lookup; otherwise targetId is used. A hit
     * corrects the nick, builds a local profile and returns at once. A miss builds a creation
     * context from the nick, sceneParam and access credentials, then zips a remote conversation
     * lookup with a profile lookup. When there is no nick it falls back to getConversation.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversation(
        final ChatIntentContext context) {
        final ConversationIdentifier temp = new ConversationIdentifier(
            Target.obtain(context.targetType, context.targetId), context.bizType + "", context.entityType);
        Conversation cacheConversation = null;
        if(!TextUtils.isEmpty(context.targetNick)&&TextUtils.isEmpty(context.targetId)){
            ConversationIdentifier temp1 = new ConversationIdentifier(
                Target.obtain(context.targetType, context.targetNick), context.bizType + "", context.entityType);
            cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(temp1);
        }else {
            cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(temp);
        }
        if (cacheConversation != null) {
            LoadConversationTransformer.correctNick(context,cacheConversation);
            Profile profile = LoadConversationTransformer.buildProfile(cacheConversation, context);
            context.conversation = cacheConversation;
            context.profile = profile;
            // contactId comes from the "userId" entry of the ext map, which buildProfile took from
            // the cached conversation's "profileExt".
            context.contactId = (String)profile.getExtInfo().get("userId");
            return Observable.just(context)
                    .doOnNext(new LoadConversationTransformer.UpdateProfileConsumer());
        }
        // One JSON object collects every optional key, and after each addition the whole object is
        // serialised again into "createConversationCtx", so the last write holds all keys present.
        // For example, nick "a" with an empty targetId plus sceneParam "s" ends with othersNick
        // ["a"] and sceneParam "s".
        JSONObject sceneJson = new JSONObject();
        // createContext is created on demand so the puts below never meet a null map.
        if(temp.getCreateContext()==null) {
            temp.setCreateContext(new HashMap<String, String>());
        }
        if(!TextUtils.isEmpty(context.targetNick)&&TextUtils.isEmpty(context.targetId)) {

            JSONArray array = new JSONArray();
            array.add(context.targetNick);
            try {
                sceneJson.put("othersNick",array);
            } catch (Exception e) {
                e.printStackTrace();
            }
            temp.getCreateContext().put("createConversationCtx",sceneJson.toJSONString());
        }

        if(!TextUtils.isEmpty(context.sceneParam)) {

            sceneJson.put("sceneParam",context.sceneParam);
            temp.getCreateContext().put("createConversationCtx",sceneJson.toJSONString());
            MsgLog.d(TAG, "create conversation scene is "+sceneJson.toJSONString());
        }

        // The access key and secret are added only when both are non-empty; a single one is
        // ignored.
        if(!TextUtils.isEmpty(context.accessKey)&&!TextUtils.isEmpty(context.accessSecret)) {
            MsgLog.d(TAG, "create conversation accessKey & " +
                " accessSecret  " + sceneJson.toJSONString());
            sceneJson.put("accessKey", context.accessKey);
            sceneJson.put("accessSecret", context.accessSecret);
            temp.getCreateContext().put("createConversationCtx", sceneJson.toJSONString());
        }
        // Wall-clock start time for the elapsed-time log when the profile list arrives.
        final long curl = System.currentTimeMillis();
        if(!TextUtils.isEmpty(context.targetNick)) {
            ProfileTarget target = new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(context.targetNick), AccountUtils.getShortNick(
                    context.targetNick), "");
            // The profile lookup waits at most two seconds, and any error, including the timeout,
            // is replaced by an empty list, so a slow or failing profile service cannot fail the
            // zip. The stream is then passed, with an empty list, to
            // RxUtil.notDirectCompleteWrapper.
            Observable<List<Profile>> profileObservable = RxUtil.notDirectCompleteWrapper(RxService.get(
                RxProfileService.class, context.identifier, context.dataSourceType)
                .listProfile(Collections.singletonList(target),
                    FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                    .timeout(2, TimeUnit.SECONDS)
                .doOnNext(new Consumer<List<Profile>>() {
                    @Override public void accept(List<Profile> profiles) throws Exception {
                        MsgLog.i(TAG, "listProfile"+(System.currentTimeMillis()-curl));
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Profile>>>() {
                    @Override public ObservableSource<? extends List<Profile>> apply(
                        Throwable throwable) throws Exception {
                        return Observable.just(Collections.<Profile>emptyList());
                    }
                }),Collections.<Profile>emptyList());
            HashMap<String, Object> params = new HashMap<>();
            params.put("needComposeData", true);

            // zip pairs the conversation list with the profile list. An error from the
            // conversation lookup still fails the stream. "needComposeData" true is sent with the
            // request.
            return Observable.zip(RxService
                    .get(RxConversationService.class, context.identifier, context.dataSourceType)
                    .listConversationByIdentifiers(Collections.singletonList(temp), params),
                profileObservable,

                new BiFunction<List<Conversation>, List<Profile>, ChatIntentContext>() {
                    @Override
                    public ChatIntentContext apply(List<Conversation> conversationList,
                                                   List<Profile> profiles)
                            throws Exception {
                        // With an empty conversation list the context comes back unchanged and the
                        // null check in apply fails it. When a profile is present it sets profile
                        // and contactId from "userId". The conversation is then nick-corrected and
                        // cached.
                        if (conversationList != null && conversationList.size() > 0) {
                            MsgLog.i(TAG, "end load conv");
                            if(profiles!=null&&profiles.size()>0) {
                                context.profile = profiles.get(0);
                                context.contactId = (String)context.profile.getExtInfo().get("userId");
                            }
                            context.conversation = conversationList.get(0);
                            correctNick(context, context.conversation);
                            MsgLog.i(TAG, "load conversation---> " + context.conversation);
                            ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
                        }
                        return context;
                    }
                });
        }else {
            // Without a nick there is nothing to look a profile up by, so the plain identifier
            // load is used.
            return LoadConversationTransformer.getConversation(context);
        }

    }
    /**
     * Bc通过ccode进参数
     *
     * @param context
     * @return
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversationByCCode(
        final ChatIntentContext context) {
        // Remote load for a ccode that missed the cache. The profile is requested by targetNick
        // only when targetUid is empty, with a one-second timeout and errors mapped to an empty
        // list. When targetUid is set, the ccode is not used and getConversation loads by
        // identifier instead.
        final long cur = System.currentTimeMillis();
        Observable<List<Profile>> profiless = null;
        if(TextUtils.isEmpty(context.targetUid)) {
            ProfileTarget target = new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(context.targetNick), AccountUtils.getShortNick(
                    context.targetNick), "");
            profiless = RxUtil.notDirectCompleteWrapper(RxService.get(
                RxProfileService.class, context.identifier, context.dataSourceType)
                .listProfile(Collections.singletonList(target),
                    FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1,TimeUnit.SECONDS)
                .doOnNext(new Consumer<List<Profile>>() {
                    @Override public void accept(List<Profile> profiles) throws Exception {
                        MsgLog.i(TAG, "listProfile"+(System.currentTimeMillis()-cur));
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Profile>>>() {
                    @Override public ObservableSource<? extends List<Profile>> apply(
                        Throwable throwable) throws Exception {
                        return Observable.just(Collections.<Profile>emptyList());
                    }
                }), Collections.<Profile>emptyList());
        }else{
            return getConversation(context);
        }
        Observable<List<Profile>> profileObservable = profiless;
        HashMap<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);
        // The conversation is fetched by its ccode, and the merge then sets targetNick and
        // targetId from the result.
        return Observable.zip(RxService.get(RxConversationService.class, context.identifier, context.dataSourceType)
                .listConversationByCCodes(Collections.singletonList(context.ccode), params),
            profileObservable, new BiFunction<List<Conversation>, List<Profile>, ChatIntentContext>() {
                @Override
                public ChatIntentContext apply(List<Conversation> conversations, List<Profile> profiles)
                        throws Exception {
                    return mergeConversationAndProfileByCCode(context, conversations, profiles);
                }
            });
    }

    /**
     * Plain loader. A cache hit by identifier is used as is, without touching profile or
     * contactId. A miss lists the conversation remotely and merges it with mergeConversationList.
     * Both paths schedule UpdateProfileConsumer.
     */
    private static ObservableSource<ChatIntentContext> getConversation(final ChatIntentContext context) {
        ConversationIdentifier temp = new ConversationIdentifier(Target.obtain(context.targetType, context.targetId), context.bizType + "", context.entityType);

        Conversation cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(temp);
        if (cacheConversation != null) {
            context.conversation = cacheConversation;
            return Observable.just(context).doOnNext(new LoadConversationTransformer.UpdateProfileConsumer());
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);

        return RxService.get(RxConversationService.class, context.identifier, context.dataSourceType)
                .listConversationByIdentifiers(Collections.singletonList(temp), params)
                .map(new Function<List<Conversation>, ChatIntentContext>() {
                    @Override
                    public ChatIntentContext apply(List<Conversation> conversations) throws Exception {
                        return mergeConversationList(context, conversations);
                    }
                })
                .doOnNext(new LoadConversationTransformer.UpdateProfileConsumer());
    }

    /**
     * Loader for "imba" contexts. A cache hit gets a locally built profile. A miss zips the remote
     * conversation lookup with a profile lookup by targetNick. Unlike the "im_bc" routes, this
     * path does not set contactId or run nick correction.
     */
    private static ObservableSource<ChatIntentContext> getConversationAndProfile(
        final ChatIntentContext context) {
        ConversationIdentifier temp = new ConversationIdentifier(Target.obtain(context.targetType, context.targetId), context.bizType + "", context.entityType);
        Conversation cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(temp);
        if (cacheConversation != null) {
            Profile profile = LoadConversationTransformer.buildProfile(cacheConversation, context);
            context.profile = profile;
            context.conversation = cacheConversation;
            return Observable.just(context).doOnNext(new LoadConversationTransformer.UpdateProfileConsumer());
        }
        final long cur = System.currentTimeMillis();

        ProfileTarget target = new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(context.targetNick), AccountUtils.getShortNick(
            context.targetNick), "");
        // This profile stream is not passed through RxUtil.notDirectCompleteWrapper. A one-second
        // timeout or any other error still becomes an empty list.
        Observable<List<Profile>> profileObservable = RxService.get(
            RxProfileService.class, context.identifier, context.dataSourceType)
            .listProfile(Collections.singletonList(target),
                FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
            .timeout(1,TimeUnit.SECONDS)
            .doOnNext(new Consumer<List<Profile>>() {
                @Override public void accept(List<Profile> profiles) throws Exception {
                    // Logs the elapsed wall-clock milliseconds since the load started.
                    MsgLog.i(TAG,System.currentTimeMillis()-cur);
                }
            })
            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Profile>>>() {
                @Override public ObservableSource<? extends List<Profile>> apply(
                    Throwable throwable) throws Exception {
                    return Observable.just(Collections.<Profile>emptyList());
                }
            });
        HashMap<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);

        return Observable.zip(RxService
                .get(RxConversationService.class, context.identifier, context.dataSourceType)
                .listConversationByIdentifiers(Collections.singletonList(temp), params),
            profileObservable,

                new BiFunction<List<Conversation>, List<Profile>, ChatIntentContext>() {
                    @Override
                    public ChatIntentContext apply(List<Conversation> conversations, List<Profile> profiles)
                            throws Exception {
                        return mergeConversationAndProfile(context, conversations, profiles);
                    }
                });
    }

    /**
     * On a non-empty list the first conversation is taken, contactId is copied from targetId, and
     * the conversation is cached. A null or empty list leaves the context unchanged.
     */
    private static ChatIntentContext mergeConversationList(ChatIntentContext context, List<Conversation> conversations) {
        if (conversations != null && conversations.size() > 0) {
            context.contactId = context.targetId;
            context.conversation = conversations.get(0);
            ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
        }
        return context;
    }
    /**
     * Same shape as mergeConversationList, but a non-null first profile is set on the context and
     * contactId is left as it was. A null entry or an empty profile list keeps any earlier
     * profile.
     */
    private static ChatIntentContext mergeConversationAndProfile(ChatIntentContext context, List<Conversation> conversations, List<Profile> profiles) {
        if (conversations != null && conversations.size() > 0) {
            MsgLog.i(TAG, "end load conv");
            if(profiles!=null&&profiles.size()>0) {
                Profile profile = profiles.get(0);
                if(profile!=null){
                    context.profile = profile;
                }
            }
            context.conversation = conversations.get(0);
            ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
        }
        return context;
    }

    /**
     * ccode variant. Besides setting profile and contactId from the profile's "userId", it
     * overwrites targetNick with ExtraUtils.getImPassNick for the conversation without checking
     * the result. It also sets targetId from the conversation's target id, then caches the
     * conversation.
     */
    private static ChatIntentContext mergeConversationAndProfileByCCode(ChatIntentContext context, List<Conversation> conversations, List<Profile> profiles) {
        if (conversations != null && conversations.size() > 0) {
            MsgLog.i(TAG, "end load conv");
            if(profiles!=null&&profiles.size()>0) {
                context.profile = profiles.get(0);
                context.contactId = (String)context.profile.getExtInfo().get("userId");
            }
            context.conversation = conversations.get(0);
            String imPassNick = ExtraUtils.getImPassNick(context.identifier, context.conversation);
            context.targetNick = imPassNick;
            context.targetId = context.conversation.getConversationIdentifier().getTarget().getTargetId();
            ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
        }
        return context;
    }

}
