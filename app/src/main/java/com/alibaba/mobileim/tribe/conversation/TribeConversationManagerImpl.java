/*
 * Receives tribe (group) chat messages, tribe system notices, invites and AMP tribe messages from
 * the channel layer, and turns them into conversation updates and push-listener callbacks. Chat
 * batches go through onTribeMessageImpl. It finds or builds the matching TribeConversation,
 * HJTribeConversation or AMPTribeConversation on the main-thread handler, feeds the push messages
 * into it, and then notifies the listeners held by the ConversationManager. System notices are
 * handled on a thread pool: display names are fetched synchronously, and each notice becomes a
 * SystemMessage with localized text. That message is either fed back in as an ordinary tribe
 * message or pushed into the shared "sysTribe" conversation. init must run before any callback
 * arrives, because every handler reads the account, tribe manager and conversation manager that
 * init stores.
 */
package com.alibaba.mobileim.tribe.conversation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IOfflineMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.CloudAtMessageManager;
import com.alibaba.mobileim.lib.presenter.cloud.CloudManagerFactory;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.AmpTribeRelationBiz;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;
import com.alibaba.mobileim.lib.presenter.conversation.ITribeConversation;
import com.alibaba.mobileim.lib.presenter.message.IMsgReadedHandlerItf;
import com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation;
import com.alibaba.mobileim.tribe.conversation.amp.AmpTribe;
import com.alibaba.mobileim.tribe.conversation.amp.IAmpTribeMessageCallback;
import com.alibaba.mobileim.tribe.util.TribeMessageUtil;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the channel's tribe message callback, the AMP tribe callback and the tribe
 * conversation factory at once; getTribeMsgCallback hands out this same instance, so state set
 * through init is shared by all three roles.
 */
public class TribeConversationManagerImpl implements ITribeMessageCallback,
        IAmpTribeMessageCallback, IXTribeConversationManager {
    private static final String TAG = "TribeConversationManagerImpl";

    /**
     * Source of existing conversations, unread totals, the conversation list model and both
     * listener lists; set only by init.
     */
    private ConversationManager mConversationMgr;
    /**
     * Account context taken from mWxAccount in init; used to recognise the user's own ID in system
     * notices and to stamp system messages with server time.
     */
    private EgoAccount mWxContext;
    /**
     * Application context from IMChannel, passed to every conversation this class builds and used
     * for the preference store that remembers tribe names and notices.
     */
    private Context mContext;
    private IContactManager mContactManager;
    /**
     * Tribe cache and server fetcher; a null value makes onTribeMessageImpl and quiteTribe drop
     * their input (see isTribeMgrOK).
     */
    private IXTribeManager mTribeManager;
    private Account mWxAccount;
    /**
     * Set separately through setYWContactMgr rather than init; every profile lookup in this class
     * passes it to IMBaseProfileUtil.
     */
    private YWContactManager mYwContactManager;
    /**
     * Created lazily by the first disposeOfflineAtMsgs call, with that first call's conversation
     * id and tribe id, and reused afterward; each save call passes its own conversation id
     * explicitly.
     */
    private CloudAtMessageManager mCloudAtMsgMgr;

    /**
     * Bound to the main looper; all conversation creation, pushes and listener callbacks are
     * posted here, so they run in posting order on the UI thread even when the input arrives on a
     * channel or pool thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        // Registers this class with ReportUtil when the class loads; the numeric arguments are
        // passed through as they are.
        ReportUtil.addClassCallTime(-823221313);
        ReportUtil.addClassCallTime(-129124242);
        ReportUtil.addClassCallTime(-534347554);
        ReportUtil.addClassCallTime(-376036505);
    }

    public TribeConversationManagerImpl() {
    }

    @Override
    public void init(Account wxAccount, IContactManager contactManager, ConversationManager conversationManager) {
        mWxAccount = wxAccount;
        mWxContext = mWxAccount.getWXContext();
        mTribeManager = mWxAccount.getIXTribeManager();
        mContactManager = contactManager;
        mConversationMgr = conversationManager;
        mContext = IMChannel.getApplication();
    }

    @Override
    public void setYWContactMgr(YWContactManager contactMgr) {
        // Supplies the contact manager used by syncFetchContact, syncFetchAmpTribeMemberContact
        // and the fallback name lookups in onTribeSysMessageImpl; until it is set, those lookups
        // receive null.
        mYwContactManager = contactMgr;
    }

    /**
     * Wraps a stored conversation model as a plain tribe conversation; all three factory methods
     * share createConversation and differ only in the type they request.
     */
    public Conversation newTribeConversationItem(Account wxAccount,
                                                 IConversation.IConversationListListener conversationListListener,
                                                 ConversationModel conversationModel) {
        return createConversation(wxAccount, conversationListListener,
                conversationModel, YWConversationType.Tribe);
    }

    @Override
    public Conversation newHJTribeConversationItem(Account wxAccount,
                                                   IConversation.IConversationListListener conversationListListener,
                                                   ConversationModel conversationModel) {
        return createConversation(wxAccount, conversationListListener,
                conversationModel, YWConversationType.HJTribe);
    }

    @Override
    public Conversation newAMPTribeConversationItem(Account wxAccount,
                                                    IConversation.IConversationListListener conversationListListener,
                                                    ConversationModel conversationModel) {
        return createConversation(wxAccount, conversationListListener,
                conversationModel, YWConversationType.AMPTribe);
    }

    /**
     * Picks the concrete class from the requested type. Any type other than HJTribe or AMPTribe
     * becomes a TribeConversation. AMP conversations start with an empty parent code and, when the
     * AMP bridge exists, ask it to load their remind type asynchronously. setConversationType is
     * applied after construction, so the returned object carries the requested type whichever
     * branch built it.
     */
    private Conversation createConversation(Account wxAccount,
                                            IConversation.IConversationListListener conversationListListener,
                                            ConversationModel conversationModel,
                                            YWConversationType conversationType) {
        Conversation conv;
        if (conversationType == YWConversationType.HJTribe) {
            conv = new HJTribeConversation(wxAccount, conversationListListener,
                    conversationModel, mContext);
        } else if (conversationType == YWConversationType.AMPTribe) {
            conv = new AMPTribeConversation(wxAccount, conversationListListener,
                    conversationModel, mContext, "");
            if (mWxAccount.getAmpSdkBridge() != null) {
                mWxAccount.getAmpSdkBridge().asyncGetConversationRemindType(conv);
            }
        } else {
            conv = new TribeConversation(wxAccount, conversationListListener,
                    conversationModel, mContext);
        }
        conv.setConversationType(conversationType);
        return conv;
    }


    @Override
    public boolean onTribeMessage(final long tribeId, final List<IMsg> msgItems, final int unReadcount, final boolean dingdong) {
        return onTribeMessageImpl(String.valueOf(tribeId), msgItems, unReadcount, dingdong, true);
    }


    /**
     * Shared receive path. Checks and lookups run on the calling thread, and the actual dispatch
     * is posted to the main handler. For this reason the method returns true on every path that
     * returns, including drops, and its result says nothing about whether a conversation accepted
     * the batch.
     */
    private boolean onTribeMessageImpl(final String tribeId, final List<IMsg> msgItems, final int unReadcount, final boolean dingdong, final boolean isWWTribe) {
        WxLog.i(TAG, "@MESSAGE@RECEIVE", "onTribeMessageImpl tribeId=" + tribeId);
        // An empty or null batch is reported as handled and nothing is dispatched.
        if (msgItems == null || msgItems.isEmpty()) {
            return true;
        }

        WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgCount = " + msgItems.size() + ", msgId = " + msgItems.get(0).getMsgId() + ", msgType = " + msgItems.get(0).getSubType());

        // Without a tribe manager the whole batch is discarded but still reported as handled.
        if (!isTribeMgrOK()) {
            WxLog.i(TAG, "@MESSAGE@RECEIVE", "onTribeMessage mTribeManager is null");
            return true;
        }

        // Only WW tribe ids are numeric. AMP ids are string codes and leave wwTribeId at 0, so any
        // wwTribeId use on the AMP path sees 0.
        long wwTribeId = 0;
        if (isWWTribe) {
            wwTribeId = Long.valueOf(tribeId);
        }

        if (msgItems != null && msgItems.size() > 0) {
            // Only the first message's subtype is examined. A batch that starts with a security
            // notice goes entirely to onTribeMsgSecurity and skips normal dispatch, listeners and
            // offline @ handling.
            int msgType = msgItems.get(0).getSubType();
            if (WXType.WXTribeMsgType.securityNotify.getValue() == msgType) {
                onTribeMsgSecurity(wwTribeId, msgItems);
                return true;
            }
        }
        // Offline @ messages are saved separately only for WW tribes, before the main-thread
        // dispatch is queued.
        if (isWWTribe) {
            disposeOfflineAtMsgs(msgItems, wwTribeId);
        }

        // Conversation ids are the tribe id prefixed with "tribe", for example tribe id 12345
        // gives "tribe12345"; the create methods below only change ids that lack this prefix.
        final String conversationId = "tribe" + tribeId;
        String parentShortCCode = "";
        boolean isRemind = true;
        // The AMP path depends on the bridge for the parent code and the remind flag. Without a
        // bridge, a debug build throws and a release build drops the batch. An empty parent code
        // is only logged, and processing continues with no parent conversation.
        if (!isWWTribe) {
            if (mWxAccount.getAmpSdkBridge() == null) {
                if (SysUtil.isDebug()) {
                    throw new WXRuntimeException("ampSdkBridge is empty");
                }
                return true;
            }
            parentShortCCode = mWxAccount.getAmpSdkBridge().getVirtalCcodeByChildCcode(tribeId);
            isRemind = mWxAccount.getAmpSdkBridge().getConversationRemindType(conversationId);
            if (TextUtils.isEmpty(parentShortCCode)) {
                WxLog.e(TAG, "@MESSAGE@RECEIVE", "tempVirtualCcode is null");
            }
        }

        if (isWWTribe) {
            // A WW tribe missing from the cache triggers a server fetch whose result is not
            // awaited; later steps still find no cached tribe and fall back to a placeholder item.
            if (mTribeManager.getSingleTribe(wwTribeId) == null) {
                mTribeManager.getTribeFromServer(null, wwTribeId);
            }
        } else {
            // Both the child and parent AMP tribes are looked up to warm the cache; the returned
            // items are not used here.
            mTribeManager.getSingleAmpTribe(tribeId);
            mTribeManager.getSingleAmpTribe(parentShortCCode);
            // Each AMP message is cast to MessageItem, and its author name is replaced by the
            // member's show name from a synchronous profile lookup scoped to this tribe code. An
            // empty or missing name leaves the original author name in place.
            for (IMsg msg : msgItems) {
                MessageItem msgItem = (MessageItem) msg;
                IYWContact contact = syncFetchAmpTribeMemberContact(msg.getAuthorId(), tribeId);
                if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                    msgItem.setAuthorName(contact.getShowName());
                }

            }
        }
        if (msgItems != null && msgItems.size() > 0) {
            // Final copies so the posted Runnable can capture values that were assigned on several
            // branches above.
            final long finalWWTribeId = wwTribeId;
            final String finalParentShortCCode = parentShortCCode;
            final boolean finalIsRemind = isRemind;
            // Everything inside this Runnable runs later on the main thread, after
            // onTribeMessageImpl has already returned true.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    IMsg firstMsgItem = msgItems.get(0);
                    // On the WW path, an offline batch is held back when onPrePushTribeMessage
                    // reports that read-state data is not ready yet; the batch is saved there and
                    // neither conversations nor listeners see it now.
                    if (firstMsgItem instanceof IOfflineMsg && ((IOfflineMsg) firstMsgItem).isOffline() && isWWTribe && onPrePushTribeMessage(finalWWTribeId, msgItems)) {
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "onTribeMessageImpl, offline tribeMsg");
                        return;
                    }
                    // The tribe type comes from the first message only and defaults to a chatting
                    // group, which selects a plain TribeConversation below.
                    int tribeType = YWTribeType.CHATTING_GROUP.getTribeType();
                    if (firstMsgItem instanceof MessageItem) {
                        tribeType = ((MessageItem) firstMsgItem).getTribeType();
                    }
                    WxLog.d(TAG, "@MESSAGE@RECEIVE", "onTribeMessageImpl, tribeType = " + tribeType);

                    // IMMessageUtil selects the messages that are pushed into conversations. How
                    // many of msgItems were left out is counted below as transMsgCount, and that
                    // count also triggers listener notification.
                    List<IMsg> pushMsgs = IMMessageUtil
                            .getPushMessages(msgItems);
                    TribeConversation tribeConversation = null;
                    AMPTribeConversation parentTribeConversation = null;
                    // For AMP tribes the child conversation is built with the parent conversation
                    // id derived from the parent code. When that id is not empty, the parent
                    // conversation is resolved too, so the same push messages update both entries.
                    if (tribeType == YWTribeType.AMP_TRIBE.getTribeType()) {
                        AMPTribeConversation ampConversation = (AMPTribeConversation) createAMPTribeConversation(conversationId, AmpTribeRelationBiz.getParentConversationId(finalParentShortCCode));
                        ampConversation.setIsAmpRemind(finalIsRemind);
                        tribeConversation = ampConversation;

                        String parentId = ampConversation.getParentConversationId();
                        if (!TextUtils.isEmpty(parentId)) {
                            parentTribeConversation = (AMPTribeConversation) createAMPTribeConversation(parentId, "");
                        }

                    } else if (tribeType == YWTribeType.HJ_TRIBE.getTribeType()) {
                        // HJ tribes use a conversation that createHJTribeConversation also
                        // registers as a temporary conversation with the manager.
                        tribeConversation = (HJTribeConversation) createHJTribeConversation(conversationId);
                    } else {
                        tribeConversation = (TribeConversation) createTribeConversation(conversationId);
                    }

                    // The parent is updated first and its result is ignored; with no parent,
                    // dispatchMsgToConversation only logs and returns false.
                    dispatchMsgToConversation(parentTribeConversation, pushMsgs, unReadcount, dingdong);
                    // Only the child conversation's result decides whether listeners are notified.
                    boolean pushResult = dispatchMsgToConversation(tribeConversation, pushMsgs, unReadcount, dingdong);

                    int transMsgCount = msgItems.size() - pushMsgs.size();
                    WxLog.i(TAG, "@MESSAGE@RECEIVE", "onTribeMessage, pushResult = " + pushResult + ", transMsgCount = " + transMsgCount);
                    // Listeners run when the child accepted the push or when some messages were
                    // left out of pushMsgs. For example, 5 received and 3 pushed gives
                    // transMsgCount 2, so listeners are notified even if the push returned false.
                    if (pushResult || transMsgCount > 0) {
                        int msgCount = msgItems.size();
                        List<YWMessage> filterMsgs = new ArrayList<YWMessage>(msgCount);
                        // The tribe handed to listeners: on the WW path the cached item, or a
                        // fresh item carrying only the tribe id; on the AMP path a new AmpTribe on
                        // every call with its code, the AMP type and a receive type of 2 when
                        // reminding or 1 otherwise.
                        IXTribeItem tribe = null;
                        if (isWWTribe) {
                            tribe = mTribeManager.getSingleTribe(finalWWTribeId);
                            if (tribe == null) {
                                tribe = mTribeManager.createTribeItem();
                                tribe.setTribeId(finalWWTribeId);
                            }
                        } else {
                            AmpTribe ampTribe;
                            tribe = (ampTribe = new AmpTribe());
                            ampTribe.setAmpTribeId(tribeId);
                            ampTribe.setTribeType(YWTribeType.AMP_TRIBE.getTribeType());
                            if (finalIsRemind) {
                                ampTribe.setMsgRecType(2);
                            } else {
                                ampTribe.setMsgRecType(1);
                            }
                        }
                        // Every received message, not only the pushed ones, is unpacked through
                        // the child conversation's message list. Null results are skipped, so
                        // filterMsgs can be shorter than msgItems.
                        for (int i = 0; i < msgCount; i++) {
                            IMsg msg = msgItems.get(i);
                            Message ywMessage = tribeConversation
                                    .getMessageList().unpackMsg(msg);
                            WxLog.i(TAG, "@MESSAGE@RECEIVE", "onTribeMessage, message = " + ywMessage);
                            if (ywMessage == null) {
                                continue;
                            }
                            filterMsgs.add(ywMessage);
                            Message innerMsg = ywMessage;
                            // Messages unpacked without a conversation id get the tribe's id, so
                            // listeners can always match them to a conversation.
                            if (TextUtils.isEmpty(innerMsg.getConversationId())) {
                                innerMsg.setConversationId(conversationId);
                            }
                            // Each conversation listener gets one callback per message, in
                            // received order, before the tribe listeners run.
                            for (IYWPushListener iypushListener : mConversationMgr
                                    .getConversationListeners()) {
                                iypushListener
                                        .onPushMessage(tribe, ywMessage);
                            }
                        }
                        // Tribe push listeners get the whole filtered list in one call; the call
                        // is made even if every unpack returned null and the list is empty.
                        for (IYWTribePushListener listener : mConversationMgr
                                .getTribePushListeners()) {
                            listener.onPushMessage(tribe, filterMsgs);
                            WxLog.d(TAG, "@MESSAGE@RECEIVE", "onTribeMessage, listener = " + listener);
                        }
                    }
                }
            });
        }


        return true;
    }

    /**
     * Pushes one batch into one conversation and refreshes its list entry. The read timestamp is
     * taken from the first push message. The total unread count is read before the push, and that
     * pre-push value is passed to both onPushMessage and updateConversation.
     */
    private boolean dispatchMsgToConversation(TribeConversation conversation, List<IMsg> pushMsgs, int unReadCount, boolean dingdong) {
        if (conversation != null && pushMsgs != null && !pushMsgs.isEmpty()) {
            long startTime = mConversationMgr.getConversationReadTimeStamp(pushMsgs.get(0), conversation.getConversationId());

            int totalUnreadMsgCount = mConversationMgr
                    .getTotalUnreadMsgCount();
            // The conversation is registered for unread-count changes before the push, so the
            // count changes made by onPushMessage are reported to the list model.
            mConversationMgr.getConversationListModel().addUnreadCountChangeListener(conversation);
            boolean pushResult = conversation
                    .onPushMessage(pushMsgs, startTime, unReadCount,
                            totalUnreadMsgCount, dingdong);
            boolean securtyMsg = false;

            // When the last push message has subtype 65360, the conversation entry is refreshed
            // even if onPushMessage returned false.
            if (pushMsgs.size() > 0) {
                IMsg securtyNofityMsg = pushMsgs.get(pushMsgs.size() - 1);
                if (securtyNofityMsg.getSubType() == 65360) {
                    securtyMsg = true;
                }
            }
            if (pushResult || securtyMsg) {
                // Refreshes the conversation with the batch size and the model's current unread
                // count, then asks the list model to update this entry.
                conversation
                        .updateConversation(
                                pushMsgs.size(),
                                dingdong,
                                totalUnreadMsgCount,
                                conversation.getConversationModel()
                                        .getUnreadCount());
                mConversationMgr.getConversationListModel()
                        .updateConversation(conversation);
            }

            // Only the push result is returned, so a refresh forced by the last message's subtype
            // still reports false.
            return pushResult;
        }

        // Reached for a null conversation or an empty batch; this is the normal outcome for the
        // parent slot when an AMP tribe has no parent.
        WxLog.e(TAG, "@MESSAGE@RECEIVE", "conversation=" + conversation + ", pushMsgs=" + pushMsgs);
        return false;
    }

    /**
     * Ids lacking the "tribe" prefix get "tribe" appended as a suffix, for example "12345" becomes
     * "12345tribe". Any existing tribe conversation under that id is returned unchanged, and the
     * parent code argument is then not applied. A newly built AMP conversation is not registered
     * with the manager here; it only starts the asynchronous remind-type lookup when the bridge
     * exists.
     */
    public YWConversation createAMPTribeConversation(String conversationId, String parentShortCCode) {
        if (!conversationId.startsWith("tribe")) {
            conversationId = conversationId + "tribe";
        }
        YWConversation conversation = mConversationMgr
                .getConversation(conversationId);
        if (conversation instanceof ITribeConversation) {
            return conversation;
        }
        // 创建包装类
        ConversationModel model = new ConversationModel(
                conversationId, mWxAccount);
        model.setConversationType(YWConversationType.AMPTribe);
        model.setUserIds(new String[]{conversationId});
        AMPTribeConversation tribeConversation = new AMPTribeConversation(
                mWxAccount, mConversationMgr.getConversationListModel(), model, mContext, parentShortCCode);
        if (mWxAccount.getAmpSdkBridge() != null) {
            mWxAccount.getAmpSdkBridge().asyncGetConversationRemindType(tribeConversation);
        }

        return tribeConversation;
    }

    /**
     * 对离线@消息做单独保存
     */
    private void disposeOfflineAtMsgs(List<IMsg> msgItems, long tribeId) {
        // The at-message manager is created only once, with this first tribe's id and 20 as its
        // last argument; later tribes reuse the same instance.
        final String conversationId = "tribe" + tribeId;
        if (mCloudAtMsgMgr == null) {
            mCloudAtMsgMgr = (CloudAtMessageManager) CloudManagerFactory.createCloudAtMessageManager(conversationId, mContext, mWxAccount, YWConversationType.Tribe, tribeId, 20);
        }
        List<IMsg> offlineAtMsgItems = new ArrayList<IMsg>();
        // Only offline messages are considered, and the matching rule depends on the app id. Under
        // app id 2, a message is kept when its at flag is 2, or when the flag is 1 and the content
        // contains "@" followed by the user's show name. Under OpenIM, it is kept when an entry of
        // the at-member list has a uid equal to the user's lid, and it is added once for each
        // matching entry. Other app ids collect nothing.
        for (IMsg msg : msgItems) {
            if (msg instanceof IOfflineMsg && ((IOfflineMsg) msg).isOffline()) {
                if (IMChannel.getAppId() == 2) {
                    if ((msg.getAtFlag() == 1 && msg.getContent().
                            contains("@" + mWxAccount.getShowName()))
                            || msg.getAtFlag() == 2) {
                        offlineAtMsgItems.add(msg);
                    }
                } else if (IMChannel.getAppId() == WXConstant.APPID.APPID_OPENIM) {
                    // Under OpenIM an at flag of 2 only lets a message into the member check;
                    // without a member list naming the user, it is not kept.
                    if ((msg.getAtFlag() == 2 || (msg.getAtMemberList() != null && msg.getAtMemberList().size() > 0))) {
                        List<HashMap<String, String>> atMemberList = msg.getAtMemberList();
                        if (atMemberList != null) {
                            for (HashMap<String, String> item : atMemberList) {
                                if (item.get("uid").equals(mWxAccount.getLid())) {
                                    offlineAtMsgItems.add(msg);
                                }
                            }
                        }
                    }

                }
            }
        }
        // The cloud manager is called only when at least one message matched.
        if (offlineAtMsgItems.size() > 0) {
            mCloudAtMsgMgr.saveCloudAtMessages(offlineAtMsgItems, conversationId);
        }
    }

    /**
     * Same id normalisation as createAMPTribeConversation, but an existing conversation is reused
     * only if it is an HJTribeConversation. A new one is marked temporary, registered through
     * updateTempConversation, and task type 3 is started on it through TaskReceiverMgr before it
     * is returned.
     */
    public YWConversation createHJTribeConversation(String conversationId) {
        if (!conversationId.startsWith("tribe")) {
            conversationId = conversationId + "tribe";
        }
        YWConversation conversation = mConversationMgr
                .getConversation(conversationId);
        if (conversation instanceof HJTribeConversation) {
            return conversation;
        }
        ConversationModel model = new ConversationModel(conversationId,
                mWxAccount);
        model.setConversationType(YWConversationType.HJTribe);
        model.setUserIds(new String[]{conversationId});
        Conversation tribeConversation = new HJTribeConversation(mWxAccount,
                mConversationMgr.getConversationListModel(), model, mContext);
        tribeConversation.setTemp(true);
        mConversationMgr.updateTempConversation(tribeConversation);
        TaskReceiverMgr.getInstance().beginTask(
                3, tribeConversation, null);

        return tribeConversation;
    }

    /**
     * Any existing tribe conversation is reused whatever its subtype. A new plain one is marked
     * temporary but, unlike the HJ variant, is neither registered with the manager nor handed to a
     * task.
     */
    public YWConversation createTribeConversation(String conversationId) {
        if (!conversationId.startsWith("tribe")) {
            conversationId = conversationId + "tribe";
        }
        YWConversation conversation = mConversationMgr
                .getConversation(conversationId);
        if (conversation instanceof ITribeConversation) {
            return conversation;
        }
        ConversationModel model = new ConversationModel(conversationId,
                mWxAccount);
        model.setConversationType(YWConversationType.Tribe);
        model.setUserIds(new String[]{conversationId});
        Conversation tribeConversation = new TribeConversation(mWxAccount,
                mConversationMgr.getConversationListModel(), model, mContext);
        tribeConversation.setTemp(true);
        return tribeConversation;
    }

    /**
     * Runs on a pool thread and turns each tribe system notice into a SystemMessage with localized
     * text. showNameMap is the name map prefetched by fetchShowName. Messages built here are
     * collected and, at the end, fed back through onTribeMessage on the WW path. Join requests,
     * refusals and removals of the user go to the "sysTribe" conversation or quiteTribe instead.
     */
    private void onTribeSysMessageImpl(final long tid,
                                       final List<ITribeSysMsg> msgItems, final boolean dingdong, final Map<String, String> showNameMap) {
        List<IMsg> msgList = new ArrayList<IMsg>();
        IXTribeItem tribe = mTribeManager.getSingleTribe(tid);
        final int msgCount = msgItems.size();
        for (int i = 0; i < msgCount; i++) {
            ITribeSysMsg tribeMsg = msgItems.get(i);
            String changerId = tribeMsg.getChangerId();
            // An HJ tribe notice stops the loop; messages already built are still delivered, and
            // the remaining notices are dropped.
            if (tribeMsg instanceof MessageItem) {
                int tribeType = ((MessageItem) tribeMsg).getTribeType();
                if (tribeType == YWTribeType.HJ_TRIBE.getTribeType()) {
                    break;
                }
            }
            int msgType = tribeMsg.getSubType();
            // When the tribe is closed, or when the user is removed or leaves (changer equals the
            // user's own ID), quiteTribe runs and the loop stops; later notices in the batch are
            // not processed.
            if (msgType == WXType.WXTribeMsgType.sysCloseTribe.getValue()) {
                quiteTribe(tid, tribeMsg, dingdong);
                break;
            }

            if ((msgType == WXType.WXTribeMsgType.sysDelMember.getValue() || msgType == WXType.WXTribeMsgType.sysQuitTribe
                    .getValue()) && changerId.equals(mWxContext.getID())) {
                quiteTribe(tid, tribeMsg, dingdong);
                break;
            }


            // Common fields for every notice type. Subtype -1 is set here, and only the nickname
            // branch overwrites it with the notice's own subtype.
            SystemMessage msg = new SystemMessage();
            msg.setAuthorId(tribeMsg.getAuthorId());
            msg.setChangerId(changerId);
            msg.setConversationId("tribe" + tid);
            msg.setMsgId(tribeMsg.getMsgId());
            msg.setTime(tribeMsg.getTime());
            msg.setSubType(-1);
            // Name resolution order: the prefetched map, then a profile lookup, then the name
            // carried in the notice, then the short user id. Each step runs only while the name is
            // still empty.
            String authorName = showNameMap.get(tribeMsg.getAuthorId());
            String changerName = showNameMap.get(changerId);
            if (TextUtils.isEmpty(authorName) && !TextUtils.isEmpty(tribeMsg.getAuthorId())) {
                String appKey = AccountInfoTools.getAppkeyFromUserId(tribeMsg.getAuthorId());
                IYWContact c = IMBaseProfileUtil.getContactProfileInfoEx(mYwContactManager, new YWProfileCallbackParam(AccountUtils.getShortUserID(tribeMsg.getAuthorId()), appKey, YWProfileCallbackParam.ProfileType.TribeChat));
                if (c != null) {
                    authorName = c.getShowName();
                }
                if (TextUtils.isEmpty(authorName)) {
                    authorName = tribeMsg.getAuthorName();
                    if (TextUtils.isEmpty(authorName)) {
                        authorName = AccountUtils
                                .getShortUserID(tribeMsg.getAuthorId());
                    }
                }
            }

            if (TextUtils.isEmpty(changerName) && !TextUtils.isEmpty(changerId)) {
                String appKey = AccountInfoTools.getAppkeyFromUserId(changerId);
                IYWContact c = IMBaseProfileUtil.getContactProfileInfoEx(mYwContactManager, new YWProfileCallbackParam(AccountUtils.getShortUserID(changerId), appKey, YWProfileCallbackParam.ProfileType.TribeChat));
                if (c != null) {
                    changerName = c.getShowName();
                }
                if (TextUtils.isEmpty(changerName)) {
                    changerName = tribeMsg.getChangerName();
                    if (TextUtils.isEmpty(changerName)) {
                        changerName = AccountUtils
                                .getShortUserID(changerId);
                    }
                }
            }
            // Joins of several members (system type 9) parse msgContent for managerId and
            // userList. Member names from userName are joined with "、" (no separator after the
            // last), and member ids are kept as a JSON array in the tribe extra info.
            if (msgType == WXType.WXTribeMsgType.joinTribeMulti.getValue()) {
                msg.setTribeSysMsgType(9);
                String manager = null;
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(
                            tribeMsg.getContent()).getJSONObject("msgContent");
                    if (jsonObject.has("managerId")) {
                        manager = jsonObject.getString("managerId");
                    }
                    if (jsonObject.has("userList")) {
                        jsonArray = jsonObject.getJSONArray("userList");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonArray != null) {
                    JSONArray addArrary = new JSONArray();
                    StringBuilder tempBuilder = new StringBuilder();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        try {
                            JSONObject jo = jsonArray
                                    .optJSONObject(j);
                            String showName = jo.optString("userName");
                            String userId = jo.optString("userId");
                            addArrary.put(userId);
                            // When a listed user is the manager, the joined text is set and the
                            // loop stops; names collected up to that point are still used for the
                            // welcome text that follows.
                            if (manager != null && userId != null
                                    && manager.equals(userId)) {
                                if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                                    msg.setContent(SysUtil.getApplication().getString(R.string.core_tribe_discussion_group));
                                } else {
                                    msg.setContent(SysUtil.getApplication().getString(R.string.core_tribe_joined_tribe));
                                }

                                break;
                            }
                            tempBuilder.append(showName);
                            if (j != jsonArray.length() - 1) {
                                tempBuilder.append("、");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String memberNames = tempBuilder.toString();
                    if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                        msg.setContent(
                                String.format(SysUtil.getApplication().getString(R.string.core_tribe_welcome_people_join_discussion_group), "\"" + memberNames + "\"")
                        );
                    } else {
                        msg.setContent(
                                String.format(SysUtil.getApplication().getString(R.string.core_tribe_welcome_people_join_tribe_group), "\"" + memberNames + "\"")
                        );
                    }
                    msg.setTribeExtraInfo(addArrary.toString());
                } else {
                    // No user list: the message still shows, with the generic joined text for the
                    // tribe or discussion group.
                    WxLog.i(TAG, "joinTribeMulti but jsonArray is null");

                    if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                        msg.setContent(SysUtil.getApplication().getString(R.string.core_tribe_discussion_group));
                    } else {
                        msg.setContent(SysUtil.getApplication().getString(R.string.core_tribe_joined_tribe));
                    }

                }
                msgList.add(msg);
            } else if (msgType == WXType.WXTribeMsgType.sysQuitTribe
                    .getValue()) {
                // Another member leaving (system type 1); the user's own leaving was handled by
                // quiteTribe before this point.
                msg.setTribeSysMsgType(1);

                if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                    msg.setContent(authorName + SysUtil.getApplication().getString(R.string.core_tribe_quit_discussion_group));
                } else {
                    msg.setContent(authorName + SysUtil.getApplication().getString(R.string.core_tribe_quit_tribe));
                }
                msgList.add(msg);
            } else if (msgType == WXType.WXTribeMsgType.sysDelMember.getValue()) {
                String content;
                // Member removed (system type 2): author name, then the removal text, then the
                // removed member's name.
                msg.setTribeSysMsgType(2);
                content = authorName + SysUtil.getApplication().getString(R.string.core_tribe_out_user) + changerName;
                msg.setContent(content);
                msgList.add(msg);
            } else if (msgType == WXType.WXTribeMsgType.sysTribeInfoChanged
                    .getValue()) {
                try {
                    // isNew is true when the user is the author, so the text starts with the
                    // localized "you" instead of the quoted author name.
                    boolean isNew = mWxContext != null
                            && (mWxContext.getID() != null && mWxContext.getID().equals(
                            tribeMsg.getAuthorId()));
                    JSONObject jsonObject = new JSONObject(
                            tribeMsg.getContent());

                    if (jsonObject.has("msgContent")) {
                        // The previous tribe name and notice are read from preferences keyed by
                        // login id plus tribe id plus "name" or "notice", for example "abc" and 42
                        // give "abc42name"; only real changes produce text, and the new values are
                        // written back.
                        String oldTribeName = IMPrefsTools.getStringPrefs(mContext, mWxAccount.getLid() + tid + "name");
                        String oldNotice = IMPrefsTools.getStringPrefs(mContext, mWxAccount.getLid() + tid + "notice");
                        JSONObject contentJ = jsonObject.getJSONObject("msgContent");
                        String content = "";
                        if (contentJ.has("bulletin")) {
                            String newBulletin = contentJ.getString("bulletin");
                            if (!TextUtils.isEmpty(newBulletin) && !newBulletin.equals(oldNotice)) {
                                msg.setTribeSysMsgType(4);
                                if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                                    content += SysUtil.getApplication().getString(R.string.core_tribe_update_discussion_group_announcement);
                                } else {
                                    content += SysUtil.getApplication().getString(R.string.core_tribe_update_tribe_announcement);
                                }
                                IMPrefsTools.setStringPrefs(mContext, mWxAccount.getLid() + tid + "notice", newBulletin);
                            }
                        }

                        if (contentJ.has("tribeName")) {
                            String newTribeName = contentJ.getString("tribeName");
                            // A name change alone is type 3; if a notice change already added
                            // text, the combined notice becomes type 10, and the text appends name
                            // text after notice text.
                            if (!TextUtils.isEmpty(newTribeName) && !newTribeName.equals(oldTribeName)) {
                                if (TextUtils.isEmpty(content)) {
                                    msg.setTribeSysMsgType(3);
                                } else {
                                    msg.setTribeSysMsgType(10);
                                }

                                if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                                    content += SysUtil.getApplication().getString(R.string.core_tribe_update_discussion_group_name_) + "\"" + newTribeName + "\"";
                                } else {
                                    content += SysUtil.getApplication().getString(R.string.core_tribe_update_tribe_name_) + "\"" + newTribeName + "\"";
                                }
                                IMPrefsTools.setStringPrefs(mContext, mWxAccount.getLid() + tid + "name", newTribeName);
                                msg.setTribeInfo(newTribeName);
                            }
                        }
                        // An icon change adds text but does not change the system type.
                        if (contentJ.has("icon")) {
                            if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                                content += SysUtil.getApplication().getString(R.string.core_tribe_update_discussion_group_head_img);
                            } else {
                                content += SysUtil.getApplication().getString(R.string.core_tribe_update_tribe_head_img);
                            }
                        }
                        // A notice that carries an "atall" key and changed nothing visible is
                        // skipped entirely.
                        if (TextUtils.isEmpty(content) && contentJ.has("atall")) {
                            continue;
                        }

                        // A check mode other than -1 sets type 5 and overrides any type chosen
                        // above, while its text is appended after the earlier parts.
                        if (contentJ.has("checkMode")) {
                            int checkMode = contentJ.getInt("checkMode");
                            if (checkMode != -1) {
                                msg.setTribeSysMsgType(5);
                                msg.setTribeInfo(YWTribeCheckMode.getEnumType(checkMode).description);
                                if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                                    content += SysUtil.getApplication().getString(R.string.core_tribe_update_discussion_group_mode_) + "\"" + YWTribeCheckMode.getEnumType(checkMode).description + "\"";
                                } else {
                                    content += SysUtil.getApplication().getString(R.string.core_tribe_update_tribe_mode_) + "\"" + YWTribeCheckMode.getEnumType(checkMode).description + "\"";
                                }
                            }
                        }
                        // Nothing is delivered when no part produced text.
                        if (!TextUtils.isEmpty(content)) {
                            if (isNew) {
                                msg.setContent(SysUtil.getApplication().getString(R.string.core_tribe_you) + content);
                            } else {
                                msg.setContent("\"" + authorName + "\"" + content);
                            }
                            msgList.add(msg);
                        }
                    }
                } catch (JSONException e) {
                    WxLog.d(TAG, "onTribeSysMessage: " + e);
                }
            } else if (msgType == WXType.WXTribeMsgType.updateMemberNick
                    .getValue()) {
                // Nickname change. A non-empty new nick is saved for the uid in the payload.
                // Notices from others get type 6 and keep the nick as tribe info, while the user's
                // own change sets no system type. Both keep the notice's original subtype.
                String newTribeNick = "";
                boolean isNew = mWxContext != null
                        && (mWxContext.getID() != null && mWxContext.getID().equals(
                        tribeMsg.getAuthorId()));
                String contentText = "";
                if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                    contentText = SysUtil.getApplication().getString(R.string.core_tribe_update_tribe_name_);
                } else {
                    contentText = SysUtil.getApplication().getString(R.string.core_tribe_update_discussion_group_name_);
                }

                try {
                    JSONObject jsonObject = new JSONObject(
                            tribeMsg.getContent());

                    JSONObject contentJ = jsonObject.getJSONObject("msgContent");
                    if (contentJ.has("nick")) {
                        newTribeNick = contentJ.getString("nick");
                    }
                    String uid = "";

                    if (contentJ.has("uid")) {
                        uid = contentJ.getString("uid");
                    }

                    if (!TextUtils.isEmpty(newTribeNick)) {
                        mTribeManager.saveNewNick(uid, tid, newTribeNick);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isNew) {
                    msg.setContent(SysUtil.getApplication().getString(R.string.core_tribe_you) + contentText + "\"" + newTribeNick + "\"");
                } else {
                    msg.setTribeSysMsgType(6);
                    msg.setTribeInfo(newTribeNick);
                    msg.setContent("\"" + authorName + "\"" + contentText + "\"" + newTribeNick + "\"");
                }
                msg.setAuthorName(tribeMsg.getAuthorName());
                msg.setSubType(tribeMsg.getSubType());
                msgList.add(msg);

            } else if (msgType == WXType.WXTribeMsgType.sysManagerChanged
                    .getValue()
                    || msgType == WXType.WXTribeMsgType.sysDelManager
                    .getValue()) {
                String content = "";
                // Manager granted (type 7) or revoked (type 8). The text names the changed member
                // first and the acting author second, with wording chosen by tribe kind.
                if (msgType == WXType.WXTribeMsgType.sysManagerChanged.getValue()) {
                    msg.setTribeSysMsgType(7);
                    if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                        content = "\"" + changerName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_bei_str) + "\"" + authorName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_setted_main_tribe);
                    } else {
                        content = "\"" + changerName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_of_main_group) + "\"" + authorName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_setted_main_tribe);
                    }

                } else {
                    msg.setTribeSysMsgType(8);
                    if (TribeMessageUtil.isShowRoomMessage(tribe)) {
                        content = "\"" + changerName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_bei_str) + "\"" + authorName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_cancel_main_group);
                    } else {
                        content = "\"" + changerName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_of_main_group) + "\"" + authorName + "\"" + SysUtil.getApplication().getString(R.string.core_tribe_cancel_main_group);
                    }
                }
                msg.setContent(content);
                msg.setAuthorName(tribeMsg.getAuthorName());
                msgList.add(msg);
            } else if (msgType == WXType.WXTribeMsgType.sysAskJoinTribe
                    .getValue()) {
                // Join requests and refusals are not collected; they become separate messages in
                // the "sysTribe" conversation.
                onAskJoinTribe(tid, tribeMsg, dingdong);
            } else if (msgType == WXType.WXTribeMsgType.sysRefuseJoin
                    .getValue() || msgType == WXType.WXTribeMsgType.sysRefuseJoinSpam
                    .getValue() || msgType == WXType.WXTribeMsgType.sysRefuseAsk
                    .getValue()) {
                refuseToJoinTribe(tid, tribeMsg, dingdong);
            }

        }
        // Built messages are dispatched as one ordinary tribe batch with unread count -1, so they
        // pass through onTribeMessageImpl and reach conversations and listeners like chat
        // messages.
        if (msgList.size() > 0) {
            onTribeMessage(tid, msgList, -1, dingdong);
        }
    }

    @Override
    public boolean onTribeSysMessage(final long tid,
                                     final List<ITribeSysMsg> msgItems, final boolean dingdong) {
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                onTribeSysMessageImpl(tid, msgItems, dingdong,
                        fetchShowName(msgItems));

            }
        });

        return true;
    }

    /**
     * Builds a user id to show name map for every changer, author and joinTribeMulti user-list
     * member in the batch. Only non-empty names are stored, so an id whose lookup found nothing is
     * looked up again when it reappears in a later notice.
     */
    private Map<String, String> fetchShowName(List<ITribeSysMsg> msgItems) {
        if (msgItems == null || msgItems.isEmpty()) {
            return new HashMap<String, String>();
        }
        Map<String, String> contactMap = new HashMap<String, String>();
        for (ITribeSysMsg msgItem : msgItems) {
            if (!contactMap.containsKey(msgItem.getChangerId())) {
                IYWContact c = syncFetchContact(msgItem.getChangerId(), YWProfileCallbackParam.ProfileType.TribeChat);
                if (c != null && !TextUtils.isEmpty(c.getShowName())) {
                    contactMap.put(msgItem.getChangerId(), c.getShowName());
                }
            }
            if (!contactMap.containsKey(msgItem.getAuthorId())) {
                IYWContact c = syncFetchContact(msgItem.getAuthorId(), YWProfileCallbackParam.ProfileType.TribeChat);
                if (c != null && !TextUtils.isEmpty(c.getShowName())) {
                    contactMap.put(msgItem.getAuthorId(), c.getShowName());
                }
            }
            // Only multi-join notices carry extra members, and a malformed user entry is skipped
            // without dropping the rest.
            if (msgItem.getSubType() == WXType.WXTribeMsgType.joinTribeMulti.getValue()) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            msgItem.getContent()).getJSONObject("msgContent");
                    if (jsonObject.has("userList")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("userList");
                        if (jsonArray != null) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    JSONObject jo = jsonArray
                                            .optJSONObject(j);
                                    String userId = jo.optString("userId");
                                    if (!contactMap.containsKey(userId)) {
                                        IYWContact c = syncFetchContact(userId, YWProfileCallbackParam.ProfileType.TribeChat);
                                        if (c != null && !TextUtils.isEmpty(c.getShowName())) {
                                            contactMap.put(userId, c.getShowName());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return contactMap;

    }

    /**
     * Synchronous profile lookup. An empty id returns null without a call; otherwise the id is
     * split into short id and app key.
     */
    private IYWContact syncFetchContact(String userId, YWProfileCallbackParam.ProfileType profileType) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        YWProfileCallbackParam profileCBPram = new YWProfileCallbackParam(AccountInfoTools.getShortUserID(userId), AccountInfoTools.getAppkeyFromUserId(userId), profileType);
        profileCBPram.isSync = true;
        return IMBaseProfileUtil.getContactProfileInfoEx(mYwContactManager, profileCBPram);
    }

    /**
     * Same as syncFetchContact, but uses the AMP tribe chat profile type and sets the tribe code,
     * so the lookup is scoped to that tribe's membership.
     */
    private IYWContact syncFetchAmpTribeMemberContact(String userId, String tribeId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        YWProfileCallbackParam profileCBPram = new YWProfileCallbackParam(AccountInfoTools.getShortUserID(userId), AccountInfoTools.getAppkeyFromUserId(userId), YWProfileCallbackParam.ProfileType.AmpTribeChat);
        profileCBPram.ccode = tribeId;
        profileCBPram.isSync = true;
        return IMBaseProfileUtil.getContactProfileInfoEx(mYwContactManager, profileCBPram);
    }

    /**
     * Builds a "sysTribe" notice for a refused join. The tribe name comes from the payload, or
     * from the cached tribe when the payload has none. The refusal of the user's own request shows
     * the manager's short id; other refusal types show the applicant's short id.
     */
    private void refuseToJoinTribe(long tid, ITribeSysMsg tribeMsg, boolean dingdong) {
        String managerId = null;
        String userID = null;
        String tribeName = null;
        String content = tribeMsg.getContent();
        // The tribe is read through the account's tribe manager here, not through mTribeManager.
        IXTribeItem tribeItem = mWxAccount.getTribeManager().getSingleTribe(tid);
        try {
            JSONObject msgContent = new JSONObject(content).getJSONObject("msgContent");
            if (msgContent != null) {

                if (msgContent.has("userId")) {
                    userID = msgContent.getString("userId");
                }
                if (msgContent.has("managerId")) {
                    managerId = msgContent.getString("managerId");
                }
                if (msgContent.has("tribeName")) {
                    tribeName = msgContent.getString("tribeName");
                } else {
                    if (tribeItem != null) {
                        tribeName = tribeItem.getTribeName();
                    }
                }
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e.toString());
        }


        SystemMessage msg = new SystemMessage();
        msg.setTribeName(tribeName);
        // Author id holds the tribe id and from holds the applicant. The time is server time
        // divided by 1000, the same scale used by every system message built in this class, and
        // the message id is a fresh UUID.
        msg.setAuthorId(String.valueOf(tid));
        msg.setAuthorName(tribeMsg.getAuthorName());
        msg.setFrom(userID);
        msg.setConversationId("sysTribe");
        msg.setTime(mWxContext.getServerTime() / 1000);
        msg.setMsgId(WXUtil.getUUID());
        msg.setSubType(128);
        if (tribeMsg.getSubType() == WXType.WXTribeMsgType.sysRefuseAsk.getValue()) {
            if (TribeMessageUtil.isShowRoomMessage(tribeItem)) {
                msg.setContent(AccountUtils
                        .getShortUserID(managerId) + SysUtil.getApplication().getString(R.string.core_tribe_refused_join_discussion_group_apply));
            } else {
                msg.setContent(AccountUtils
                        .getShortUserID(managerId) + SysUtil.getApplication().getString(R.string.core_tribe_refused_join_tribe_apply));
            }

        } else {
            if (TribeMessageUtil.isShowRoomMessage(tribeItem)) {
                msg.setContent(AccountUtils
                        .getShortUserID(userID) + SysUtil.getApplication().getString(R.string.core_tribe_refused_join_tribe_discussion));
            } else {
                msg.setContent(AccountUtils
                        .getShortUserID(userID) + SysUtil.getApplication().getString(R.string.core_tribe_refused_join_tribe));
            }

        }
        pushTribeSystemMessages(msg, dingdong);
    }

    /**
     * Builds a "sysTribe" join-request notice with subtype 3. The applicant's short id leads the
     * text, and the optional request info from the payload is kept as tribe extra info.
     */
    private void onAskJoinTribe(long tribeId, ITribeSysMsg tribeMsg, boolean dingdong) {
        String info = null;
        String userId = null;
        String content = tribeMsg.getContent();
        String tribeName = null;
        IXTribeItem tribeItem = mTribeManager.getSingleTribe(tribeId);
        try {
            JSONObject msgContent = new JSONObject(content).getJSONObject("msgContent");
            if (msgContent != null) {
                if (msgContent.has("userId")) {
                    userId = msgContent.getString("userId");
                }
                if (msgContent.has("info")) {
                    info = msgContent.getString("info");
                }
                if (msgContent.has("tribeName")) {
                    tribeName = msgContent.getString("tribeName");
                } else {
                    if (tribeItem != null) {
                        tribeName = tribeItem.getTribeName();
                    }
                }
            }


        } catch (JSONException e) {
            WxLog.w(TAG, e.toString());
        }
        SystemMessage msg = new SystemMessage();
        msg.setTribeName(tribeName);
        msg.setAuthorId(String.valueOf(tribeId));
        msg.setAuthorName(tribeMsg.getAuthorName());
        msg.setFrom(userId);
        msg.setConversationId("sysTribe");
        msg.setSubType(3);
        if (TribeMessageUtil.isShowRoomMessage(tribeItem)) {
            msg.setContent(AccountUtils
                    .getShortUserID(userId) + SysUtil.getApplication().getString(R.string.core_tribe_apply_discussion_group));
        } else {
            msg.setContent(AccountUtils
                    .getShortUserID(userId) + SysUtil.getApplication().getString(R.string.core_tribe_apply_tribe));
        }

        msg.setTribeExtraInfo(info);
        msg.setTime(mWxContext.getServerTime() / 1000);
        msg.setMsgId(WXUtil.getUUID());
        pushTribeSystemMessages(msg, dingdong);
    }

    /**
     * Delivers one system message to the shared "sysTribe" conversation on the main thread.
     */
    private void pushTribeSystemMessages(final SystemMessage msg, final boolean dingdong) {
        WxLog.d(TAG, "pushTribeSystemMessages");
        Conversation conv = (Conversation) mConversationMgr
                .getConversation("sysTribe");
        // When the conversation does not exist yet, a custom conversation update carrying the
        // message text and the current time is posted first.
        if (conv == null) {
            final YWCustomConversationUpdateModel mCustomConversation = new YWCustomConversationUpdateModel();
            mCustomConversation.setIdentity("sysTribe");
            mCustomConversation.setContent(msg.getContent());
            mCustomConversation.setLastestTime(new Date().getTime());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mConversationMgr.updateCustomConversation(mCustomConversation);
                }
            });
        }
        final String sysMsg = SysUtil.getApplication().getString(R.string.core_tribe_sys_msg);
        // This post is queued after the possible create post on the same looper, so its fresh
        // lookup runs after the custom-conversation update; if the conversation is still missing,
        // the message is dropped.
        handler.post(new Runnable() {

            @Override
            public void run() {
                Conversation conv = (Conversation) mConversationMgr
                        .getConversation("sysTribe");
                if (conv != null) {

                    int totalUnreadMsgCount = mConversationMgr
                            .getTotalUnreadMsgCount();
                    conv.setConversationName(sysMsg);
                    List<SystemMessage> pushMsgs = new ArrayList<SystemMessage>();
                    pushMsgs.add(msg);
                    // The conversation is registered for unread changes before the push; the list
                    // entry is refreshed only if onPushSysMessage accepts the message.
                    mConversationMgr.getConversationListModel().addUnreadCountChangeListener(conv);
                    if (conv.onPushSysMessage(pushMsgs, totalUnreadMsgCount, dingdong)) {
                        mConversationMgr.getConversationListModel().updateConversation(conv);
                    }
                }

            }
        });

    }

    /**
     * Handles the user leaving, being removed from, or losing a closed tribe. It builds the notice
     * text, lets the tribe conversation absorb it, removes that conversation, and adds a
     * "sysTribe" message unless the conversation reported the content as cleared.
     */
    private void quiteTribe(final long tid, final ITribeSysMsg tribeMsg,
                            final boolean dingdong) {

        if (!isTribeMgrOK()) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Runs on the main thread, after the caller's loop has already stopped.
                IXTribeItem tribeItem = mTribeManager.getSingleTribe(tid);
                SystemMessage msg = new SystemMessage();
                String content = "";
                if (tribeMsg.getSubType() == WXType.WXTribeMsgType.sysQuitTribe
                        .getValue()) {
                    // Text depends on the subtype: a voluntary quit, a closed tribe, or anything
                    // else, which is treated as removal by someone; each also depends on whether
                    // the tribe is a discussion group.
                    String tribeName = getTribeShowName(tribeItem, tid, tribeMsg);

                    if (TribeMessageUtil.isShowRoomMessage(tribeItem)) {
                        content = SysUtil.getApplication().getString(R.string.core_tribe_out_discussion_group);
                    } else {
                        content = SysUtil.getApplication().getString(R.string.core_tribe_out_) + "[" + tribeName
                                + "]";
                    }

                } else if (tribeMsg.getSubType() == WXType.WXTribeMsgType.sysCloseTribe
                        .getValue()) {
                    String tribeName = getTribeShowName(tribeItem, tid, tribeMsg);
                    if (TribeMessageUtil.isShowRoomMessage(tribeItem)) {
                        content = SysUtil.getApplication().getString(R.string.core_tribe_discussion_group_stopped);
                    } else {
                        content = "[" + tribeName + "]" + SysUtil.getApplication().getString(R.string.core_tribe_disbanded);
                    }
                } else {
                    String tribeName = getTribeShowName(tribeItem, tid, tribeMsg);
                    if (TribeMessageUtil.isShowRoomMessage(tribeItem)) {
                        content = String.format(SysUtil.getApplication().getString(R.string.core_tribe_out_discussion_group_info), mTribeManager.getTribeRole(tribeMsg.getAuthorId(), tid), tribeName);

                    } else {
                        content = SysUtil.getApplication().getString(R.string.core_tribe_you_outed) + " [" + tribeName + "]";
                    }
                }

                // Any conversation under the tribe's id is cast to ITribeConversation, given the
                // text, and then removed from the manager whatever onQuiteTribe returns.
                ITribeConversation conv = (ITribeConversation) mConversationMgr
                        .getConversation("tribe" + tid);
                boolean isClear = false;
                if (conv != null) {
                    isClear = conv.onQuiteTribe(content);
                    mConversationMgr.removeConversation(conv
                            .getConversationId());
                }

                // When the account's app id equals 164738, a quit adds no system message, and a
                // close adds none when the long login user id equals the message's master id.
                if (tribeMsg.getSubType() == WXType.WXTribeMsgType.sysQuitTribe.getValue() && mWxAccount != null && mWxAccount.getYwAccount() != null && mWxAccount.getYwAccount().getUserContext() != null && mWxAccount.getYwAccount().getUserContext().getAppid() == 164738) {
                    return;
                }


                if (tribeMsg.getSubType() == WXType.WXTribeMsgType.sysCloseTribe.getValue() && mWxAccount != null && mWxAccount.getYwAccount() != null && mWxAccount.getYwAccount().getUserContext() != null && mWxAccount.getYwAccount().getUserContext().getAppid() == 164738) {
                    if (mWxAccount.getYwAccount().getLongLoginUserId() != null && mWxAccount.getYwAccount().getLongLoginUserId().equals(tribeMsg.getMasterId())) {//主动操作不用添加系统消息
                        return;
                    }
                }
                // A true result from onQuiteTribe suppresses the system message. Without a
                // conversation, isClear stays false and the message is always added.
                if (!isClear) {
                    msg.setConversationId("sysTribe");
                    msg.setTribeName(getTribeName(tid, tribeMsg.getContent()));
                    msg.setAuthorId(String.valueOf(tid));
                    msg.setTime(mWxContext.getServerTime() / 1000);
                    msg.setMsgId(WXUtil.getUUID());
                    msg.setSubType(128);
                    msg.setContent(content);
                    msg.setViceContent(content);
                    pushTribeSystemMessages(msg, dingdong);
                }
            }

        });

    }

    /**
     * Picks the name shown in quit texts: the cached tribe's show name first, then the name
     * carried in the notice, then the tribe id as a string. For example, with no cache and no
     * notice name, tribe 42 shows as "42".
     */
    private String getTribeShowName(IXTribeItem tribeItem, long tid,
                                    ITribeSysMsg tribeMsg) {
        String tribeName = String.valueOf(tid);
        if (!TextUtils.isEmpty(tribeMsg.getTribeName())) {
            tribeName = tribeMsg.getTribeName();
        }

        if (tribeItem != null && !TextUtils.isEmpty(tribeItem.getShowName())) {
            tribeName = tribeItem.getShowName();
        }
        return tribeName;
    }

    /**
     * Reads tribeName from the notice's msgContent, falling back to the cached tribe's name. A
     * malformed payload or a missing tribe gives an empty string.
     */
    private String getTribeName(long tid, String content) {
        String tribeName = "";
        try {
            JSONObject tribeMsg = new JSONObject(content).getJSONObject("msgContent");
            if (tribeMsg != null) {
                if (tribeMsg.has("tribeName")) {
                    tribeName = tribeMsg.getString("tribeName");
                } else {
                    IXTribeItem tribeItem = mWxAccount.getTribeManager().getSingleTribe(tid);
                    if (tribeItem != null) {
                        tribeName = tribeItem.getTribeName();
                    }
                }
            }
        } catch (JSONException e) {
            WxLog.w(TAG, e.toString());
        }
        return tribeName;
    }

    @Override
    public boolean onTribeInvite(long tribeId, String content, int type,
                                 String recommeder, String recommederName, String mimeType, boolean dingdong) {

        if (type == YWTribeType.CHATTING_GROUP.type
                || type == YWTribeType.CHATTING_ENTERPRISE.type || type == YWTribeType.CHATTING_WORK.type) {
            return false;
        }

        // A non-empty recommender display name replaces the id as the lookup key; if no show name
        // is found, the short id is shown.
        if (!TextUtils.isEmpty(recommederName)) {
            recommeder = recommederName;
        }
        String authorName = mConversationMgr.getUserShowName(recommeder);
        if (TextUtils.isEmpty(authorName)) {
            authorName = AccountUtils.getShortUserID(recommeder);
        }

        SystemMessage msg = new SystemMessage();
        msg.setAuthorId(String.valueOf(tribeId));
        msg.setConversationId("sysTribe");
        msg.setAuthorName(authorName);
        msg.setSubType(2);
        msg.setContent(authorName + SysUtil.getApplication().getString(R.string.core_tribe_invite_join_tribe));
        msg.setMimeType(mimeType);
        msg.setTime(mWxContext.getServerTime() / 1000);
        msg.setMsgId(WXUtil.getUUID());
        // With no recommender at all, the author name is stored as the recommender.
        if (TextUtils.isEmpty(recommeder)) {
            recommeder = "cnhhupan" + authorName;
            msg.setRecommender(authorName);
        } else {
            msg.setRecommender(recommeder);
        }

        pushTribeSystemMessages(msg, dingdong);

        return true;
    }

    @Override
    public boolean onTribeMessage(long userId, List<IMsg> items, boolean dingdong) {
        return onTribeMessage(userId, items, -1, dingdong);
    }

    /**
     * Returns true only when read-state data is not ready, after saving the batch with the read
     * handler for later. A missing handler, or data that is ready, returns false so dispatch goes
     * on.
     */
    private boolean onPrePushTribeMessage(long userId, List<IMsg> items) {
        IMsgReadedHandlerItf msgReadedHandlerItf = getMsgReadedHandlerItf();
        if (msgReadedHandlerItf == null) {
            return false;
        }
        if (!msgReadedHandlerItf.isDataReady()) {
            msgReadedHandlerItf.saveOfflineTribeMsg(userId, items);
            return true;
        }

        return false;
    }

    /**
     * Returns null when there is no account; onPrePushTribeMessage then lets the batch through.
     */
    private IMsgReadedHandlerItf getMsgReadedHandlerItf() {
        if (mWxAccount == null) {
            WxLog.e(TAG, "getMsgReadedHandler wangXinAccount is null");
            return null;
        }
        return mWxAccount.getMsgReadedHandlerItf();
    }

    private boolean isTribeMgrOK() {
        return !(mTribeManager == null);
    }

    @Override
    public void onAmpTribeMessage(String tribeId, List<IMsg> msgItems) {
        onTribeMessageImpl(tribeId, msgItems, -1, true, false);
    }

    /**
     * 处理AMP群操作消息
     */
    @Override
    public void onAmpTribeOperationMessage(String tribeId, IMsg msg) {
        // Handles an AMP operation notice. The user leaving or being removed, or the tribe being
        // closed, becomes a "sysTribe" message. Info and membership changes refresh the cached AMP
        // tribe and its parent. The notice is then dispatched as an ordinary AMP tribe message.
        int msgType;
        if (msg != null) {
            // The original subtype is kept in msgType before the message's own subtype is reset to
            // -1, so the notice is dispatched later with subtype -1.
            msgType = msg.getSubType();
            ((MessageItem) msg).setSubType(-1);
            if (msgType == WXType.WXTribeMsgType.sysQuitTribe
                    .getValue() || msgType == WXType.WXTribeMsgType.sysDelMember
                    .getValue() || msgType == WXType.WXTribeMsgType.sysCloseTribe
                    .getValue()) {
                // Both ids are converted to the same form before comparison, so the user's own
                // quit or removal is recognised; a close matches whatever the author.
                String userId = AccountUtils.tbIdToHupanId(msg.getAuthorId());
                String selfLid = AccountUtils.tbIdToHupanId(mWxAccount.getLid());
                if (TextUtils.equals(userId, selfLid) || msgType == WXType.WXTribeMsgType.sysCloseTribe
                        .getValue()) {
                    IXTribeItem tribeItem = mTribeManager.getSingleAmpTribe(tribeId);
                    SystemMessage sysMsg = new SystemMessage();
                    if (tribeItem != null) {
                        sysMsg.setTribeName(tribeItem.getTribeName());
                    } else {
                        sysMsg.setTribeName(SysUtil.getApplication().getString(R.string.core_tribe_tb_tribe));
                    }
                    // When the extra info has an AMP message id, the author and sender become
                    // "cnhhupan" plus that id plus "amp" instead of the member id.
                    if (msg != null && msg.getMsgExInfo() != null && msg.getMsgExInfo().get("AMP_MSG_ID") != null) {
                        userId = "cnhhupan" + msg.getMsgExInfo().get("AMP_MSG_ID") + "amp";
                    }
                    sysMsg.setAuthorId(userId);
                    sysMsg.setAuthorName(msg.getAuthorName());
                    sysMsg.setFrom(userId);
                    sysMsg.setConversationId("sysTribe");
                    sysMsg.setTime(mWxContext.getServerTime() / 1000);
                    sysMsg.setMsgId(WXUtil.getUUID());
                    sysMsg.setSubType(128);
                    sysMsg.setContent(msg.getContent());
                    // The "sysTribe" message is pushed with dingdong true, and the method returns
                    // without dispatching the notice into the tribe conversation or refreshing the
                    // cache.
                    pushTribeSystemMessages(sysMsg, true);
                    return;
                }
            }
        } else {
            // A null message is treated as an info change, so only the cache refresh below runs.
            msgType = WXType.WXTribeMsgType.sysTribeInfoChanged.getValue();
        }
        if (msgType == WXType.WXTribeMsgType.sysTribeInfoChanged.getValue()
                || msgType == WXType.WXTribeMsgType.sysAdd2Tribe.getValue()
                || msgType == WXType.WXTribeMsgType.sysDelMember.getValue()
                || msgType == WXType.WXTribeMsgType.sysQuitTribe.getValue()) {//这几种消息需要缓存数据
            // The cached AMP tribe is removed and fetched again, and so is its parent when the
            // bridge knows one, so later lookups see the changed data.
            mTribeManager.removeAmpTribe(tribeId);
            mTribeManager.getSingleAmpTribe(tribeId);
            if (mWxAccount != null && mWxAccount.getAmpSdkBridge() != null) {
                String parentShortCCode = mWxAccount.getAmpSdkBridge().getVirtalCcodeByChildCcode(tribeId);
                if (!TextUtils.isEmpty(parentShortCCode)) {
                    mTribeManager.removeAmpTribe(parentShortCCode);
                    mTribeManager.getSingleAmpTribe(parentShortCCode);
                }
            }
        }
        // Non-null notices are dispatched as a one-message AMP batch, which reaches conversations
        // and listeners through onTribeMessageImpl.
        if (msg != null) {
            List<IMsg> msgItems = new ArrayList<IMsg>();
            msgItems.add(msg);
            onAmpTribeMessage(tribeId, msgItems);
        }

    }

    @Override
    public void onAmpTribeEvent(String tribeId, WXType.WXTribeMsgType eventType) {

    }

    @Override
    public void onTribeReadTime(long userId, int readTime) {

    }

    @Override
    public void onTribeReadTimes(List<IReadedNotify> tribeMsgs, boolean fromAcs) {

    }

    @Override
    public void onOtherTribeMsg(String lLoginId, String s_tbLoginId, int appId, int subType, String tribeId, boolean isByMyOwn) {
    }

    /**
     * 组码安全通知
     */
    private void onTribeMsgSecurity(long userId, List<IMsg> msgItems) {
        // The cached tribe decides the conversation type. If it is not cached, a server fetch
        // starts, but this batch still uses a plain TribeConversation.
        final String conversationId = "tribe" + userId;
        final IXTribeItem tribe = mTribeManager.getSingleTribe(userId);
        if (tribe == null) {
            mTribeManager.getTribeFromServer(null, userId);
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                // 构建会话并插入提示内容消息
                TribeConversation tribeConversation = null;
                if (tribe != null && tribe.getTribeType().type == YWTribeType.HJ_TRIBE.getTribeType()) {
                    tribeConversation = (HJTribeConversation) createHJTribeConversation(conversationId);
                } else {
                    tribeConversation = (TribeConversation) createTribeConversation(conversationId);
                }

                // Each notice needs both "msgid" and "tips". The first tip's "ntf_msg" text is
                // inserted into the conversation under that message id, with 1 and 2 as the
                // remaining arguments. A notice without those keys is skipped.
                for (IMsg msg : msgItems) {
                    String content = msg.getContent();
                    try {
                        JSONObject contentObj = new JSONObject(content);
                        if (contentObj.has("msgid") && contentObj.has("tips")) {
                            String msgid = contentObj.getString("msgid");
                            JSONArray tips = contentObj.getJSONArray("tips");
                            if (tips == null) {
                                continue;
                            }
                            // An empty tips array makes get(0) throw a JSONException, which is
                            // logged for that notice only; the loop moves on to the next one.
                            JSONObject tipObj = (JSONObject) tips.get(0);
                            String tipContent = tipObj.getString("ntf_msg");
                            List<String> params = new ArrayList<String>();
                            params.add(tipContent);
                            tribeConversation.insertMessageWithContent(Long.valueOf(msgid), params, 1, 2);
                        }

                    } catch (JSONException e) {
                        WxLog.e(TAG, "onTribeMsgSecurity error", e);
                    }
                }
            }
        });
    }

    @Override
    public ITribeMessageCallback getTribeMsgCallback() {
        return this;
    }

}
