/*
 * Turns the packed content of one merge-forwarded message into a list of individual chat messages
 * for display. The constructor stores the merge-forward message and its conversation.
 * componentWillMount then sets the props, context, conversation identifier and account, and calls
 * parseMessages. That method reads the JSON "data" array from the message body and fetches sender
 * profiles through getProfiles. buildMessages turns each entry into a Message, appends it to
 * forwardMessageList, and posts one UI-thread insert notification to the registered callbacks.
 * getMessageVOList converts that list with the injected converter on every call; most other
 * interface methods do nothing or return null, false or 0.
 */
package com.taobao.message.chat.component.mergeforward;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MergeMessageListVOModel implements IMessageVOModel {

    private static final String TAG = "MergeMessageListVOModel";
    /**
     * Listeners told when the built list is ready. The list also serves as the lock for both
     * registration and the notification loop, so a callback added from another thread cannot
     * change it during iteration.
     */
    private final List<OnListChangedCallback<List<MessageVO>>> onListChangedCallbackList = new ArrayList<>();
    /**
     * Supplies the conversation code for every message built here; set only by the constructor.
     */
    private Conversation conversation;
    /**
     * Built in componentWillMount from the props. buildMessages uses its target type for every
     * sender and receiver, and its target id to work out receivers.
     */
    private ConversationIdentifier conversationIdentifier;
    private MessageFlowContract.Props messageFlowProps;
    /**
     * Current user's account, looked up by the open context identifier. It is the receiver of
     * messages sent by the conversation target and decides SEND versus RECEIVE direction.
     */
    private IAccount account;
    private OpenContext mOpenContext;
    /**
     * Injected through setMessageVOConverter. getMessageVOList uses it, so it has to be set by the
     * time the posted notification runs.
     */
    private IMessageVOConverter messageVOConverter;

    /**
     * unpack 后的消息（eg:MsgCode以及转换完成的消息）
     */
    private List<Message> forwardMessageList = new ArrayList<>();
    /**
     * Reused output list that getMessageVOList clears and refills on each call, so callers always
     * get the same instance.
     */
    private List<MessageVO> forwardMessageVOList = new ArrayList<>();
    /**
     * The merge-forward message whose originMessage body holds the forwarded entries.
     */
    private MessageVO<MergeForward> mergeForwardMessageVO;

    /**
     * Only stores its inputs; nothing is parsed until componentWillMount.
     */
    public MergeMessageListVOModel(MessageVO<MergeForward> messageVO,Conversation conversation) {
        this.mergeForwardMessageVO = messageVO;
        this.conversation=conversation;
    }



    /**
     * Runs once profiles have been fetched, or with an empty map if fetching failed. Entries with
     * an unhandled subType are skipped in release builds; in debug builds they throw, which stops
     * the loop and loses all later entries.
     */
    private void buildMessages(final JSONArray data, Map<String, Profile> profiles) {
        for (int index = 0; index < data.size(); index++) {

            Message msg;
            JSONObject messsage = data.getJSONObject(index);
            int subType = messsage.getIntValue("subType");

            // The id is read from "messageId" first, then from "msgid" when that is empty.
            String msgId = messsage.getString("messageId");
            if (TextUtils.isEmpty(msgId)) {
                msgId = messsage.getString("msgid");
            }

            String sender = messsage.getString("senderId");
            String senderNick = messsage.getString("from");
            // Profiles are keyed by short nick. When none is found, the sender id from the JSON is
            // kept and no avatar is set.
            Profile profile = profiles.get(AccountUtils.getShortNick(senderNick));
            if (profile != null) {
                if (TextUtils.isEmpty(sender)) {
                    sender = profile.getTarget().getTargetId();
                }
            } else {
                MessageLog.e(TAG, senderNick + ":profile is null");
            }

            String receiver = messsage.getString("receiverId");
            if (TextUtils.isEmpty(receiver)) {
                receiver = messsage.getString("to");
            }
            String content = messsage.getString("content");
            String senderTitle = messsage.getString("displayName");
            long msgtime = messsage.getLongValue("msgtime");
            long msgTimeMill = messsage.getLongValue("msgTimeMills");
            // Falls back to the seconds field: msgtime 1500 with no msgTimeMills gives 1500 * 1000
            // = 1500000 ms.
            if (msgTimeMill == 0) {
                msgTimeMill = msgtime * 1000;
            }

                // Each subType pair maps to one builder: 0/101 text, 1/102 image, 103/4 image-ex
                // with "gif", and 8/116 map.
                switch (subType) {
                    case 0:
                    case 101:
                        msg = NewMessageBuilder.createTextMessage(new TextParam(content), conversation.getConversationCode());
                        break;
                    case 1:
                    case 102:
                        int width = messsage.getIntValue("width");
                        int height = messsage.getIntValue("height");
                        String url = messsage.getString("url");
                        // The last argument falls back to "url" when content is empty.
                        ImageParam imageParam = new ImageParam(content, width, height, "jpg", TextUtils.isEmpty(content) ? url : content);
                        msg = NewMessageBuilder.createImageMessage(imageParam, false, false, conversation.getConversationCode());
                        break;
                    case 103:
                    case 4:
                        width = messsage.getIntValue("width");
                        height = messsage.getIntValue("height");
                        url = messsage.getString("url");
                        imageParam = new ImageParam(content, width, height, "gif", TextUtils.isEmpty(content) ? url : content);
                        msg = NewMessageBuilder.createImageExMessage(imageParam, conversation.getConversationCode());
                        break;
                    case 8:
                        // 位置消息
                    case 116:
                        double lat = 0;
                        double lng = 0;
                        String addr = "未知位置";
                        // Content is expected as "lat,lng,address". For "30.5,120.2,Main St" this
                        // gives lat 30.5, lng 120.2 and addr "Main St". With fewer than two
                        // commas, addr keeps its default and both coordinates stay 0.
                        int spIndexA = content.indexOf(",");
                        if (spIndexA != -1) {
                            int spindexB = content.indexOf(",", spIndexA + 1);
                            if (spindexB != -1) {
                                // The address is taken before parsing, so a bad number still keeps
                                // the address; the coordinates not yet parsed stay 0.
                                addr = content.substring(spindexB + 1);
                                try {
                                    lat = Double.parseDouble(content.substring(0, spIndexA));
                                    lng = Double.parseDouble(content.substring(spIndexA + 1, spindexB));
                                } catch (NumberFormatException e) {
                                    MessageLog.e(TAG, "convertGeoMsg", e);
                                }
                            }
                        }
                        // The builder takes longitude before latitude.
                        msg = NewMessageBuilder.createMapMessage(lng, lat, addr, null, conversation.getConversationCode());
                        break;
                    default:
                        if (Env.isDebug()) {
                            throw new IllegalArgumentException("不支持的消息类型");
                        }
                        msg = null;
                }

                if (msg != null) {
                    // Pairs the entry's own id with a freshly generated UUID.
                    msg.setCode(MsgCode.obtain(msgId, "" + WXUtil.getUUID()));
                    msg.setStatus(12);
                    msg.setSender(Target.obtain(conversationIdentifier.getTarget().getTargetType(), sender)); // 发送者
                    msg.setSendTime(msgTimeMill);
                    // Without a receiver in the entry, a message from the conversation target goes
                    // to the current account, and any other sender's message goes to the
                    // conversation target.
                    if (TextUtils.isEmpty(receiver)) {
                        // 逐条消息赋接受者
                        String receiverTargetType;
                        String receiverTargetId;
                        if (TextUtils.equals(sender, conversationIdentifier.getTarget().getTargetId())) {
                            receiverTargetType = "" + account.getTargetType();
                            receiverTargetId = "" + account.getUserId();
                        } else {
                            receiverTargetType = conversationIdentifier.getTarget().getTargetType();
                            receiverTargetId = conversationIdentifier.getTarget().getTargetId();
                        }
                        msg.setReceiver(Target.obtain(
                                receiverTargetType, receiverTargetId));
                    } else {
                        // 消息体里带接受者
                        msg.setReceiver(Target.obtain(
                                conversationIdentifier.getTarget().getTargetType(), receiver));
                    }

                    msg.setViewMapValue("displayName", senderTitle);
                    msg.setViewMapValue("showName", true);
                    if (profile != null) {
                        msg.setViewMapValue("avatarURL", profile.getAvatarURL());
                    }
                    msg.setExtValue("sender_nick", AccountUtils.hupanIdToTbId(senderNick));
                    // Direction is SEND only when the sender id equals the current user's id;
                    // every other message shows as received.
                    NewMessageExtUtil.setDirection(msg, TextUtils.equals(sender, "" + account.getUserId()) ? NewMessageExtUtil.Direction.SEND : NewMessageExtUtil.Direction.RECEIVE);
                    // Local flag marking the message as coming from a merge-forward unpack.
                    msg.setLocalExtValue("MergeForwardMessage", true);

                    forwardMessageList.add(msg);
                }
            }
        // With nothing built, for example an empty data array, no callback is notified.
        if (forwardMessageList.size() > 0) {

            // Callbacks are invoked on the UI thread, and each one gets the full converted list as
            // a single insert at position 0.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (onListChangedCallbackList) {
                        List<MessageVO> messageVOList = getMessageVOList();
                        for (OnListChangedCallback callback : onListChangedCallbackList) {
                            callback.onItemRangeInserted(messageVOList, 0, messageVOList.size());
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends exactly one profile request for the batch. Its result reaches the callback only in
     * onComplete, after every onData batch has been merged into one map.
     */
    private void getProfiles(final JSONArray data, final DataCallback<Map<String, Profile>> callback) {
        // Empty input reports error code "0". parseMessages then calls buildMessages with an empty
        // map, which builds nothing.
        if (data == null || data.size() == 0) {
            callback.onError("0", "data is empty!", data);
            return;
        }
        final ArrayList<ProfileTarget> profileTargets = new ArrayList<>(data.size());
        // Deduplicates on the full sender nick, so each distinct sender is requested once.
        HashSet<String> nickSet = new HashSet();
        for (int i=0;i<data.size();i++){
            JSONObject object=data.getJSONObject(i);

            String sender = object.getString("senderId");
            String senderNick = object.getString("from");
            if (!nickSet.contains(senderNick)) {
                // Named by the sender nick: profiles are keyed by login id and looked up by the
                // short nick in buildMessages.
                ProfileTarget profileTarget=new ProfileTarget(AccountUtils.getPrefixFromUserLongNick(senderNick), AccountUtils.getShortNick(senderNick), "");
                nickSet.add(senderNick);
                profileTargets.add(profileTarget);
            }
        }

            // Sized at twice the target count, for example 3 targets gives capacity 6, to limit
            // rehashing.
            final Map<String, Profile> profileMap = new HashMap<>(profileTargets.size() << 1);
            // The data service is chosen by the open context identifier and the data source type
            // from its params, so mOpenContext must already be set.
            MsgSdkAPI.getInstance().getDataService(mOpenContext.getIdentifier(), ChatConstants.getDataSourceType(mOpenContext.getParam()))
                    .getProfileService().listProfile(profileTargets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> data) {
                    if (data != null) {
                        for (Profile profile : data) {
                            // Keyed by login id, which buildMessages matches against the short
                            // nick.
                            profileMap.put(profile.getProfileTarget().getTargetLoginId(), profile);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    callback.onData(profileMap);
                    callback.onComplete();
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object d) {
                    callback.onError(errorCode, errorMsg, d);
                }
            });
    }

    /**
     * Has to run after componentWillMount has set the context, identifier and account, because the
     * profile fetch and buildMessages read them.
     */
    private void parseMessages() {
        Message mergeMessage = (Message) mergeForwardMessageVO.originMessage;
        final CustomMsgBody msgBody = new CustomMsgBody(mergeMessage.getOriginalData());
        JSONObject jsonObject = JSON.parseObject(msgBody.getInternal());
        final JSONArray data = jsonObject.getJSONArray("data");

        // Starts a fresh list sized to the entry count; buildMessages appends to it.
        forwardMessageList = new ArrayList<>(data.size());
        getProfiles(data, new DataCallback<Map<String, Profile>>() {
            @Override
            public void onError(String errorCode, String errorMsg, Object d) {
                MessageLog.e(TAG, "getProfiles error:" + errorCode + "|" + errorMsg);
                buildMessages(data, new HashMap<String, Profile>());
            }

            @Override
            public void onData(Map<String, Profile> profiles) {
                buildMessages(data, profiles);
            }

            @Override
            public void onComplete() {

            }
        });

    }



    @Override
    public List<MessageVO> getMessageVOList() {
        forwardMessageVOList.clear();
        forwardMessageVOList.addAll(getMessageVOConverter().convert(forwardMessageList));
        return forwardMessageVOList;
    }

    @Override
    public IMessageVOConverter getMessageVOConverter() {
        return messageVOConverter;
    }

    @Override
    public List<MessageVO> getSelectedMessages() {
        return null;
    }

    @Override
    public boolean getSpecificRangeMessageFlag() {
        return false;
    }

    @Override
    public Message getMergeMessage(MsgCode msgCode) {
        return null;
    }


    @Override
    public int getPageSize() {
        return 0;
    }

    @Override
    public void addEventListener(EventListener eventListener) {
    }


    @Override
    public void setMessageDataProvider(MessageDataProvider dataProvider) {
    }


    @Override
    public void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> callback) {
        // Null callbacks are ignored.
        if (callback != null) {
            synchronized (onListChangedCallbackList) {
                onListChangedCallbackList.add(callback);
            }
        }
    }

    @Override
    public void addOnListChangedStickyCallback(OnListChangedEvent<MessageVO> event) {
    }

    @Override
    public void loadMessage() {
    }

    @Override
    public void loadLastMessage(MessageVO startMessageVO) {
    }

    @Override
    public void loadSpecificRangeMessage(FetchType fetchType, int count, Map<String, Object> ext, MsgCode startMsgCode, DataCallback<List<Message>> callback) {
    }

    @Override
    public void loadMoreMessage(int count, DataCallback<List<Message>> cb) {
    }

    @Override
    public void loadMoreMessage(MessageVO startMessageVO) {
    }

    @Override
    public boolean smartReloadMessage() {
        return false;
    }

    @Override
    public void selectedMessage(MessageVO messageVO, boolean isSelected) {
    }


    @Override
    public void sendMemoryMessage(MessageVO messageVO) {
    }

    @Override
    public void sendMemoryMessage(Message message) {
    }

    @Override
    public void sendOldMemoryMessage(Message message) {
    }

    @Override
    public void sendOldMemoryMessage(MessageVO messageVO) {
    }

    @Override
    public void removeMemoryMessage(MessageVO messageVO) {
    }

    @Override
    public void notifyMessageDataChanged() {
    }

    /**
     * Entry point that starts unpacking. Everything the parse path needs is assigned here before
     * parseMessages runs.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props, OpenContext openContext) {
        this.messageFlowProps = props;
        this.mOpenContext = openContext;
        this.conversationIdentifier = new ConversationIdentifier(messageFlowProps.getTarget(),
                String.valueOf(messageFlowProps.getBizType()), messageFlowProps.getEntityType());
        this.account = AccountContainer.getInstance().getAccount(openContext.getIdentifier());
        this.messageFlowProps = props;

        parseMessages();
    }



    @Override
    public void setPageSize(int pageSize) {
    }



    @Override
    public void clearSelectedMessages() {
    }

    @Override
    public void setMessageVOConverter(IMessageVOConverter messageVOConverter) {
        this.messageVOConverter = messageVOConverter;
    }

    @Override
    public void setMessageLoadHook(IMessageLoadHook messageLoadHook) {
    }

    @Override
    public IMessageLoadHook getMessageLoadHook() {
        return null;
    }



    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public <T> void addMessageHook(IDataProviderHook<T> hook) {

    }

    @Override
    public <T> void removeMessageHook(IDataProviderHook<T> hook) {

    }

    @Override
    public void clearData() {

    }


}
