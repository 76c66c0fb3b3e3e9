/*
 * Hosts the chat page: the layer reads target, biz type, entity type and conversation from the
 * page params, puts the message-flow component's view in a RelativeLayout root, and keeps the
 * conversation's enter and leave bookkeeping. Mounting runs initData, then subscribes to the page
 * lifecycle and to the message-flow component; once the component arrives, its view is added and
 * the conversation is resolved, entered and, 2 seconds later, marked read. Unmounting leaves,
 * marks read and clears tips for the same conversation. mIdentity and mDataSource key every facade
 * lookup in GlobalContainer, and mConversation, which may stay null, gates most conversation
 * calls.
 */
package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.page.chat.ChatMonitor;
import com.taobao.message.chat.page.chat.chatparser.LoginListener;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.container.annotation.annotaion.Component;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.datasdk.ext.event.EventParam;
import com.taobao.message.datasdk.ext.event.EventService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.UpdateConversationHelper;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.util.CurrentConversationUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.SimpleTaskDataTemplate;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageHelper;
import com.taobao.message.uikit.util.ActivityLeakSolution;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exported under NAME with register and preload set; the message-flow child it hosts is named
 * "component.message.chat.MessageFlowWithInput" both in the lookup and in getChildProps.
 */
@ExportComponent(name = ChatLayer.NAME, register = true, preload = true)
public class ChatLayer extends BaseLayer {

    public static final String NAME = "layer.message.chat.chat";
    public static final int AT_REQUEST_CODE = 2004;
    public static final int GOODS_REQUEST_CODE = 2001;
    public static final int SHOPS_REQUEST_CODE = 2002;
    public static final int PROFILE_REQUEST_CODE = 2003;
    public static final String INIT_MESSAGE_ID = "messageId";
    public static final String INIT_MESSAGE_CLIENT_ID = "clientId";
    public static final String INIT_MSG_ID = "msgId";

    protected RelativeLayout mRootView;//in layer,root view must be relativelayout
    protected Activity mContext;

    protected Target mTarget;//对方身份或者会话函数
    protected int mBizType;
    protected String mDataSource;//数据源
    protected String mIdentity;//身份标示;
    protected String mEntityType;
    protected String mTargetNick;
    /**
     * Read from the "conversation_code" param; it is the key for the cache lookup in initData and
     * for the fetch in getConversation when no conversation came with the params.
     */
    protected String conversationCode;
    /**
     * Null when neither the params nor the cache held it, until getConversation's callback fills
     * it; while null, entering, leaving, mark-read and tip clearing are all skipped.
     */
    protected Conversation mConversation;

    /**
     * Holds the lifecycle subscription and the component subscription made in componentWillMount.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Component
    public ChatContract.IChat mMessageFlowWithInputOpenComponent;

    private static final String TAG = "ChatLayer";

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        initData();
        ChatMonitor.rateChatLayerRender(mBizType);
        this.mRootView = new RelativeLayout(getRuntimeContext().getContext());
        // STOP clears the current-user record and RESUME sets it again, so the record only
        // describes this chat while the page is in front; RESUME needs mTarget and mProps before
        // it records.
        mDisposables.add(getRuntimeContext().getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
            @Override
            public void accept(PageLifecycle pageLifecycle) throws Exception {
                if (pageLifecycle.equals(PageLifecycle.PAGE_STOP)) {
                    CurrentUserInfoUtil.exit();
                } else if (pageLifecycle.equals(PageLifecycle.PAGE_RESUME)) {
                    if (mTarget != null && mProps != null) {
                        recordUserInfo(getRuntimeContext().getContext(), mTarget.getTargetId(), mTarget.getTargetType());
                    }
                } else if (pageLifecycle.equals(PageLifecycle.PAGE_DESTORY)) {
                    ActivityLeakSolution.fixAdapterInputMethodManagerLeak(mContext);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        }));
        // Once the component is emitted it is stored, assembled, added full size aligned to the
        // bottom of the root, and only then is the conversation resolved and entered.
        mDisposables.add(getRuntimeContext().getComponent("component.message.chat.MessageFlowWithInput", "DefaultChatComponent")
                .ofType(ChatContract.IChat.class)
                .subscribe(new Consumer<ChatContract.IChat>() {
                    @Override
                    public void accept(ChatContract.IChat component) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mMessageFlowWithInputOpenComponent = component;
                        // Hooks around assembly let subclasses act before the component is
                        // assembled and after its view is in the root.
                        beforeComponentLoaded();
                        assembleComponent(mMessageFlowWithInputOpenComponent);
                        mRootView.addView(mMessageFlowWithInputOpenComponent.getUIView(), lp);
                        onComponentLoaded();
                        // Runs after the view is attached, so entering and the delayed mark-read
                        // start only once the message flow exists.
                        getConversation();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MessageLog.e(TAG, throwable.toString());
                        // Debug builds turn a failed component lookup into a crash; other builds
                        // only log it and the page stays without a message flow.
                        if (Env.isDebug()) {
                            throw new RuntimeException(throwable);
                        }
                    }
                }));
        // The helper wraps the hosting activity.
        PageHelper pageHelper = new PageHelper(mContext);
        // A single PageHandler is registered globally per page. It is unregistered on unmount.
        GlobalContainer.getInstance().register(PageHandler.class, pageHelper);
    }

    /**
     * Empty by default; called just before the component is assembled.
     */
    public void beforeComponentLoaded() {

    }

    /**
     * Empty by default; called after the component view is in the root and before the conversation
     * is fetched or entered.
     */
    public void onComponentLoaded() {

    }

    @Override
    public Object getChildProps(String name, Object currentProps) {
        if ("component.message.chat.MessageFlowWithInput".equals(name)) {
            MessageFlowContract.Props props = new MessageFlowContract.Props();
            props.setTarget(mTarget);
            props.setEntityType(mEntityType);
            props.setBizType(mBizType);
            props.setChannelType(mDataSource);
            props.setShowLoadMoreAnimation(true);
            props.setShowHeaderDivide(true);
            props.enableImmersiveSendTime(true);
            // The initial message code comes from the page params through ParseParamTransformer.
            props.setInitMsgCode(ParseParamTransformer.getInitMessageCode(getRuntimeContext().getParam()));
            // The "im_bc" data source turns off message merging in the flow.
            if("im_bc".equals(mDataSource)) {
                props.setSkipMerge(true);
            }
            return props;
        }
        return currentProps;
    }


    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    @Nullable
    public View getUIView() {
        return this.mRootView;
    }

    /**
     * Clears the current-user record, then leaves the conversation and, when one was loaded, marks
     * it read and clears its tips before the login listener and the global PageHandler are
     * unregistered; both exit paths end with those two unregistrations.
     */
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        CurrentUserInfoUtil.exit();

        // The leave, mark-read and clear steps need the data SDK facade for this identity and data
        // source, so its absence is logged and only the unregistration runs.
        if (GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource) == null) {
            StringBuilder msgBuilder = new StringBuilder("leaveConversationNPE! , mIdentity: ").append(mIdentity).append(", mDataSource: ").append(mDataSource)
                    .append(",mBizType: ").append(mBizType)
                    .append(", mEntityType: ").append(mEntityType)
                    .append(", mTargetId: ").append(mTarget == null ? "null" : mTarget.getTargetId())
                    .append(", mTargetType: ");
            // The target type is passed separately because LogHelper appends it and logs the whole
            // message. The method then returns early, skipping leave, mark-read and clearing.
            LogHelper.appendAndLogError(msgBuilder, mTarget != null ? mTarget.getTargetType() : "null", "componentWillUnmountError! ");
            LoginListener.unRegister(mIdentity, mDataSource);
            GlobalContainer.getInstance().unregister(PageHandler.class);
            return;
        }
        leaveConversation();
        if (mConversation != null) {
            markConversationReaded(mConversation);
            clearConversationTipMessage(mConversation);
        }
        LoginListener.unRegister(mIdentity, mDataSource);
        GlobalContainer.getInstance().unregister(PageHandler.class);
    }

    /**
     * Local leave and the tree template task (10003 as given) run whenever a conversation is
     * loaded, even without a facade; the remote leave and the leave event also need the facade.
     * With a facade but no conversation nothing happens and nothing is logged.
     */
    public void leaveConversation() {
        if (mConversation != null) {
            CurrentConversationUtils.leaveConversation(mConversation);
            TreeOpFacade.identifier(mIdentity).customUpdateTemplateTask(mConversation.getConversationCode(), 10003, new SimpleTaskDataTemplate());
        }
        Map<String, Object> map = buildExtInfo();
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        if (dataSDKServiceFacade != null && mConversation != null) {
            // The leave request and event need a loaded conversation, so they are skipped when
            // none was loaded.
            dataSDKServiceFacade.getConversationService().leaveConversationByCcode(mConversation.getConversationCode(), map, null);
            EventService eventService = GlobalContainer.getInstance().get(EventService.class, mIdentity, mDataSource);
            if (eventService != null) {
                // Event type 3 marks a leave, matching type 2 used by enterConversation.
                GlobalContainer.getInstance().get(EventService.class, mIdentity, mDataSource).sendEvent(buildSubmitEvent(3, mConversation, map), null);
            }
        } else if (dataSDKServiceFacade == null) {
            log("leaveConversationNPE! ");
        }
    }

    /**
     * Needs a non-null conversation, since its code is read directly. Unlike leaving, the enter
     * event is still sent when the data facade is missing; only the remote enter request is
     * skipped.
     */
    public void enterConversation(final Conversation conversation) {
        CurrentConversationUtils.enterConversation(conversation);
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        IConversationServiceFacade conversationServiceFacade = null;
        if (dataSDKServiceFacade != null) {
            conversationServiceFacade = dataSDKServiceFacade.getConversationService();
        }
        Map<String, Object> map = buildExtInfo();
        if (conversationServiceFacade != null) {
            conversationServiceFacade.enterConversationByCcode(conversation.getConversationCode(), map, null);
        }
        EventService eventService = GlobalContainer.getInstance().get(EventService.class, mIdentity, mDataSource);
        if (eventService != null) {
            eventService.sendEvent(buildSubmitEvent(2, conversation, map), null);
        }
    }

    /**
     * Collects the query parameters of the launching intent's data URI; the same map goes to the
     * enter and leave requests and into the event body as openUrlParamMap.
     */
    private Map<String, Object> buildExtInfo() {
        final Intent intent = getRuntimeContext().getContext().getIntent();
        return UriUtil.collectQueryParameterFromUri(intent.getData());
    }

    /**
     * Builds the enter or leave event in namespace 0. The biz type is the conversation's own,
     * turned into a string, so 11 becomes "11", and uniqueId is the current timestamp as a string;
     * the body repeats bizType and adds entity type, target type and target id.
     */
    private EventParam buildSubmitEvent(int eventType, Conversation conversation, Map<String, Object> map) {
        EventParam eventParam = new EventParam();
        eventParam.namespace = 0;
        eventParam.eventType = eventType;
        eventParam.bizType = String.valueOf(conversation.getConversationIdentifier().getBizType());
        eventParam.uniqueId = String.valueOf(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());

        JSONObject body = new JSONObject();
        body.put("bizType", eventParam.bizType);
        body.put("entityType", conversation.getConversationIdentifier().getEntityType());
        body.put("targetType", conversation.getConversationIdentifier().getTarget().getTargetType());
        body.put("targetId", conversation.getConversationIdentifier().getTarget().getTargetId());

        // A null map leaves openUrlParamMap out of the body.
        if (map != null) {
            body.put("openUrlParamMap", map);
        }
        eventParam.body = body;
        return eventParam;
    }

    /**
     * Services are injected before any param is read. A missing "bizType" param gives -1, and the
     * target is built from the raw targetType and targetId strings, which may be null.
     */
    private void initData() {
        InjectHelper.injectService(this, getRuntimeContext().getIdentifier());
        Bundle bundle = getRuntimeContext().getParam();
        this.mContext = getRuntimeContext().getContext();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        this.mIdentity = getRuntimeContext().getIdentifier();
        this.mEntityType = bundle.getString("entityType");
        this.mBizType = bundle.getInt("bizType", -1);
        this.mTargetNick = bundle.getString("targetNick");
        this.conversationCode = bundle.getString("conversation_code");
        String targetId = bundle.getString("targetId");
        String targetType = bundle.getString("targetType");
        this.mTarget = Target.obtain(targetType, targetId);

        // A Conversation passed in the params wins; otherwise the per-identity cache is asked by
        // conversation code, and a miss leaves mConversation null for getConversation to fetch
        // later.
        Serializable serializable = bundle.getSerializable("conversation");
        if (serializable != null && serializable instanceof Conversation) {
            mConversation = (Conversation) serializable;
        } else {
            MessageLog.e(TAG, "layer conversation is null !!!  Get from cache" + "bizType:" + mBizType + "entityType:" + mEntityType + " target:" + this.mTarget.toString());
            ConversationCacheManager manager = ConversationCacheManager.getInstance(mIdentity);
            mConversation = manager.getConversation(conversationCode);
        }
        if (mConversation == null) {
            MessageLog.e(TAG, "layer conversation is null !!! END" + "bizType:" + mBizType + "entityType:" + mEntityType + " target:" + this.mTarget.toString());
        }

        // Records the current user and chat target at mount, before any lifecycle event arrives.
        recordUserInfo(getRuntimeContext().getContext(), targetId, targetType);
    }

    /**
     * Marks only this one conversation read, with an empty option map; with no facade it only
     * logs.
     */
    private void markConversationReaded(final Conversation conversation) {
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        Map map = new HashMap();
        if (dataSDKServiceFacade != null) {
            IConversationServiceFacade conversationService = dataSDKServiceFacade.getConversationService();
            conversationService.markConversationReadedByCcodes(Collections.singletonList(conversation.getConversationCode()), map, null);
        } else {
            log("markConversationReadedNPE! ");
        }
    }

    /**
     * Uses the facade from MsgSdkAPI rather than GlobalContainer. Only entity type "G" has its
     * at-messages and like messages cleared; any other type, null included, is logged and skipped,
     * and needComposeData is false for both clear calls.
     */
    private void clearConversationTipMessage(final Conversation conversation) {
        IDataSDKServiceFacade dataSDKServiceFacade = MsgSdkAPI.getInstance().getDataService(mIdentity, mDataSource);
        if (dataSDKServiceFacade != null) {
            Map map = new HashMap();
            map.put("needComposeData", false);
            if (!TextUtils.equals(mEntityType, "G")) {
                MessageLog.e("clearConversationTipMessage", mEntityType + "is return ");
                return;
            }
            dataSDKServiceFacade.getConversationService().clearConversationAtMessage(conversation.getConversationCode(), map, null);
            UpdateConversationHelper.clearConversationLikeMessage(dataSDKServiceFacade.getConversationService(), conversation.getConversationCode(), map, null);
        } else {
            log("clearConversationTipMessageNPE!");
        }
    }

    /**
     * With a conversation already loaded it is handled at once; otherwise it is fetched by
     * conversationCode with composed data and only the first result is used.
     */
    private void getConversation() {
        if (mConversation == null) {
            // Both the facade lookup and the conversation service are null-checked, so nothing is
            // fetched when no data SDK service is registered for this identity and data source.
            IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
            IConversationServiceFacade conversationService = dataSDKServiceFacade != null ? dataSDKServiceFacade.getConversationService() : null;
            if (conversationService != null) {
                Map<String, Object> queryMap = new HashMap<String, Object>();
                queryMap.put("needComposeData", true);
                conversationService.listConversationByCCodes(Collections.singletonList(conversationCode), queryMap, new DataCallback<List<Conversation>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String code, String message, Object arg) {
                        MessageLog.e(TAG, "listConversationByCCodes error: " + code + " " + message);
                    }

                    @Override
                    public void onData(List<Conversation> data) {
                        // An empty or null result leaves mConversation null. The conversation is
                        // then never entered, and the later leave steps are skipped.
                        if (data != null && data.size() > 0) {
                            mConversation = data.get(0);
                            handleBizAfterGetConversation(mConversation);
                        }
                    }
                });
            }
        } else {
            handleBizAfterGetConversation(mConversation);
        }
    }

    /**
     * Enters right away, then posts the read, tip-clearing and enter-time steps to run 2000 ms
     * later with the same conversation, even if the page has unmounted by then.
     */
    private void handleBizAfterGetConversation(final Conversation conversation) {
        enterConversation(conversation);
        //2s后标记已读
        UIHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                markConversationReaded(conversation);
                clearConversationTipMessage(conversation);
                recordEnterConversationTime(conversation);
            }
        }, 2000);
    }

    /*  *
      * 本次进入会话时间，以及上次进入会话时间，保存在会话拓展里
      * @param conversation
      */
    private void recordEnterConversationTime(Conversation conversation) {
        // Keeps the two latest enter times in the conversation's localExt but writes only when no
        // earlier time exists or at least 2 days (172,800,000 ms) have passed. Example: earlier
        // time now-1 day returns without writing; earlier time now-3 days writes
        // convEnterTime2days=now and convEnterLastTime2days=now-3 days.
        if (conversation == null || conversation.getConversationCode() == null) {
            return;
        }
        Map localExt = conversation.getLocalExt();
        long lastEnterTime = 0;

        boolean has2daysEnter = localExt.containsKey("convEnterTime2days");
        if (has2daysEnter) {
            lastEnterTime = ValueUtil.getLong(localExt, "convEnterTime2days", 0);
        }
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        if (dataSDKServiceFacade == null) {
            return;
        }
        IConversationServiceFacade conversationService = dataSDKServiceFacade.getConversationService();
        if (conversationService == null) {
            return;
        }
        ConversationUpdateWithCCode conversationUpdateWithCCode = new ConversationUpdateWithCCode();
        conversationUpdateWithCCode.setConversationCode(conversation.getConversationCode());

        Map<String, Object> localEx = new HashMap<String, Object>();
        long cTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
        localEx.put("convEnterTime2days", cTime);
        // With no earlier time both keys get the current time.
        if (lastEnterTime > 0) {
            localEx.put("convEnterLastTime2days", lastEnterTime);
        } else {
            localEx.put("convEnterLastTime2days", cTime);
        }
        conversationUpdateWithCCode.setDataValue("localExt", localEx);
        // The 2-day check runs after the update is built, so a skipped update is simply dropped.
        if (lastEnterTime > 0 ) {
            if ((cTime - lastEnterTime) < (2 * 24 * 60 *60 *1000)) {
                return;
            }
        }
        conversationService.updateConversationByCcodes(Collections.singletonList(conversationUpdateWithCCode), null, new DataCallback<List<ConversationUpdateWithCCode>>() {
            @Override
            public void onData(List<ConversationUpdateWithCCode> conversationUpdateWithCCodes) {
                MessageLog.d(TAG, ">>>>>conversationUpdateWithCCodes updated!!!\n" + JSON.toJSONString(conversationUpdateWithCCodes));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG, s + s1);
            }
        });
    }

    /**
     * The user id is the account's id turned into a string, or empty when no account is held for
     * this identity; the activity class is passed with the chat target and conversation code.
     */
    private void recordUserInfo(Context context, String targetId, String targetType) {
        IAccount account = AccountContainer.getInstance().getAccount(mIdentity);
        String userId = "";
        if (account != null) {
            userId += account.getUserId();
        }
        CurrentUserInfoUtil.enter(mIdentity, userId, mDataSource, mEntityType, mBizType, targetId, targetType, context.getClass(), conversationCode);
    }

    /**
     * Logs the step name with identity, data source, biz type, entity type and target id and type,
     * substituting "null" when there is no target; the log tag is the step name plus "Error! ".
     */
    private void log(String from) {
        StringBuilder msgBuilder = new StringBuilder(from).append(", mIdentity: ").append(mIdentity).append(", mDataSource: ").append(mDataSource)
                .append(", mBizType: ").append(mBizType)
                .append(", mEntityType: ").append(mEntityType)
                .append(", mTargetId: ").append(mTarget == null ? "null" : mTarget.getTargetId())
                .append(", mTargetType: ").append(mTarget != null ? mTarget.getTargetType() : "null");
        MessageLog.e(from + "Error! ", msgBuilder.toString());
    }


}
