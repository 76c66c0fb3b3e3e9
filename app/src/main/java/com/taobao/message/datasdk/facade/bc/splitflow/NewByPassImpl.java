/*
 * Runs the dispatch (split-flow) logic for one account: checkNeedByPass records an EServiceContact
 * and a default target for a conversation, then either posts a no-dispatch event or asks the
 * server for a dispatched account. On success, the returned account becomes the conversation's
 * target and a split-flow event is posted. When a message is sent, changeSendMessageReceiveTarget
 * rewrites its receivers from that target and attaches the stored dispatch data to its ext.
 * Incoming messages from another main account can also move the target. Both per-conversation maps
 * are keyed by conversation code and emptied by clearConversationContext.
 */
package com.taobao.message.datasdk.facade.bc.splitflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.utils.ImPreferencesUtil;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.splitflow.remote.MtopTaobaoQianniuDispatchLightRequest;
import com.taobao.message.datasdk.facade.inter.impl.all.IConversationCache;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import message.monitor.PelviRen;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * One instance exists per account identifier; its state lives in two concurrent maps keyed by
 * conversation code, written from request callbacks on pool threads and read when messages are
 * sent.
 */
public class NewByPassImpl implements IByPassService {
    public static final String TAG = "NewBypaas";
    /**
     * Keys written into the message's bizDataExt map by setDispatchParams.
     */
    protected static final String ES_GROPU_KEY = "es_groupid";

    public static final String ES_FLAG_KEY = "es_flag";

    /**
     * Bundle keys read by checkNeedByPass; NEED_BY_PASS_KEY is read as a string and parsed with
     * Boolean.parseBoolean.
     */
    public static final String NEED_BY_PASS_KEY = "needByPass";
    public static final String PARAMS_KEY = "fenLiu";

    /**
     * Event types posted to BcEventService after a dispatch succeeds or is not requested.
     */
    public static final String EVENT_TYPE_SPLIT_FLOW = "bcSplitFlow";
    public static final String EVENT_TYPE_NO_SPLIT_FLOW = "bcNoNeedSplitFlow";

    private IConversationCache mIConversationCache;
    private IAccount mAccount;
    private String mIdentifier;
    private String mChannelType;

    /**
     * Appended to the conversation code to form the preferences key holding the time the last
     * dispatch id was attached.
     */
    private static final String KEY_LAST_TIME = "_last_time";

    /**
     * Local ext key on a send model; the value "1" makes handleDispatchTarget send to the model's
     * receiver_id instead of the stored target.
     */
    public static final String SKIP_DISPATCH_KEY = "skip_dispatch";

    /**
     * Keyed by identifier; the channelType of the first getInstance call for an identifier is
     * kept, and later calls with another channelType get the same instance.
     */
    private static Map<String, NewByPassImpl> instanceMap = new ConcurrentHashMap<>(2);

    /**
     * 接待相关参数
     */
    private Map<String, EServiceContact> paramsMap = new ConcurrentHashMap<>(20);

    /**
     * Current receiver target per conversation code, used to build send receivers and moved by
     * dispatch results or incoming messages.
     */
    private Map<String, ConversationContext> sConversationContextMap = new ConcurrentHashMap<>(20);



    /**
     * Read once in the constructor; any value other than "0" stops checkNeedByPass from requesting
     * a dispatch.
     */
    private String switchRequestByPass = "0";

    /**
     * The account and conversation cache are looked up once here and reused by the methods that
     * build receivers and load conversations.
     */
    private NewByPassImpl(String identifier, String channelType) {

        switchRequestByPass = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(
                "switch_request_by_pass", "0");

        mAccount = AccountContainer.getInstance().getAccount(identifier);
        mIConversationCache = GlobalContainer.getInstance().get(IConversationCache.class, identifier, "");
        mChannelType = channelType;
        mIdentifier = identifier;
    }

    /**
     * Builds the dispatch request: sender domain and id come from the current account, the target
     * domain from the target type ("8" gives "cnalichn", anything else "cntaobao"), the target id
     * from dispatchId, and the ext params as JSON. The response is handled on a pool thread.
     */
    private void doNewDispatch(final EServiceContact eServiceContact) {
        IAccount account = AccountContainer.getInstance().getAccount(mIdentifier);
        MtopTaobaoQianniuDispatchLightRequest mtopTaobaoQianniuDispatchLightRequest = new MtopTaobaoQianniuDispatchLightRequest();
        mtopTaobaoQianniuDispatchLightRequest.setFromDomain(account.prefix());
        mtopTaobaoQianniuDispatchLightRequest.setFromId(account.getUserId());

        String toLongNickPrefix = "";
        if (TextUtils.equals(eServiceContact.dispatchTargetType, "8")){
            toLongNickPrefix = "cnalichn";
        }else {
            toLongNickPrefix = "cntaobao";
        }
        if (TextUtils.isEmpty(toLongNickPrefix)) {
            MessageLog.e(TAG, "long nick is null ");
            mtopTaobaoQianniuDispatchLightRequest.setToDomain(account.prefix());
        } else {
            mtopTaobaoQianniuDispatchLightRequest.setToDomain(toLongNickPrefix);
        }
        if (!TextUtils.isEmpty(eServiceContact.dispatchId)) {
            try {
                // For example "12345" becomes 12345; a non-numeric id throws, is logged, and the
                // request is still sent without a target id.
                mtopTaobaoQianniuDispatchLightRequest.setToId(Long.parseLong(eServiceContact.dispatchId));
            } catch (Exception exception) {
                MessageLog.e(TAG, "doNewDispatch dispatchId error " + exception + eServiceContact.dispatchId);
            }
        }

        if (eServiceContact.getEserviceParam() != null) {
            // For example, a map {itemId=1} is sent as {"itemId":"1"}.
            mtopTaobaoQianniuDispatchLightRequest.setExtParams(JSON.toJSONString(eServiceContact.getEserviceParam()));
        } else {
            MessageLog.e(TAG, "doNewDispatch  params error " + eServiceContact.getEserviceParam());
        }
        CMRemoteBusiness.build(Env.getApplication(), mtopTaobaoQianniuDispatchLightRequest, Env.getTTID(),
                AccountContainer.getInstance().getAccount(mIdentifier).getUserId()).registerListener(
                        new IRemoteBaseListener() {
                            @Override public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                    Object o) {

                                // Parsing the response and updating the maps run on a pool thread,
                                // not in the network callback.
                                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                                    @Override public void execute() {
                                        try {
                                            JSONObject data = mtopResponse.getDataJsonObject();
                                            JSONObject module = data.optJSONObject("module");
                                            // The whole module object is kept as the dispatch data
                                            // that setDispatchParams later attaches to an outgoing
                                            // message.
                                            eServiceContact.fenliuParams = module.toString();

                                            String dispatchedAccountId = module.optString("dispatchedAccountId");
                                            String mainAccountId = module.optString("mainAccountId");
                                            MessageLog.e(TAG, eServiceContact.fenliuParams + " --> " + mIdentifier);
                                            // dispatchId is overwritten even when the response
                                            // holds no dispatched account, in which case optString
                                            // gives an empty string.
                                            eServiceContact.dispatchId = dispatchedAccountId;
                                            // Only a non-empty dispatched account stores the
                                            // contact, moves the conversation's target to that
                                            // account while keeping the context's target type, and
                                            // posts the split-flow event with the main and
                                            // dispatched ids.
                                            if (!TextUtils.isEmpty(dispatchedAccountId)) {
                                                paramsMap.put(eServiceContact.conversationCode, eServiceContact);
                                                ConversationContext conversationContext
                                                        = sConversationContextMap.get(eServiceContact.conversationCode);
                                                changeConversationContext(eServiceContact.conversationCode,
                                                        dispatchedAccountId, conversationContext.getTargetType());

                                                postDispatchEvent(mainAccountId, dispatchedAccountId);
                                            } else {
                                                MessageLog.e(TAG, "asyncNewSplitFlow  response is error ");
                                            }

                                        } catch (Exception e) {
                                            // Any failure, such as a response with no module
                                            // object, clears the dispatch data, so
                                            // setDispatchParams attaches nothing for this contact.
                                            eServiceContact.fenliuParams = null;
                                            MessageLog.e(TAG, "handleFenliuResult e=" + e.getMessage());
                                        }
                                    }
                                });
                            }

                            // A business error is logged and reported to the monitor with the
                            // requested dispatchId as toId; a system error below is only logged.
                            @Override public void onError(int i, MtopResponse mtopResponse, Object o) {
                                MessageLog.e(TAG, "onError code=" + mtopResponse.getRetCode() + " info="
                                        + mtopResponse.getRetMsg());
                                Map<String,String> extInfo =    new HashMap<>();
                                extInfo.put("toId",eServiceContact.dispatchId);
                                PelviRen.getInstance(mIdentifier).reportError(
                                        new MonitorErrorInfo(mtopResponse.getRetCode()+"",
                                        mtopResponse.getRetMsg()," newByPass ",
                                        mChannelType, extInfo),"byPassImpl");
                            }

                            @Override public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                MessageLog.e(TAG, "onSystemError code=" + mtopResponse.getRetCode() + " info="
                                        + mtopResponse.getRetMsg());
                            }
                        }).startRequest();

    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls for one identifier
     * build a single instance.
     */
    public static NewByPassImpl getInstance(String identifier, String channelType) {
        NewByPassImpl newByPass = instanceMap.get(identifier);
        if (newByPass == null) {
            synchronized (NewByPassImpl.class) {
                newByPass = instanceMap.get(identifier);
                if (newByPass == null) {
                    newByPass = new NewByPassImpl(identifier, channelType);
                    instanceMap.put(identifier, newByPass);
                }
            }
        }
        return newByPass;
    }

    /**
     * Sets the send model's receivers to [receiver, sender]. The receiver comes from the stored
     * context, which is created from the conversation's own target the first time. For example, a
     * context with target "222" and type "3" gives receivers 222/3 and then the account's user id
     * and type.
     */
    private void handleDispatchTarget(Conversation conversation, SendMessageModel messageModel) {
        ConversationContext tmpContext = sConversationContextMap.get(conversation.getConversationCode());
        if (null == tmpContext) {
            tmpContext = new ConversationContext();
            tmpContext.setTargetId(conversation.getConversationIdentifier().getTarget().getTargetId());
            tmpContext.setTargetType(conversation.getConversationIdentifier().getTarget().getTargetType());
            sConversationContextMap.put(conversation.getConversationCode(), tmpContext);
        }
        String oldTargetId = tmpContext.getTargetId();
        Map<String, Object> extMap = messageModel.getLocalExt();
        // A skip flag of "1" replaces the context's target id with the model's receiver_id for
        // this message only; the stored context is not changed.
        if (extMap.containsKey(SKIP_DISPATCH_KEY) &&
                TextUtils.equals(ValueUtil.getString(messageModel.getLocalExt(), SKIP_DISPATCH_KEY), "1")) {
            String skipNick = ValueUtil.getString(messageModel.getLocalExt(), "receiver_nick");
            String skipDispatchId = ValueUtil.getString(messageModel.getLocalExt(), "receiver_id");
            oldTargetId = skipDispatchId;
            MessageLog.e(TAG, " skip by pass " + skipNick + " " + skipDispatchId);
        }

        List<Target> targetList = new ArrayList<>();
        Target sender = new Target();
        sender.setTargetId(mAccount.getUserId() + "");
        sender.setTargetType(mAccount.getTargetType() + "");
        Target receiver = new Target();
        // An empty stored target type falls back to "3".
        if (TextUtils.isEmpty(tmpContext.getTargetType())){
            receiver.setTargetType("3");
        }else {
            receiver.setTargetType(tmpContext.getTargetType());
        }
        receiver.setTargetId(oldTargetId + "");
        targetList.add(receiver);
        targetList.add(sender);
        messageModel.setReceivers(targetList);
        MessageLog.e(TAG,
                "handleDispatchTarget  receiveTargetList " + targetList.toString() +
                        " :"
                        + mAccount.getLongNick()+" ");


    }

    /**
     * Nothing is posted when no BcEventService is registered; arg1 carries the main account id and
     * arg2 the dispatched id.
     */
    private void postDispatchEvent(String mainAccountId, String dispatchedId) {
        BcEventService bcEventService = GlobalContainer.getInstance().get(BcEventService.class);
        if (bcEventService != null) {
            Event<String> event = new Event<>();
            event.type = EVENT_TYPE_SPLIT_FLOW;
            event.arg1 = mainAccountId;
            event.arg2 = dispatchedId;
            bcEventService.postEvent(event);
        }
    }

    private void postNoDispatchEvent(String toId) {
        BcEventService bcEventService = GlobalContainer.getInstance().get(BcEventService.class);
        if (bcEventService != null) {
            Event<String> event = new Event<>();
            event.type = EVENT_TYPE_NO_SPLIT_FLOW;
            event.arg1 = toId;
            bcEventService.postEvent(event);
        }
    }

    /**
     * Replaces any existing context for the conversation with the given target.
     */
    private void setDefaultConversationContext(String conversationCode, String targetId, String targetType) {
        MessageLog.e(TAG, "setDefaultConversationContext conversationCode :" + conversationCode
                + "targetId  " + targetId +
                " targetType " + targetType + " --> " + mIdentifier);
        ConversationContext context = new ConversationContext();
        context.setTargetId(targetId);
        context.setTargetType(targetType);
        sConversationContextMap.put(conversationCode, context);
    }

    /**
     * Copies the contact's group and dispatch data into the message's ext. The dispatch data is
     * attached only when its derived id differs from the one last attached for this conversation,
     * or when that one's expiry window has passed.
     */
    private void setDispatchParams(String conversationCode, SendMessageModel model) {

        EServiceContact eServiceContact = paramsMap.get(conversationCode);
        // Past this return, the contact exists, needByPass is true and dispatch data is present.
        if (eServiceContact == null || !eServiceContact.needByPass || TextUtils.isEmpty(eServiceContact.fenliuParams)) {
            return;
        }

        MessageLog.e(TAG, "setSplitFlowParams");
        if (model.getExt() == null) {
            model.setExt(new HashMap<String, Object>());
        }
        // The stored bizDataExt value is cast to Map<String, String>.
        Map<String, String> params = (Map<String, String>) model.getExt().get("bizDataExt");
        // Because needByPass is true here, this block runs only when groupId > 0, and es_flag is
        // written as "1".
        if (!eServiceContact.needByPass || eServiceContact.groupId > 0) {
            if (params == null) {
                params = new HashMap<>();
            }
            // 需要分流传1，否则传0
            if (eServiceContact.needByPass) {
                params.put(ES_FLAG_KEY, String.valueOf(1));
            } else {
                params.put(ES_FLAG_KEY, String.valueOf(0));
            }

            if (eServiceContact.groupId > 0) {
                params.put(ES_GROPU_KEY, String.valueOf(eServiceContact.groupId));
            }
            if (params.size() > 0) {
                model.getExt().put("bizDataExt", params);
            }
        }

        //=========云旺分流数据=============

        String fenliuResult = eServiceContact.fenliuParams;

        if (TextUtils.isEmpty(fenliuResult)) {
            return;
        }

        JSONObject fenliuParams = null;
        //提取ID
        String id = null;
        try {
            fenliuParams = new JSONObject(fenliuResult);

            // Later non-empty fields override earlier ones, so the precedence is pageSource, then
            // shopId, then orderId, then itemId. For example, itemId "1" with shopId "9" gives id
            // "9"; adding pageSource "detail" gives the conversation code followed by "detail".
            String itemId = fenliuParams.optString("itemId");
            if (!TextUtils.isEmpty(itemId)) {
                id = itemId;
            }

            String orderId = fenliuParams.optString("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                id = orderId;
            }

            String shopId = fenliuParams.optString("shopId");
            if (!TextUtils.isEmpty(shopId)) {
                id = shopId;
            }

            String pageSource = fenliuParams.optString("pageSource");
            if (!TextUtils.isEmpty(pageSource)) {
                id = model.getConversationCode() + pageSource;
            }

            // A missing expiry defaults to 180; it is compared below, multiplied by 1000, against
            // the difference of time stamps.
            String expired = fenliuParams.optString("expired");
            if (TextUtils.isEmpty(expired)) {
                fenliuParams.put("expired", 180);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure leaves id null, so the method returns here, as it does when none of the
        // four fields is set.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        try {
            long expired = fenliuParams.optLong("expired");
            if (TextUtils.isEmpty(conversationCode) || expired <= 0) {
                return;
            }

            long nowTimeStamp = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            boolean isUpadte = true;
            // The BY_PASS_PREFS preferences hold, per conversation code, the last id attached and
            // its time stamp.
            String oldId = ImPreferencesUtil.getString("BY_PASS_PREFS", conversationCode, "");
            if (!TextUtils.isEmpty(oldId)) {
                String lastDate = ImPreferencesUtil.getString("BY_PASS_PREFS", conversationCode + KEY_LAST_TIME, "0");
                // A stored time that is not a number throws, and the catch below skips attaching
                // for this send.
                long lastTimeStamp = Long.parseLong(lastDate);
                // The data is skipped only for the same id inside the window. With expired 180 and
                // a last time of 100000, a now of 250000 gives a difference of 150000, which is at
                // most 180000, so it is skipped; a now of 290000 gives 190000 and it is attached.
                isUpadte = !(id.equals(oldId) && (nowTimeStamp - lastTimeStamp <= (expired * 1000)));
            }

            if (isUpadte) {

                if (model.getExt().get("bizDataExt") == null) {
                    model.getExt().put("bizDataExt", new HashMap<String, String>());
                }

                ((Map<String, String>) model.getExt().get("bizDataExt")).put("enter_shop_info", fenliuResult);

                // The id and time are saved after attaching, and the contact's dispatch data is
                // then cleared, so later sends return at the first check until a new dispatch
                // result arrives.
                ImPreferencesUtil.putString("BY_PASS_PREFS", conversationCode, id, true);
                ImPreferencesUtil.putString("BY_PASS_PREFS", conversationCode + KEY_LAST_TIME,
                        nowTimeStamp + "", true);

                //分流参数设置后更新，重置
                eServiceContact.fenliuParams = null;

                MessageLog.e(TAG, "enter_shop_info:" + fenliuResult);
            }

        } catch (Throwable e) {
            MessageLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void changeConversationContext(final List<Message> messageList) {
        List<String> conversationCodeList = new ArrayList<>();
        for (Message message : messageList) {
            conversationCodeList.add(message.getConversationCode());
        }
        mIConversationCache.getConversationList(conversationCodeList, false, new DataCallback<List<Conversation>>() {
            // Filled in onData and read in onComplete; a conversation that was not delivered makes
            // its messages be skipped.
            Map<String, Conversation> mConversationMap = new HashMap<>();

            @Override public void onComplete() {
                for (Message message : messageList) {
                    Conversation conversation = mConversationMap.get(message.getConversationCode());
                    if (conversation == null) {
                        MessageLog.e(TAG, "changeConversationContext getConversation is null " + message.getConversationCode());
                        continue;
                    }
                    if (!"U".equals(conversation.getConversationIdentifier().getEntityType())) {
                        continue;
                    }
                    // Messages sent by the current account are skipped, so the account's own
                    // messages never become the target.
                    if (TextUtils
                            .equals("" + mAccount.getUserId(), message.getSender().getTargetId())) {
                        continue;
                    }
                    String dispatchNick = ValueUtil.getString(message.getExt(), "sender_nick");
                    if (TextUtils.isEmpty(dispatchNick)) {
                        MessageLog.e(TAG, " changeConversationContext message  dispatchNick is null ");
                        // A message with no sender nick, or one from the same main account, is
                        // skipped, and the rest of the batch is still processed.
                        continue;
                    }
                    // Compares main account ids derived from the long nicks.
                    if (TextUtils.equals(AccountUtils.getMainAccountId(mAccount.getLongNick()),
                            AccountUtils.getMainAccountId(dispatchNick))) {
                        MessageLog.e(TAG, " changeConversationContext message  mainUserNick is equals ");
                        continue;
                    }
                    changeConversationContext(message.getConversationCode(), message.getSender().getTargetId(),message.getSender().getTargetType());

                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG, "changeMessageReceiveTargetV2  getConversationList error " + s + " " + s1 + " " + o);
            }

            @Override public void onData(List<Conversation> data) {
                if (data != null) {
                    for (Conversation conversation : data) {
                        mConversationMap.put(conversation.getConversationCode(), conversation);
                    }
                }

            }
        }, mChannelType);
    }

    @Override
    public void changeSendMessageReceiveTarget(final SendMessageModel sendMessageModel, Conversation conversation) {
        if (conversation == null) {
            mIConversationCache.getConversationList(Arrays.asList(sendMessageModel.getConversationCode()), false, new DataCallback<List<Conversation>>() {
                Conversation mConversation;

                @Override public void onComplete() {
                    if (mConversation == null) {
                        MessageLog.e(TAG, "changeMessageReceiveTargetV2  getConversationList is null  " + sendMessageModel.getConversationCode());
                    }

                }

                @Override public void onError(String s, String s1, Object o) {
                    MessageLog.e(TAG, "changeMessageReceiveTargetV2  getConversationList error " + s + " " + s1 + " " + o);
                }

                @Override public void onData(List<Conversation> data) {
                    if (data != null && data.size() > 0) {
                        mConversation = data.get(0);
                    }
                }
            }, mChannelType);
            return;
        }
        // Only "U" conversations are changed. Receivers are rewritten first, and then the dispatch
        // data is added to ext.
        if (!"U".equals(conversation.getConversationIdentifier().getEntityType())) {
            return;
        }
        String conversationCode = sendMessageModel.getConversationCode();
        MessageLog.e(TAG, "changeSendMessageReceiveTarget  " + conversation.getConversationCode());
        handleDispatchTarget(conversation, sendMessageModel);
        setDispatchParams(conversationCode, sendMessageModel);

    }

    @Override
    public void checkNeedByPass(Bundle inBundle, Conversation conversationCore) {
        if (inBundle == null || conversationCore == null) {
            MessageLog.e(TAG, "checkNeedSplitFlow params is error ");
            return;
        }
        EServiceContact eServiceContact = new EServiceContact();
        // 判断是否直接请求分流，若是，则直接请求
        Map<String, String> eserviceParam = null;
        if (inBundle.containsKey(PARAMS_KEY)) {
            try {
                Serializable fenLiu = inBundle.getSerializable(PARAMS_KEY);
                // For example, the string {"itemId":"1"} becomes a map with itemId=1; a parse or
                // cast failure is logged and leaves the params null.
                if (fenLiu instanceof String) {
                    eserviceParam = (Map) ValueUtil.getMapForJson((String) fenLiu);
                } else {
                    eserviceParam = (HashMap<String, String>) fenLiu;
                }
            } catch (Exception e) {
                MessageLog.e(TAG, " " + Log.getStackTraceString(e));
                e.printStackTrace();
            }

        }
        boolean needByPass;
        if (inBundle.containsKey(NEED_BY_PASS_KEY)) {
            // Only "true", ignoring case, gives true; any other present value, including null,
            // gives false.
            needByPass = Boolean.parseBoolean(inBundle.getString(NEED_BY_PASS_KEY));
        } else {
            needByPass = true;
        }
        eServiceContact.needByPass = needByPass;
        eServiceContact.conversationCode = conversationCore.getConversationCode();
        eServiceContact.dispatchId = inBundle.getString("targetId");

        eServiceContact.dispatchTargetType =  conversationCore.getConversationIdentifier().getTarget().getTargetType();
        MessageLog.e(TAG, " eServiceContact :" + eServiceContact.toString());

        if (eserviceParam != null && eserviceParam.size() > 0) {
            eServiceContact.setEserviceParam(eserviceParam);
        }
        setDefaultConversationContext(conversationCore.getConversationCode(),
                eServiceContact.dispatchId, conversationCore.getConversationIdentifier().getTarget().getTargetType());
        paramsMap.put(eServiceContact.conversationCode, eServiceContact);
        // No request is sent when dispatching is not wanted or the switch is not "0". Given params
        // are then stored as the dispatch data with needByPass forced true, so the next send
        // attaches them. For example, needByPass "false" with fenLiu {shopId=9} stores
        // {"shopId":"9"} and posts the no-dispatch event with the targetId.
        if (!needByPass || !TextUtils.equals("0",switchRequestByPass)) {
            MessageLog.e(TAG, " not need split flow " + Env.isSellerApp() + " " + mIdentifier);
            if (eserviceParam != null) {
                eServiceContact.needByPass = true;
                try {
                    eServiceContact.fenliuParams = JSON.toJSONString(eServiceContact.eserviceParam);
                    paramsMap.put(eServiceContact.conversationCode, eServiceContact);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            postNoDispatchEvent(eServiceContact.dispatchId);

        } else {
            // Otherwise the server picks the account, and the stored target changes only when the
            // response names one.
            requestDispatch(eServiceContact);
        }
    }

    @Override
    public void clearConversationContext(String conversationCode) {
        sConversationContextMap.remove(conversationCode);
        paramsMap.remove(conversationCode);
    }

    /**
     * Reuses or creates the conversation's context and sets its target. An empty targetId throws
     * in debug builds; otherwise it is logged and leaves the context unchanged.
     */
    private void changeConversationContext(String conversationCode, String targetId, String targetType) {
        ConversationContext context = sConversationContextMap.get(conversationCode);
        if (context == null) {
            context = new ConversationContext();
        }
        if (TextUtils.isEmpty(targetId)) {
            String warnInfo = " hi brother  message  targetId or targetNick is null " + targetId;
            if (Env.isDebug()) {
                throw new RuntimeException(warnInfo);
            } else {
                MessageLog.e(TAG, warnInfo);
                return;
            }
        }

        context.setTargetId(targetId);
        context.setTargetType(targetType);
        sConversationContextMap.put(conversationCode, context);
    }

    private void requestDispatch(EServiceContact eServiceContact) {
        if (eServiceContact == null) {
            return;
        }
        doNewDispatch(eServiceContact);
    }

    @Override
    public ConversationContext getByPassDispatchTargetContext(String conversationCode) {
        return sConversationContextMap.get(conversationCode);
    }

    @Override
    public EServiceContact getServiceContact(String conversationCode) {
        return paramsMap.get(conversationCode);
    }

    @Override
    public void newChangeConversationContext(Conversation conversation, String targetId, String targetType) {
        changeConversationContext(conversation.getConversationCode(), targetId, targetType);
    }

}
