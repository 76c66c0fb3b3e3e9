/*
 * Translates between the AMP SDK's group-chat model and the IM layer's conversation, message and
 * tribe types. Small helpers map user ids, conversation ids and message ids in both directions,
 * and the larger converters reuse them. Message conversion picks a per-type builder by the AMP
 * content type; each builder fills a MessageItem through the shared initMessageItem step and sets
 * its own sub-type and content, and convertToYWMessage then unpacks that item into an IM Message.
 * convertToConversation reads the group and last message from the current account's AMP manager
 * and wraps them in an AMPTribeConversation. The safeGet helpers replace null or empty input with
 * fixed defaults.
 */
package com.alibaba.ampsdk;

import android.net.Uri;
import androidx.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.message.weex.WeexContent;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.AmpTribeRelationBiz;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationDraft;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.mobileim.tribe.WxTribe;
import com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation;
import com.alibaba.mobileim.tribe.conversation.amp.AmpTribe;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.amp.AmpManager;
import com.taobao.tao.amp.db.model.Conversation;
import com.taobao.tao.amp.db.model.Group;
import com.taobao.tao.amp.emu.MessageStatusEx;
import com.taobao.wireless.amp.im.api.enu.GroupType;
import com.taobao.wireless.amp.im.api.enu.MessageContentType;
import com.taobao.wireless.amp.im.api.enu.MessageStatus;
import com.taobao.wireless.amp.im.api.model.AMPMessage;
import com.taobao.wireless.amp.im.api.model.AMPPictureMessage;
import com.taobao.wireless.amp.im.api.model.AMPShareMessage;
import com.taobao.wireless.amp.im.api.model.AMPStringMessage;
import com.taobao.wireless.amp.im.api.model.AMPSystemMessage;
import com.taobao.wireless.amp.im.api.model.AMPVideoMessage;
import com.taobao.wireless.amp.im.api.model.AMPVoiceMessage;
import com.taobao.wireless.amp.im.api.model.AMPWeexCardMessage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * AMP SDK 与 IM 之间的数据转换<br/>
 * 封装了会话、消息、群的转换方法<br/>
 *
 */
public class AmpSdkConverter {
    /**
     * AMP消息唯一id
     */
    private static final String AMP_MSG_ID = "AMP_MSG_ID";

    /**
     * AMP消息syncId转换为IM消息id时的偏移量
     */
    private static final long COMMON_NUMBER = 10;

    /**
     * Log tag shared by every WxLog call in this class.
     */
    private static final String TAG = "AmpSdkMessageConverter";

    /**
     * amp中at_all的字符串
     */
    public static final String AT_ALL = "#ALL";

    static {
        ReportUtil.addClassCallTime(1260603538);
    }

    /**
     * Maps an IM user id to the numeric AMP user id. The current user is matched by comparing
     * against the context's long id and mapped through the context. Any other id is reduced with
     * AccountUtils.getShortUserID and parsed as a long. A null context gives 0.
     */
    public static long convertUserIdFromIM2AMP(UserContext userContext, String IMUserId) {
        if (null == userContext) {
            return 0;
        } else if (TextUtils.equals(userContext.getLongUserId(), IMUserId)) {
            return userContext.getUserIdForAMPSdk();
        } else {
            long userId = 0;
            try {
                // Long.valueOf throws when the short id is not numeric or is null. The exception
                // is swallowed, so such ids map to 0.
                userId = Long.valueOf(AccountUtils.getShortUserID(IMUserId));
            } catch (Exception e) {
            }

            return userId;
        }
    }

    /**
     * Inverse of convertUserIdFromIM2AMP. The current user maps to the context's long id. Every
     * other id, and any id when the context is null, gets the fixed "cnhhupan" prefix, so 12345
     * becomes "cnhhupan12345".
     */
    public static String convertUserIdFromAMP2IM(UserContext userContext, long ampUserId) {
        if (null == userContext) {
            return "cnhhupan" + ampUserId;
        } else if (userContext.getUserIdForAMPSdk() == ampUserId) {
            return userContext.getLongUserId();
        } else {
            return "cnhhupan" + ampUserId;
        }
    }


    /**
     * amp的会话id与im的会话id解析格式不同
     *
     * @param conId
     * @return
     */
    public static String convertConIdFromIM2AMP(String conId) {
        // Strips only the first "tribe", so "tribe123" becomes "123". replaceFirst takes a regex,
        // but this literal has no special characters. Null or empty input falls through to
        // safeGetString and yields "".
        if (!TextUtils.isEmpty(conId) && conId.startsWith("tribe")) {
            return conId.replaceFirst("tribe", "");
        } else {
            return safeGetString(conId);
        }
    }

    /**
     * amp的会话id与im的会话id解析格式不同
     *
     * @param conId
     * @return
     */
    public static String convertConIdFromAMP2IM(String conId) {
        // Adds the prefix only when it is missing: "123" becomes "tribe123" and "tribe123" is
        // returned unchanged. This keeps repeated conversion stable and makes it the inverse of
        // convertConIdFromIM2AMP.
        if (!TextUtils.isEmpty(conId) && !conId.startsWith("tribe")) {
            return "tribe" + conId;
        } else {
            return safeGetString(conId);
        }
    }

    /**
     * Reads the group and the last message from the AMP local store, so callers must stay off the
     * main thread. Returns null when the conversation, the account or the AMP manager is missing.
     */
    @WorkerThread
    public static AMPTribeConversation convertToConversation(UserContext userContext, Conversation conversation) {
        if (null == conversation) {
            return null;
        }

        // The userContext argument is dereferenced right after this log without a null check, so
        // callers must pass a non-null context.
        WxLog.i(TAG, "convertToConversation 转换con=" + conversation.getCcode());

        Account account = userContext.getIMCore().getWxAccount();
        if (account == null) {
            return null;
        }

        AmpManager mAmpSdkMgr = (AmpManager) account.getAmpSdkBridge().getAmpSdkMgrInstance();
        if (mAmpSdkMgr == null) {
            return null;
        }

        String ccode = conversation.getCcode();
        // The default tribe name string resource is the fallback used when no local group record
        // exists.
        String name = SysUtil.getApplication().getString(R.string.core_tribe_default_name);
        String sub = "";
        // The last contact time is divided by 1000 to get seconds, e.g. 5000 becomes 5. It is used
        // as the message time only when a last message is found.
        long latestMessageTime = conversation.getLastContactTime() / 1000;
        Group group = mAmpSdkMgr.getGroupService().syncGetGroupInfoFromLocal(ccode);

        if (group != null) {
            // The "_subIndex" suffix is added only for groups whose type equals GroupType.group
            // and whose ext map has a non-empty subIndex. With name "Sales" and subIndex "2", the
            // final conversation name is "Sales_2".
            if (group.getExt() != null && TextUtils.equals(group.getType(), GroupType.group.toString())
                    && !TextUtils.isEmpty((String) group.getExt().get("subIndex"))) {
                sub = "_" + safeGetString((String) group.getExt().get("subIndex"));
            }
            // An empty explicit group name falls back to the group's dynamic name.
            name = TextUtils.isEmpty(group.getName()) ? group.getDynamicName() : group.getName();
        }

        AMPMessage lastMessage = mAmpSdkMgr.getMsgService().getMessageByCode(
                conversation.getLastContactCode());

        YWMessage lastContact = null;
        if (null != lastMessage) {
            // The last message goes through the same conversion path as every other message, so
            // the conversation preview matches what the message list shows.
            lastContact = convertToYWMessage(userContext, lastMessage);
        } else {
            WxLog.i(TAG, "convertToConversation 转换con=" + conversation.getCcode()
                    + " 不存在最后一条消息");
        }

        // IM conversation ids carry the "tribe" prefix, and the AMP ccode is converted before the
        // conversation manager is queried.
        String realCcode = convertConIdFromAMP2IM(ccode);

        // The parent ccode is later turned into the parent conversation id passed to the new
        // AMPTribeConversation.
        String parentCcode = account.getAmpSdkBridge().getVirtalCcodeByChildCcode(ccode);
        ConversationManager convMgr = (ConversationManager) account.getConversationManager();

        if (convMgr != null) {
            // 已存在的AMP群会话直接复用
            Class<AMPTribeConversation> clazz = AMPTribeConversation.class;
            YWConversation conversation1 = convMgr.getConversation(realCcode);
            // When the manager already holds an AMP tribe conversation for this id, it is returned
            // as is. Its unread count, draft, name and remind flag are then not refreshed from the
            // AMP conversation.
            if (clazz.isInstance(conversation1)) {
                return (AMPTribeConversation) conversation1;
            }
        }

        ConversationModel conversationModel = new ConversationModel(realCcode, account);
        conversationModel.setConversationType(YWConversationType.AMPTribe);
        // IMUtil builds the preview text from the last message. It receives null when the
        // conversation has no last message.
        conversationModel.setContent(IMUtil.getContent(lastContact, userContext.getShortUserId(),
                YWConversationType.AMPTribe));
        conversationModel.setUnReadCount(conversation.getUnReadMessageNum());
        // The author, time and latest message are set only when a last message exists, so an empty
        // conversation keeps the model's defaults for these fields.
        if (null != lastContact) {
            conversationModel.setLatestAuthorId(lastContact.getAuthorId());
            conversationModel.setLatestAuthorName(lastContact.getAuthorUserName());
            conversationModel.setMessageTime(latestMessageTime);
            conversationModel.setLastestMessage(lastContact);
        }

        AMPTribeConversation ampConversation = new AMPTribeConversation(account,
                convMgr.getConversationListModel(), conversationModel,
                IMChannel.getApplication(), AmpTribeRelationBiz.getParentConversationId(parentCcode));

        // A draft is attached only when the AMP conversation has a non-empty one.
        if (!TextUtils.isEmpty(conversation.getConversationDraft())) {
            ConversationDraft draft = new ConversationDraft(safeGetString(conversation
                    .getConversationDraft()));
            ampConversation.setConversationDraft(draft);
        }

        ampConversation.setConversationName(safeGetString(name) + sub);
        // safeGetBoolean turns a null remind flag into true, so remind is on unless AMP explicitly
        // says false.
        ampConversation.setIsAmpRemind(safeGetBoolean(conversation.isRemind()));

        return ampConversation;
    }


    /**
     * Converts one AMP message into an IM YWMessage. First convertToMessageItem builds a
     * MessageItem, then MsgPacker for the current user unpacks it into a Message. Returns null
     * when the context or the message is null.
     */
    public static YWMessage convertToYWMessage(UserContext userContext, AMPMessage ampMessage) {
        if (null == userContext || null == ampMessage) {
            return null;
        }

        WxLog.i(TAG, "convertToYWMessage 转换消息");

        IMsg imMessage = convertToMessageItem(userContext, ampMessage);
        Message message = MsgPacker.getMsgPacker(userContext.getLongUserId()).unpackMessage(
                imMessage, imMessage.getAuthorName());
        // The conversation id is set in IM form (with the "tribe" prefix) so the message matches
        // the id produced by convertToConversation.
        message.setConversationId(AmpSdkConverter.convertConIdFromAMP2IM(ampMessage.getCcode()));

        // Only the send, sending and failed status codes are mapped. Any other status leaves the
        // send state that unpackMessage produced.
        if (TextUtils.equals(MessageStatusEx.send.code(), ampMessage.getStatus())) {
            message.setHasSend(YWMessageType.SendState.sended);
        } else if (TextUtils.equals(MessageStatusEx.sending.code(), ampMessage.getStatus())) {
            message.setHasSend(YWMessageType.SendState.sending);
        } else if (TextUtils.equals(MessageStatusEx.failed.code(), ampMessage.getStatus())) {
            message.setHasSend(YWMessageType.SendState.failed);
        }

        return message;
    }

    /**
     * Chooses a builder by comparing contentType with each MessageContentType code. Class.cast
     * throws ClassCastException when the object is not the subclass its contentType implies. Any
     * unmatched type goes to convertToDefaultMsg.
     */
    public static IMsg convertToMessageItem(UserContext userContext, AMPMessage ampMessage) {
        if (null == ampMessage) {
            return null;
        }

        if (TextUtils.equals(ampMessage.contentType, MessageContentType.text.code())) {
            return convertToTextMsg(userContext, AMPStringMessage.class.cast(ampMessage));

        } else if (TextUtils.equals(ampMessage.contentType, MessageContentType.picture.code())) {
            return convertToImageMsg(userContext, AMPPictureMessage.class.cast(ampMessage));

        } else if (TextUtils.equals(ampMessage.contentType, MessageContentType.system.code())) {
            return AmpSdkConverter.convertToSystemMsg(userContext,
                    AMPSystemMessage.class.cast(ampMessage));

        } else if (TextUtils.equals(ampMessage.contentType, MessageContentType.weexCard.code())) {
            return convertToWeexCardMsg(userContext,
                    AMPWeexCardMessage.class.cast(ampMessage));

        } else if (TextUtils.equals(ampMessage.contentType, MessageContentType.voice.code())) {
            return AmpSdkConverter.convertToAduioMsg(userContext,
                    AMPVoiceMessage.class.cast(ampMessage));

        } else if (TextUtils.equals(ampMessage.contentType, MessageContentType.video.code())) {
            return AmpSdkConverter.convertToVideoMsg(userContext,
                    AMPVideoMessage.class.cast(ampMessage));

        } else if (TextUtils.equals(ampMessage.contentType, MessageContentType.share.code())) {
            return AmpSdkConverter.convertToShareMsg(userContext,
                    AMPShareMessage.class.cast(ampMessage));

        } else {
            return AmpSdkConverter.convertToDefaultMsg(userContext, ampMessage);
        }
    }

    /**
     * Share messages become plain items (sub-type 0) whose content is the action URL. When the
     * action URL is null, no content is set.
     */
    private static IMsg convertToShareMsg(UserContext userContext, AMPShareMessage shareMessage) {
        MessageItem msgItem = new MessageItem();
        AmpSdkConverter.initMessageItem(msgItem, userContext, shareMessage);

        msgItem.setAtMemberList(null);
        msgItem.setAtFlag(0);
        msgItem.setSubType(0);
        if (shareMessage.getActionUrl() != null) {
            if (shareMessage.getActionUrl().startsWith("http:") || shareMessage.getActionUrl().startsWith("https:")) {
                msgItem.setContent(safeGetString(shareMessage.getActionUrl()));
            } else {
                msgItem.setContent("https:" + safeGetString(shareMessage.getActionUrl()));
            }
        }
        return msgItem;

    }

    /**
     * Weex card messages use sub-type -6 and carry a JSON serialization of WeexContent as content.
     * The AMP code and id are copied onto it.
     */
    private static IMsg convertToWeexCardMsg(UserContext userContext, AMPWeexCardMessage weexCardMessage) {
        MessageItem msgItem = new MessageItem();
        AmpSdkConverter.initMessageItem(msgItem, userContext, weexCardMessage);
        msgItem.setSubType(-6);
        msgItem.setAtMemberList(null);
        msgItem.setAtFlag(0);
        try {
            WeexContent weexContent = new WeexContent(weexCardMessage.getWxIdentity(), weexCardMessage.getWxTplUrl(),
                    weexCardMessage.getWxData(), weexCardMessage.getWxOpt(), weexCardMessage.getWxDisplayType(), weexCardMessage.getWxDisplayName());
            weexContent.setCode(weexCardMessage.getCode());
            weexContent.setId(weexCardMessage.getId());
            msgItem.setContent(JSON.toJSONString(weexContent));
        } catch (Exception e) {
            WxLog.d(TAG, "convertToWeexCardMsg: " + e);
        }


        return msgItem;

    }

    /**
     * Fallback for content types with no dedicated builder. It produces a text item (sub-type 0)
     * whose content is the localized degrade string instead of the AMP payload.
     */
    private static IMsg convertToDefaultMsg(UserContext userContext, AMPMessage ampMessage) {
        WxLog.i(TAG, "convertToTextMsg 转换降级消息 msg=" + String.valueOf(ampMessage.getSyncId()));
        MessageItem msgItem = new MessageItem();
        initMessageItem(msgItem, userContext, ampMessage);
        msgItem.setSubType(0);
        msgItem.setContent(SysUtil.getApplication().getString(R.string.core_tribe_degrade));
        msgItem.setAtMemberList(null);
        msgItem.setAtFlag(0);
        return msgItem;
    }

    /**
     * 将AMPMessage转换为IMMessage
     *
     * @param userContext
     * @param ampMessage
     * @return
     */
    public static IMsg convertToTextMsg(UserContext userContext, AMPStringMessage ampMessage) {
        // ampMessage.getSyncId() is read here before the null check below, so a null message does
        // not reach that check.
        WxLog.i(TAG, "convertToTextMsg 转换文本消息 msg=" + String.valueOf(ampMessage.getSyncId()));
        MessageItem msgItem = new MessageItem();

        if (null == userContext || null == ampMessage) {
            return msgItem;
        }

        initMessageItem(msgItem, userContext, ampMessage);
        msgItem.setSubType(0);
        msgItem.setContent(safeGetString(ampMessage.getContent()));

        // 被AT的逻辑
        String atuser = ampMessage.getCallUserIds();
        ArrayList<String> atUserList = new ArrayList<String>();
        // The at-flag is 2 for "#ALL" and 1 for an explicit list. With no call ids the flag is
        // left unset and the at list is empty.
        if (!TextUtils.isEmpty(atuser)) {    // 有@
            if (TextUtils.equals(AT_ALL, atuser)) {
                msgItem.setAtFlag(2);
            } else {
                msgItem.setAtFlag(1);
                // Ids are comma-separated, and entries that do not parse or parse to 0 are
                // skipped. With "101,abc,202" and neither 101 nor 202 the current user, the list
                // is ["cnhhupan101", "cnhhupan202"].
                String[] atUsers = atuser.split(",");
                if (atUsers == null || atUsers.length == 0) {

                } else {
                    for (int j = 0; j < atUsers.length; ++j) {
                        long userId = safeGetLong(atUsers[j]);
                        if (userId != 0) {
                            atUserList.add(AmpSdkConverter.convertUserIdFromAMP2IM(userContext, userId));
                        }
                    }
                }
            }
        }
        // The at list is set on every path that reaches here, even when it is empty.
        msgItem.setAtUserList(atUserList);

        return msgItem;
    }

    /**
     * 将AMPImageMessage转换为IMImageMessage
     *
     * @param userContext
     * @param ampMessage
     * @return
     */
    public static IMsg convertToImageMsg(UserContext userContext, AMPPictureMessage ampMessage) {
        // Unlike the other builders, this one calls initMessageItem before the null check, and it
        // logs getSyncId before it as well.
        WxLog.i(TAG, "convertToImageMsg 转换图片消息 msg=" + String.valueOf(ampMessage.getSyncId()));

        MessageItem msgItem = new MessageItem();
        AmpSdkConverter.initMessageItem(msgItem, userContext, ampMessage);
        if (null == userContext || null == ampMessage) {
            return msgItem;
        }
        String url = safeGetString(ampMessage.getUrl());
        String exParam = "";
        int index = url.lastIndexOf("&");
        if (index != -1) {
            url = url.substring(0, index);
        }
        // The size is resolved from the unstripped message URLs, so a trailing "&WxH" suffix can
        // still supply it.
        int[] result = AmpSdkConverter.safeGetWidthAndHeight(ampMessage);
        exParam = "width=" + result[0] + "&height=" + result[1];

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?"))
                url += "&" + exParam;
            else
                url += "?" + exParam;

        }

        // A non-empty GIF URL takes priority. Such items use sub-type 4 with the raw GIF URL and
        // no size parameters appended, while other images use sub-type 1 and the rebuilt URL.
        if (!TextUtils.isEmpty(ampMessage.getGifUrl())) {
            msgItem.setSubType(4);
            msgItem.setContent(ampMessage.getGifUrl());
            msgItem.setPreviewUrl(ampMessage.getGifUrl());
            msgItem.setMimeType("gif");
        } else {
            msgItem.setSubType(1);
            msgItem.setContent(url);
            msgItem.setPreviewUrl(url);
            msgItem.setMimeType("jpg");
        }
        msgItem.setWidth(result[0]);
        msgItem.setHeight(result[1]);
        return msgItem;
    }

    /**
     * 将AMPSystemMessage转换为IMMessage
     *
     * @param userContext
     * @param ampMessage
     * @return
     */
    public static IMsg convertToSystemMsg(UserContext userContext, AMPSystemMessage ampMessage) {
        // System messages use sub-type -1 and keep the AMP text content unchanged.
        WxLog.i(TAG, "convertToSystemMsg 转换系统消息 msg=" + String.valueOf(ampMessage.getSyncId()));

        MessageItem msgItem = new MessageItem();
        if (null == userContext || null == ampMessage) {
            return msgItem;
        }
        initMessageItem(msgItem, userContext, ampMessage);
        msgItem.setSubType(-1);
        msgItem.setContent(safeGetString(ampMessage.getContent()));

        return msgItem;
    }


    /**
     * 将AMPAduioMessage转换为IMAudioMessage
     *
     * @param userContext
     * @param ampMessage
     * @return
     */
    public static IMsg convertToAduioMsg(UserContext userContext, AMPVoiceMessage ampMessage) {
        // Voice messages use sub-type 2 and the amr mime type, with content set to the audio URL.
        // The AMP duration is narrowed from long to int for the play time.
        WxLog.i(TAG, "convertToAduioMsg 转换语音消息 msg=" + String.valueOf(ampMessage.getSyncId()));

        MessageItem msgItem = new MessageItem();
        if (null == userContext || null == ampMessage) {
            return msgItem;
        }

        initMessageItem(msgItem, userContext, ampMessage);
        msgItem.setContent(safeGetString(ampMessage.getUrl()));
        msgItem.setPlayTime((int) safeGetLong(ampMessage.getDuration()));
        msgItem.setMimeType("amr");
        msgItem.setSubType(2);

        return msgItem;
    }

    /**
     * 将AMPVideoMessage转换为IMVideoMessage
     *
     * @param userContext
     * @param ampMessage
     * @return
     */
    public static IMsg convertToVideoMsg(UserContext userContext, AMPVideoMessage ampMessage) {
        // Video messages use sub-type 3 and the mp4 mime type. Picture, dimensions, duration and
        // size go through safeGetInt, so missing values become 0.
        WxLog.i(TAG, "convertToVideoMsg 转换视频消息 msg=" + String.valueOf(ampMessage.getSyncId()));

        MessageItem msgItem = new MessageItem();
        if (null == userContext || null == ampMessage) {
            return msgItem;
        }

        initMessageItem(msgItem, userContext, ampMessage);
        msgItem.setSubType(3);
        msgItem.setContent(ampMessage.getUrl());
        msgItem.setMimeType("mp4");
        msgItem.setPic(safeGetString(ampMessage.getPic()));
        msgItem.setPicW(safeGetInt(ampMessage.getWidth()));
        msgItem.setPicH(safeGetInt(ampMessage.getHeight()));
        msgItem.setDuration(safeGetInt(ampMessage.getDuration()));
        msgItem.setSize(safeGetInt(ampMessage.getSize()));

        try {
            // The service is the host of the video URL. A malformed or empty URL only prints a
            // stack trace and leaves the service unset.
            URL url = new URL(safeGetString(ampMessage.getUrl()));
            msgItem.setService(url.getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        msgItem.setResource(safeGetString(ampMessage.getUrl()));
        msgItem.setDegrade_text(safeGetString(ampMessage.getText()));

        return msgItem;
    }

    /**
     * Fills the fields shared by every message type: author, send time in seconds and
     * milliseconds, message ids, AMP code, tribe type and read status. It does nothing when any
     * argument is null.
     */
    private static void initMessageItem(MessageItem msgItem, UserContext userContext,
                                        AMPMessage ampMessage) {
        if (null == msgItem || null == userContext || null == ampMessage) {
            return;
        }
        AmpSdkConverter.safeGetMsgAuthorId(userContext, ampMessage, msgItem);
        // A send time of 1500 ms gives a time of 1 second and keeps 1500 as the millisecond value.
        // A null send time gives 0 for both.
        msgItem.setTime(safeGetLong(ampMessage.getSendTime()) / 1000);
        msgItem.setMsgSendTimeMillis(safeGetLong(ampMessage.getSendTime()));
        long msgId = generateMsgId(ampMessage);
        msgItem.setMsgId(msgId);
        // The message id and the real message id get the same offset sync id.
        msgItem.setRealMsgId(msgId);

        Map<String, String> exInfo = msgItem.getMsgExInfo();

        // An existing ext-info map is reused, so entries already present are kept.
        if (null == exInfo) {  // 为空则赋值
            exInfo = new HashMap<String, String>();
            msgItem.setMsgExInfo(exInfo);
        }

        // The AMP code is stored under AMP_MSG_ID so getAMPMessageCode can recover it from the
        // converted message later.
        exInfo.put(AMP_MSG_ID, AmpSdkConverter.safeGetString(ampMessage.getCode()));

        msgItem.setTribeType(YWTribeType.AMP_TRIBE.getTribeType());


        // Only the read status sets the read flag to 1. Other statuses leave the item's default.
        if (TextUtils.equals(MessageStatus.read.code(), ampMessage.getStatus())) {
            msgItem.setMsgReadStatus(1);
        }
    }

    /**
     * Writes the AMP code into the message's ext-info, which must already be non-null, and
     * registers the code with AmpSdkMessageSender.
     */
    public static void setAMPMessageCode(YWMessage ywMsg, AMPMessage ampMsg) {
        ywMsg.getMsgExInfo().put(AMP_MSG_ID, safeGetString(ampMsg.getCode()));
        AmpSdkMessageSender.addAMPMessageKey(ampMsg.getCode());
    }

    /**
     * Returns "" when the message has no ext-info map or when no code is stored under AMP_MSG_ID.
     */
    public static String getAMPMessageCode(YWMessage ywMsg) {
        if (null == ywMsg.getMsgExInfo()) {
            return "";
        }
        return safeGetString(ywMsg.getMsgExInfo(AMP_MSG_ID));
    }

    /**
     * Builds an AmpTribe whose inner Tribe takes the group's name (with the same "_subIndex"
     * suffix rule as convertToConversation), icon, member count, id and summary. At-all is always
     * enabled, and the cache type is fixed at 1.
     */
    public static WxTribe convertToWxTribe(Group ampGroup) {
        AmpTribe ampTribe = new AmpTribe();
        ampTribe.setAmpTribeId(ampGroup.getCcode());

        Tribe tribe = new Tribe();
        boolean hasSubKey = ampGroup.getExt() != null && TextUtils.equals(ampGroup.getType(), GroupType.group.toString()) && !TextUtils.isEmpty((String) ampGroup.getExt().get("subIndex"));
        String name = TextUtils.isEmpty(ampGroup.getName()) ? ampGroup.getDynamicName() : ampGroup.getName();
        String nameWithTag = name + (hasSubKey ? ("_" + safeGetString((String) ampGroup.getExt().get("subIndex"))) : "");
        tribe.setName(nameWithTag);
        tribe.setIcon(ampGroup.getHeadUrl());
        tribe.setEnableAtAll(true);
        // The group count is boxed to Long and narrowed back to int for the member count.
        tribe.setMemberCount((int) safeGetLong(Long.valueOf(ampGroup.getGroupCount())));
        tribe.setTid(ampGroup.getId());
        tribe.setSign(ampGroup.getSummary());
        ampTribe.setCacheType(1);
        ampTribe.setTribeType(YWTribeType.AMP_TRIBE.getTribeType());
        ampTribe.setTribe(tribe);
        ampTribe.setAmpBizSubType(ampGroup.getBizSubType());
        return (WxTribe) ampTribe;
    }

    /**
     * 把AMP的消息的syncId转换为IM的消息id
     *
     * @param ampMessage
     * @return
     */
    private static long generateMsgId(AMPMessage ampMessage) {
        // Adds 10 to the sync id unless that would overflow a long, e.g. sync id 500 gives message
        // id 510. Sync ids within 10 of Long.MAX_VALUE are returned unchanged.
        if (Long.MAX_VALUE - COMMON_NUMBER < ampMessage.getSyncId()) {
            return ampMessage.getSyncId();
        } else {
            return ampMessage.getSyncId() + COMMON_NUMBER;
        }
    }

    /**
     * 获取图片的宽和高
     *
     * @param ampMessage
     * @return
     */
    private static int[] safeGetWidthAndHeight(AMPPictureMessage ampMessage) {
        // Starts from 200x200, the size returned when no other source yields one. Emoticons always
        // get 250x250.
        int result[] = {0, 0};
        result[0] = 200;
        result[1] = 200;

        if (null == ampMessage) {
            return result;
        }

        if (ampMessage.getIsEmoticon()) {
            result[0] = 250;
            result[1] = 250;
            return result;
        }

        String url = "";
        // The GIF URL, when present, is the source for the size lookup instead of the picture URL.
        if (!TextUtils.isEmpty(ampMessage.getGifUrl())) {
            url = safeGetString(ampMessage.getGifUrl());
        } else {
            url = safeGetString(ampMessage.getUrl());
        }
        int cachedWidth = safeGetInt(ampMessage.getWidth());
        int cachedHeight = safeGetInt(ampMessage.getHeight());
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        if (!TextUtils.isEmpty(url)) {
            Uri parse = Uri.parse(url);
            String widthStr = parse.getQueryParameter("width");
            String heightStr = parse.getQueryParameter("height");

            // Order of precedence: explicit width and height query parameters, then the message's
            // own width and height when both are non-zero, then a trailing "&WxH" suffix.
            if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                try {
                    result[0] = safeGetInt(Integer.valueOf(widthStr));
                    result[1] = safeGetInt(Integer.valueOf(heightStr));
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (cachedWidth != 0 && cachedHeight != 0) {
            result[0] = cachedWidth;
            result[1] = cachedHeight;
            return result;
        }

        int index = url.lastIndexOf("&");
        if (index == -1) {
            // 如果没有&
        } else {
            String exParams = url.substring(index + 1);
            // Only the text after the last "&" is split on "x", e.g. "300x400" gives 300 and 400.
            // Any other shape leaves the current values.
            String[] arrWH = exParams.split("x");
            if (arrWH != null && arrWH.length == 2) {
                try {
                    result[0] = safeGetInt(Integer.valueOf(arrWH[0]));
                    result[1] = safeGetInt(Integer.valueOf(arrWH[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ////////////////////////////// Get_Set content begin ///////////////////////
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * 根据message设置simpleMessage的author id和author name
     *
     * @param message
     */
    private static void safeGetMsgAuthorId(UserContext userContext, AMPMessage message,
                                           MessageItem simpleMessage) {
        if (null == simpleMessage || null == message || null == userContext) {
            return;
        }

        // The author id is always set through convertUserIdFromAMP2IM. For the current user, the
        // author name becomes the short user id instead of the AMP sender name.
        simpleMessage.setAuthorId(convertUserIdFromAMP2IM(userContext, message.getSenderId()));
        if (safeGetLong(message.getSenderId()) == userContext.getUserIdForAMPSdk()) {
            simpleMessage.setAuthorName(userContext.getShortUserId());
        } else {
            simpleMessage.setAuthorName(safeGetString(message.getSenderName()));
        }
    }

    /**
     * 如果content为null，则返回""
     *
     * @param content
     * @return
     */
    public static String safeGetString(String content) {
        // Treats empty the same as null, so both "" and null return "" and non-empty strings are
        // returned unchanged.
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * 如果content为null，则返回0
     *
     * @param content
     * @return
     */
    public static int safeGetInt(Integer content) {
        return null == content ? 0 : content.intValue();
    }

    /**
     * 如果content为null，则返回true
     *
     * @param content
     * @return
     */
    public static boolean safeGetBoolean(Boolean content) {
        // A null value defaults to true, not false.
        return null == content ? true : content.booleanValue();
    }

    /**
     * 如果content为null，则返回0
     *
     * @param content
     * @return
     */
    private static long safeGetLong(Long content) {
        return null == content ? 0L : content.longValue();
    }

    /**
     * Null, empty or non-numeric text makes Long.valueOf throw. The stack trace is printed and 0
     * is returned, and callers use 0 to mean "no id".
     */
    private static long safeGetLong(String content) {
        long ret = 0;
        try {
            ret = Long.valueOf(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ////////////////////////////// Get_Set content end ///////////////////////
    // ///////////////////////////////////////////////////////////////////////////
}
