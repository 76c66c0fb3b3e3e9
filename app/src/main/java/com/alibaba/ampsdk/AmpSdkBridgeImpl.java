/*
 * Connects one user's AMP SDK instance to the IM layer. The constructor initialises the SDK, takes
 * the per-user AmpManager, builds the loader, sender, group, conversation and sync helpers around
 * it, and then registers this object with AmpMsgEventHandler under the user's AMP id. Many
 * IXAmpSdkBridge calls are forwarded to one of those helpers or to an AmpManager service. Incoming
 * AMP events return through the listener methods. They are checked against AmpSdkConfig using a
 * local group lookup, converted to IM messages and passed to the tribe callbacks, which are held
 * in a set shared across threads. A group delete without user ids also removes the AMP
 * conversation and sends a disband broadcast on the UI thread.
 */
package com.alibaba.ampsdk;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IAmpMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation;
import com.alibaba.mobileim.tribe.conversation.amp.IAmpTribeMessageCallback;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.UIHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.db.model.ContactInGroup;
import com.taobao.tao.amp.db.model.Group;
import com.taobao.tao.amp.event.AmpConversationOperationEvent;
import com.taobao.tao.amp.event.AmpGroupOperationEvent;
import com.taobao.tao.amp.event.AmpMsgArriveEvent;
import com.taobao.tao.amp.event.AmpMsgUpdateEvent;
import com.taobao.tao.amp.event.AmpSystemMsgArriveEvent;
import com.taobao.tao.amp.helper.AmpDefaultParamsProvider;
import com.taobao.tao.amp.listener.MessageStateCallBackListener;
import com.taobao.tao.amp.listener.group.MessageGroupUserInfoListener;
import com.taobao.wireless.amp.im.api.model.AMPMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Bridges one user's AMP SDK instance to the IM layer: it forwards calls to helper classes and
 * turns AMP events into tribe callbacks.
 */
public class AmpSdkBridgeImpl implements IAmpMsgEventListener, IAmpMessageCallback, IXAmpSdkBridge {

    private static final String TAG = "AmpSdkBridgeImpl";
    /**
     * Supplies the user ids, app key and IM core services; it is assigned before initSDK runs
     * because the SDK params provider reads the app key from it.
     */
    private UserContext userContext;
    /**
     * A copy-on-write set, since it is iterated from event-bus background threads while
     * callbacks may be added or removed.
     */
    private Set<IAmpTribeMessageCallback> tribeMessageCallbacks = new CopyOnWriteArraySet<IAmpTribeMessageCallback>();
    /**
     * The per-user manager obtained in the constructor; the same instance is handed to every
     * helper, so they all work against one user's AMP data.
     */
    private AmpManager ampManager;
    private AmpSdkMessageLoader messageLoader;
    private AmpSdkMessageSender messageSender;
    private AmpSdkGroupHelper groupHelper;
    private AmpSdkConversationHelper conversationHelper;
    /**
     * Used only by doMessageSyncAfterLoginSuccess.
     */
    private MessageSyncDecider messageSyncDecider;

    static {
        // Runs once when the class is loaded and records four class call-time entries through
        // ReportUtil.
        ReportUtil.addClassCallTime(617786519);
        ReportUtil.addClassCallTime(1142127153);
        ReportUtil.addClassCallTime(-1092814968);
        ReportUtil.addClassCallTime(-1464240896);
    }

    public AmpSdkBridgeImpl(UserContext userContext) {
        WxLog.d(TAG, "AmpSdkBridgeImpl init uid=" + userContext.getLongUserId() + " userid=" + userContext.getUserIdForAMPSdk());
        this.userContext = userContext;
        // The SDK must be initialised before AmpManager.getInstance is called for this user.
        initSDK();
        // Appending an empty string turns the AMP user id into text; the same text is the key used
        // for the event handler registration below.
        ampManager = AmpManager.getInstance(userContext.getUserIdForAMPSdk() + "");
        // Each helper gets the same user context and manager, so none of them builds its own
        // AmpManager.
        messageLoader = new AmpSdkMessageLoader(userContext, ampManager);
        messageSender = new AmpSdkMessageSender(userContext, ampManager);
        groupHelper = new AmpSdkGroupHelper(userContext, ampManager);
        conversationHelper = new AmpSdkConversationHelper(userContext, ampManager);
        messageSyncDecider = new MessageSyncDecider(ampManager);
        // Registration is the final step, so events reach this object only after every helper
        // exists; a second bridge for the same user id throws.
        AmpMsgEventHandler.getInstance().registListener(userContext.getUserIdForAMPSdk() + "", this);
    }

    /**
     * Hands AmpManager a params provider whose getters read live values when the SDK calls them,
     * so getAppKey returns whatever userContext reports at that moment.
     */
    private void initSDK() {
        AmpManager.init(new AmpDefaultParamsProvider() {
            @Override
            public String getTTID() {
                return SysUtil.sTTID;
            }

            @Override
            public String getAppKey() {
                return userContext.getAppkey();
            }

            @Override
            public Context getContext() {
                return SysUtil.getApplication();
            }

            @Override
            public boolean isDebug() {
                return SysUtil.isDebug();
            }

            @Override
            public boolean isMainProcess() {
                // Always reports the main process, whichever process actually hosts this code.
                return true;
            }

            @Override
            public String getCurrentContactCCode(String msgCcode) {
                // The contact code is null for every message code passed in.
                return null;
            }
        });
    }

    @Override
    public <T> T getAmpSdkMgrInstance() {
        // The cast is unchecked, so the caller picks T; asking for any type other than AmpManager
        // fails with ClassCastException where the result is assigned.
        return (T) ampManager;
    }

    @Override
    public void sendMessage(YWMessage msg, IWxCallback callback) {
        // The YWMessage must really be a Message, or the cast throws ClassCastException before the
        // sender is reached.
        messageSender.sendMessage((Message) msg, callback);
    }

    @Override
    public List<com.alibaba.mobileim.lib.presenter.conversation.Conversation> loadConversation() {
        // When AMP tribes are disabled, this returns an empty, mutable list rather than null.
        if (!AmpSdkConfig.isEnableAmpTribe(userContext)) {
            return new ArrayList<>();
        }
        // When enabled, the conversation list comes straight from the helper's virtual
        // conversations.
        return conversationHelper.loadVirtualConversation();
    }

    @Override
    public void loadMessage(String conversationId, long startTime, int timeOffsetCount, IWxCallback iWxCallback) {
        // The start time and offset count are passed through unchanged; the loader answers through
        // the callback.
        messageLoader.loadMessage(conversationId, startTime, timeOffsetCount, iWxCallback);
    }

    @Override
    public void loadAllImageAndVideoMessage(String conversationId, IWxCallback callback) {
        messageLoader.loadAllImageAndVideoMessage(conversationId, callback);
    }

    @Override
    public void deleteMessage(YWMessage msg) {
        conversationHelper.deleteMessage(msg);
    }

    @Override
    public void deleteConversation(String conversationId) {
        conversationHelper.deleteConversation(conversationId);
    }

    @Override
    public void deleteAllMessage(String conversationId) {
        conversationHelper.deleteAllMessage(conversationId);
    }

    @Override
    public void loadTribe(IWxCallback callback) {
        groupHelper.loadTribe(callback);
    }

    @Override
    public boolean getConversationRemindType(String conversationId) {
        // Synchronous lookup of the remind flag; the asynchronous variant below takes the whole
        // conversation instead of its id.
        return conversationHelper.getConversationRemindType(conversationId);
    }

    @Override
    public void asyncGetConversationRemindType(com.alibaba.mobileim.lib.presenter.conversation.Conversation conversation) {
        conversationHelper.asyncGetConversationRemindType(conversation);
    }

    @Override
    public void addTribeMessageCallback(Object amptribeMessageCallback) {
        // The argument must be an IAmpTribeMessageCallback, or the cast throws ClassCastException.
        tribeMessageCallbacks.add((IAmpTribeMessageCallback) amptribeMessageCallback);
    }

    @Override
    public void removeTribeMessageCallback(Object amptribeMessageCallback) {
        // No cast is applied here, so removing an object that was never added, or one of another
        // type, leaves the set unchanged.
        tribeMessageCallbacks.remove(amptribeMessageCallback);
    }

    @Override
    public boolean isVirtual(String ccode) {
        // Virtual-group membership is decided by the group helper from the ccode alone.
        return groupHelper.isVirtual(ccode);
    }

    @Override
    public void doMessageSyncAfterLoginSuccess() {
        WxLog.d(TAG, "doMessageSyncAfterLoginSuccess");
        // Meant to be called once login succeeds; the decider works out what to sync.
        messageSyncDecider.sync();
    }

    @Override
    public IXTribeItem syncGetTribeInfoFromLocal(String ccode) {
        // to query group info
        Group group = ampManager.getGroupService().syncGetGroupInfoFromLocal(ccode);
        // Returns null when no group is stored locally; enableAmpTribe passes this null on, and
        // AmpSdkConfig treats it as enabled.
        if (group == null) {
            return null;
        }
        // Only a stored group is converted to the IM tribe model.
        return AmpSdkConverter.convertToWxTribe(group);
    }

    @Override
    public String getVirtalCcodeByChildCcode(String childCcode) {
        // Maps a child ccode to its virtual parent ccode through the group helper.
        return groupHelper.getVirtalCcodeByChildCcode(childCcode);
    }

    @Override
    public List<YWConversation> getAllChildConversationFromVirtualCode(String virtualCcode) {
        // Returns the conversations the helper lists for the given virtual ccode.
        return conversationHelper.loadConversationListByCcode(virtualCcode);
    }

    @Override
    public void updateConversationToRead(String conversationId) {
        // The outcome is not reported back: success does nothing and failure is only logged with
        // its message and code.
        ampManager.getStatusService().updateMsgStatuToRead(userContext.getUserIdForAMPSdk(), conversationId, new MessageStateCallBackListener() {
            @Override
            public void onSuccess(boolean defaultSuccess, long code, Object obj) {

            }

            @Override
            public void onFail(String defaultResultMsg, long code, Object obj) {
                WxLog.e(TAG, "updateMsgStatuToRead onFail s=" + defaultResultMsg + " l=" + code);
            }
        });
    }

    /**
     * Builds a minimal profile from group member data: the numeric user id becomes the id text,
     * the second constructor argument is empty, the icon comes from the head URL and the nick from
     * the name inside the group. A null contact gives a null profile.
     */
    private YWProfileInfo getProfileFromContactGroupInfo(ContactInGroup contactInGroup) {
        if (contactInGroup == null) {
            return null;
        }
        YWProfileInfo profileInfo = new YWProfileInfo(contactInGroup.getUserId() + "", "");
        profileInfo.icon = contactInGroup.getHeadUrl();
        profileInfo.nick = contactInGroup.getGroupUserName();
        return profileInfo;
    }

    @Override
    public void asyncGetTribeMemberInfo(final long userId, String ccode, final IWxCallback callback) {
        // The listener can be called after this method returns; the caller gets its answer only
        // through the callback, which may be null.
        ampManager.getGroupService().getGroupUserInfoNotNull(userId, ccode, new MessageGroupUserInfoListener() {
            @Override
            public void onGetGroupUserInfoSuccess(Map<Long, ContactInGroup> map) {
                // A success callback without this user in the map is still reported to the caller
                // as an error with code 0.
                if (map != null && map.containsKey(userId)) {
                    ContactInGroup contact = map.get(userId);
                    // A key that is present but mapped to null falls through to the error below.
                    if (contact != null) {
                        if (callback != null) {
                            callback.onSuccess(getProfileFromContactGroupInfo(contact));
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onError(0, "getGroupUserInfo failed");
                }
            }
            @Override
            public void onGetGroupUserInfoFailed(String s) {
                if (callback != null) {
                    // Every failure uses code 0, so callers can tell failures apart only by the
                    // message text.
                    callback.onError(0, s);
                }
            }
        });
    }

    @Override
    public YWProfileInfo syncGetTribeMemberInfo(final long userId, String ccode) {
        // A missing member gives a null contact, which the profile helper turns into a null
        // result.
        ContactInGroup contact = ampManager.getGroupService().syncGetContactInGroupByUserId(userId, ccode, true);
        return getProfileFromContactGroupInfo(contact);
    }

    @Override
    public boolean onAmpMessagePush(byte[] body, Map<String, String> header) {
        // This check uses the user-level overload without group info, unlike the event handlers,
        // which also pass the locally stored group.
        if (!AmpSdkConfig.isEnableAmpTribe(userContext)) {
            WxLog.d(TAG, "onAmpMessagePush not received");
            // Returns true even when the push is ignored, so the caller treats the push as handled
            // either way.
            return true;
        }
        // The raw body and headers go to the shared long-connection processor, keyed by this
        // user's AMP id text, which then raises the events handled below.
        AmpManager.getImLongConnectionProcessor().onData(userContext.getUserIdForAMPSdk() + "", body, header);
        return true;
    }

    @Override
    public void onAmpConversationOperationEvent(AmpConversationOperationEvent ampConversationOperationEvent) {
        if (!AmpSdkConfig.isEnableAmpTribe(userContext)) {
            WxLog.d(TAG, "onAmpConversationOperationEvent return");
            return;
        }
    }

    /**
     * Only a delete with no user id list means the whole group is disbanded; a delete with user
     * ids just removes members.
     */
    private void checkDisbandGroup(AmpGroupOperationEvent ampGroupOperationEvent) {
        // The checks run in order: a null event, an operation other than delete, a delete that
        // carries user ids, and an empty ccode each end the method with no side effects.
        if (ampGroupOperationEvent == null) {
            return;
        }
        if (!AmpGroupOperationEvent.AmpGroupOperationType.MESSAGE_GROUP_DELETE.code().equals(ampGroupOperationEvent.getOperation())) {
            return;
        }
        if (ampGroupOperationEvent.getUserIds() != null) {
            //拉取部分，不是解散群
            WxLog.i(TAG, "checkDisbandGroup getUserIds is not null");
            return;
        }
        final String ccode = ampGroupOperationEvent.getCcode();
        if (TextUtils.isEmpty(ccode)) {
            return;
        }
        //此时已经被解散群，需要做的操作为
        //1.广播关闭窗口
        //2.移除该amp会话
        UIHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // The ccode is converted to an IM conversation id inside the posted task, so the
                // lookup sees the conversation list as it is on the UI thread.
                String conversationId = AmpSdkConverter.convertConIdFromAMP2IM(ccode);
                // If the IM core or its conversation service is missing, nothing is removed and no
                // broadcast is sent.
                if (userContext.getIMCore() != null && userContext.getIMCore().getConversationService() != null) {
                    YWConversation targetConversation = userContext.getIMCore().getConversationService().getConversationByConversationId(conversationId);
                    // Only AMP tribe conversations are removed; any other type, or a missing
                    // conversation, is left alone.
                    if (targetConversation == null || !AMPTribeConversation.class.isInstance(targetConversation)) {
                        return;
                    }
                    // The conversation is removed before any broadcast, so receivers already find
                    // it gone.
                    userContext.getIMCore().getConversationService().removeAMPConversation(targetConversation);
                    //0_V 主群
                    //0_G 子群
                    if (ccode.startsWith("0_V")) {
                        // Traced example: ccode "0_Vabc" matches the first prefix and sends the
                        // main-tribe disband intent with the ccode as an extra. A ccode with
                        // neither prefix has its conversation removed but sends no broadcast.
                        Intent intent = new Intent(AMPConstant.AMP_MAIN_TRIBE_DISBAND);
                        intent.putExtra(AMPConstant.AMP_MAIN_TRIBE_CCODE, ccode);
                        // LocalBroadcastManager delivers the intent only to receivers registered
                        // in this app process.
                        LocalBroadcastManager.getInstance(IMChannel.getApplication()).sendBroadcast(intent);
                    } else if (ccode.startsWith("0_G")) {
                        // A "0_G" prefix sends the child-tribe disband intent instead, with the
                        // ccode under the child extra key.
                        Intent intent = new Intent(AMPConstant.AMP_CHILD_TRIBE_DISBAND);
                        intent.putExtra(AMPConstant.AMP_CHILD_TRIBE_CCODE, ccode);
                        LocalBroadcastManager.getInstance(IMChannel.getApplication()).sendBroadcast(intent);
                    }
                }

            }
        });
    }

    @Override
    public void onAmpGroupOperationEvent(AmpGroupOperationEvent ampGroupOperationEvent) {
        // Events for groups that AmpSdkConfig reports as disabled are logged and dropped before
        // any conversion happens.
        if (!enableAmpTribe(ampGroupOperationEvent.getCcode())) {
            WxLog.d(TAG, "onAmpGroupOperationEvent return");
            return;
        }
        WxLog.d(TAG, "onAmpGroupOperationEvent ccode=" + ampGroupOperationEvent.getCcode());
        // The converter returns an IMsg; the cast assumes it is a MessageItem so that its sub type
        // can be changed below.
        MessageItem msg = (MessageItem) AmpSdkConverter.convertToMessageItem(userContext, ampGroupOperationEvent.getMessage());
        // When conversion fails, callbacks still get a normal event and a null operation message,
        // so receivers must accept null.
        if (msg == null) {
            // Each callback gets the event first and the operation message second, the same order
            // as the normal path.
            for (IAmpTribeMessageCallback callback : tribeMessageCallbacks) {
                if (callback != null) {
                    callback.onAmpTribeEvent(ampGroupOperationEvent.getCcode(), WXType.WXTribeMsgType.normal);
                    callback.onAmpTribeOperationMessage(ampGroupOperationEvent.getCcode(), msg);
                }
            }
            // This early return also skips the contact profile refresh at the end of the method.
            return;
        }
        // Operation codes map to sub types: add gives sysAdd2Tribe, modify gives
        // sysTribeInfoChanged, delete gives sysDelMember or sysCloseTribe depending on user ids,
        // and leave gives sysQuitTribe. equals is called on the constant, so a null operation
        // reaches the final branch instead of throwing.
        if (AmpGroupOperationEvent.AmpGroupOperationType.MESSAGE_GROUP_ADD.code().equals(ampGroupOperationEvent.getOperation())) {
            msg.setSubType(WXType.WXTribeMsgType.sysAdd2Tribe.getValue());
        } else if (AmpGroupOperationEvent.AmpGroupOperationType.MESSAGE_GROUP_MODIFY.code().equals(ampGroupOperationEvent.getOperation())) {
            msg.setSubType(WXType.WXTribeMsgType.sysTribeInfoChanged.getValue());
        } else if (AmpGroupOperationEvent.AmpGroupOperationType.MESSAGE_GROUP_DELETE.code().equals(ampGroupOperationEvent.getOperation())) {
            if (ampGroupOperationEvent.getUserIds() != null) {
                //移除成员
                msg.setSubType(WXType.WXTribeMsgType.sysDelMember.getValue());
            } else {
                //解散群
                msg.setSubType(WXType.WXTribeMsgType.sysCloseTribe.getValue());
            }
            // Called after the sub type is set; the disband cleanup is posted to the UI thread and
            // runs later.
            checkDisbandGroup(ampGroupOperationEvent);
        } else if (AmpGroupOperationEvent.AmpGroupOperationType.MESSAGE_GROUP_LEAVE.code().equals(ampGroupOperationEvent.getOperation())) {
            msg.setSubType(WXType.WXTribeMsgType.sysQuitTribe.getValue());
        } else {
            if (SysUtil.isDebug()) {
                // In debug builds the exception stops the method here, so no callback is notified
                // and no profile refresh happens.
                throw new WXRuntimeException("unknown sysTribe type=" + ampGroupOperationEvent.getOperation());
            } else {
                WxLog.e(TAG, "unknown sysTribe type="
                        + ampGroupOperationEvent.getOperation() + " ccode=" + ampGroupOperationEvent.getCcode());
            }
        }
        // In release builds an unknown operation leaves the converted sub type unchanged, and
        // valueOf is applied to that value.
        WXType.WXTribeMsgType subType = WXType.WXTribeMsgType.valueOf(msg.getSubType());
        // The sub type sent with the event is read back from the message, so it always matches
        // what receivers find in the message itself.
        for (IAmpTribeMessageCallback callback : tribeMessageCallbacks) {
            if (callback != null) {
                callback.onAmpTribeEvent(ampGroupOperationEvent.getCcode(), subType);
                callback.onAmpTribeOperationMessage(ampGroupOperationEvent.getCcode(), msg);
            }
        }
        //收到操作消息后，联系人资料的基本属性可能变化，需要刷新
        userContext.getIMCore().getContactService().notifyContactProfileUpdate(ampGroupOperationEvent.getCcode(), userContext.getAppkey());
    }

    @Override
    public void onAmpMsgArriveEvent(AmpMsgArriveEvent ampMsgArriveEvent) {
        if (!enableAmpTribe(ampMsgArriveEvent.getCcode())) {
            WxLog.d(TAG, "onAmpMsgArriveEvent return");
            return;
        }
        WxLog.d(TAG, "onAmpMsgArriveEvent ccode=" + ampMsgArriveEvent.getCcode());
        // Collects only the messages that are new to this client and converted successfully.
        List<IMsg> msgList = new ArrayList<>();
        // The double cast through a raw List skips the compile-time check; an element of another
        // type throws ClassCastException inside the loop.
        List<AMPMessage> ampMsg = (List<AMPMessage>) (List) ampMsgArriveEvent.getMessages();
        for (AMPMessage msg : ampMsg) {
            // Skips messages whose key is already known to the sender, which stops local sends
            // from coming back as incoming messages.
            if (AmpSdkMessageSender.isAmpMessageKeyExist(msg.getCode())) {
                continue;
            }
            IMsg msgItem = AmpSdkConverter.convertToMessageItem(userContext, msg);
            // Messages the converter cannot handle are dropped. For example, three arrivals with
            // one echo of a local send and one failed conversion leave a single message to
            // deliver.
            if (msgItem != null) {
                msgList.add(msgItem);
            }
        }
        if (!msgList.isEmpty()) {
            // Every callback receives the same list instance, so a change one receiver makes to it
            // is visible to the receivers after it.
            for (IAmpTribeMessageCallback callback : tribeMessageCallbacks) {
                if (callback != null) {
                    callback.onAmpTribeMessage(ampMsgArriveEvent.getCcode(), msgList);
                }
            }
        } else {
            // When nothing is left, no callback runs and the event is only logged.
            WxLog.e(TAG, "onAmpMsgArriveEvent msg is empty");
        }
    }

    @Override
    public void onAmpMsgUpdateEvent(AmpMsgUpdateEvent ampMsgUpdateEvent) {
        // getMessage() must not be null, or this line throws before the check runs.
        if (!enableAmpTribe(ampMsgUpdateEvent.getMessage().getCcode())) {
            WxLog.d(TAG, "onAmpMsgUpdateEvent return");
            return;
        }
    }

    @Override
    public void onAmpSystemMsgArriveEvent(AmpSystemMsgArriveEvent ampSystemMsgArriveEvent) {
        if (!enableAmpTribe(ampSystemMsgArriveEvent.getCcode())) {
            WxLog.d(TAG, "onAmpSystemMsgArriveEvent return");
            return;
        }
    }

    /**
     * Passes the local group, possibly null, so AmpSdkConfig can decide for each ccode and not
     * only for the user.
     */
    private boolean enableAmpTribe(String ccode) {
        // Does a synchronous local group lookup for each event.
        return AmpSdkConfig.isEnableAmpTribe(userContext, syncGetTribeInfoFromLocal(ccode));
    }
}
