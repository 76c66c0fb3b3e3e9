/*
 * Turns chat UI bubble events and message shows and clicks into tracking records for one business
 * line, and hands any event it does not handle to the parent feature. intercept matches event
 * names. For tips, goods-entry, quick-follow, message-card and like events it records an exposure
 * or click through UTWrapper, using parameters read from the shared mParam bundle. onMessageShow
 * and onMessageClick first tag args with a "state" value, then add goods-card, broadcast and
 * kick-message records. makeupMessageType joins four segments from getArg1 to getArg4 with
 * underscores, unless the message counts as a goods message or already carries a stored biMsgType.
 */
package com.taobao.message.chat.component.messageflow.view.extend.compat;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.UserActionTrack;
import com.taobao.message.account.AccountUtils;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicTemplate;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.ChatUTFeature;
import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.utils.WXUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;

import java.util.HashMap;
import java.util.Map;

/**
 * biz产线ut实现
 */
public class BizChatUTFeature extends ChatUTFeature {

    private static final String TAG = "BizChatUTFeature";

    /**
     * Each event handled here is recorded and then returns false. Only names that no branch claims
     * reach super.intercept.
     */
    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
      // A null event or an empty name returns false without asking the parent.
      if (bubbleEvent == null)
        return false;
        String name = bubbleEvent.name;
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // summaryType comes from the event data's "text" field. With no data it stays null and
        // goes into the params map as a null value.
        if (TextUtils.equals(name, "event.message.msgflow.tipsShow")) {
            String summaryType = null;
            if (bubbleEvent.data != null) {
                summaryType = ValueUtil.getString(bubbleEvent.data, "text");
            }
            UTWrapper.recordExpose(getPageName(), "ChatWindow_ReachMessage_Show", String.valueOf(mBizType), appendTipsParams(summaryType));
            return false;
        }

        // Scrolling to the top unread message and jumping to the bottom are both recorded as the
        // same click.
        if (TextUtils.equals(name, "event.message.msgflow.scrollToTopUnreadMsg") || TextUtils.equals(name, "event.message.msgflow.goToBottom")) {
            String summaryType = null;
            if (bubbleEvent.data != null) {
                summaryType = ValueUtil.getString(bubbleEvent.data, "text");
            }
            UTWrapper.recordClick(getPageName(), CT.Button, "ChatWindow_ReachMessage_Click", String.valueOf(mBizType), appendTipsParams(summaryType));
            return false;
        }

        // This branch does not return, so a matching event then falls through to the later checks
        // and finally to super.intercept.
        if (TextUtils.equals(name, "event.message.input.btnsShow")
                && bubbleEvent.object instanceof ChatInputItemVO) {
            ChatInputItemVO chatInputItemVO = (ChatInputItemVO) bubbleEvent.object;
            // Only URL actions with this exact title are tracked. Item type 4 is reported as isNew
            // "true"; any other type as "false".
            if ("url".equals(chatInputItemVO.actionName) && "宝贝".equals(chatInputItemVO.title)) {
                boolean isNew = chatInputItemVO.type == 4;
                Map<String, String> paramsMap = appendConvParams();
                paramsMap.put("isNew", String.valueOf(isNew));
                UTWrapper.recordExpose(getPageName(), "Plugin_GoodsEnter_Show", String.valueOf(mBizType), paramsMap);
            }
        }

        // A "url" event returns false even when its object is not a ChatInputItemVO, so such
        // events never reach the parent.
        if (TextUtils.equals(name, "url")) {
            if (bubbleEvent.object instanceof ChatInputItemVO) {
                ChatInputItemVO chatInputItemVO = (ChatInputItemVO) bubbleEvent.object;
                if ("url".equals(chatInputItemVO.actionName) && "宝贝".equals(chatInputItemVO.title)) {
                    boolean isNew = chatInputItemVO.type == 4;
                    Map<String, String> paramsMap = appendConvParams();
                    paramsMap.put("isNew", String.valueOf(isNew));
                    UTWrapper.recordClick(getPageName(), CT.Button, "Plugin_GoodsEnter_Click", String.valueOf(mBizType), paramsMap);
                }
            }
            return false;
        }

        // Message-scoped names are handled only when the view object wraps a Message. Otherwise
        // they fall through to super.intercept.
        if (bubbleEvent.object instanceof MessageVO) {
            MessageVO vo = (MessageVO) bubbleEvent.object;
            boolean chatFlow = vo.originMessage instanceof Message;
            if (chatFlow) {
                Message message = (Message) vo.originMessage;
                if (TextUtils.equals(name, "event.message.msgflow.quickFollowShow")) {
                    UTWrapper.recordExpose(getPageName(), "InteractCopycat_Show", String.valueOf(mBizType), appendQuickParams());
                    return false;
                } else if (TextUtils.equals(name, "event.message.msgflow.quickFollowClick")) {
                    UTWrapper.recordClick(getPageName(), CT.Button,"InteractCopycat_Click", String.valueOf(mBizType), appendQuickParams());
                    return false;
                } else if (TextUtils.equals(name, "event.message.msgflow.moreShow")) {
                    showMessageCard(vo, message, "CardFoldArea_Expose", bubbleEvent);
                    return false;
                } else if (TextUtils.equals(name, "event.message.msgflow.moreClick")) {
                    clickMessageCard(vo, message, "CardFoldArea_Click", bubbleEvent);
                    return false;
                }else if(TextUtils.equals(name,"EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE")){
                    MessageLog.d(TAG, ">>>>>>handleEvent EVENT_MESSAGE_STAR_COMM_LIKE_EXPOSE");
                    // The like exposure is recorded on a background task, so it can happen after
                    // intercept has returned. vo, message and bubbleEvent are captured for that
                    // task. The matching click below is recorded right away.
                    MsgAsyncMonitor.doAsync(new BaseRunnable() {
                        @Override
                        public void execute() {
                            showMessageCard(vo, message, "ChatInteract_Like_Show", bubbleEvent);
                        }
                    });
                    return false;
                }else if(TextUtils.equals(name,"EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE")){
                    MessageLog.d(TAG, ">>>>>>handleEvent EVENT_MESSAGE_STAR_COMM_STAR_CLICK_TRACE");
                    clickMessageCard(vo, message, "ChatInteract_Like_Click", bubbleEvent);
                    return false;
                } else if (TextUtils.equals(name, "associationInput")) {
                    // The smart-input settings click goes through ChatTBSUtil, not UTWrapper, and
                    // carries only the main account derived from mTargetNick.
                    String nick = WXUtils.getMainAccount(mTargetNick);
                    Map<String,String> map = new HashMap<>(1);
                    map.put("nick",nick);
                    ChatTBSUtil.ctrlClick("Smartinput-Settings",map);
                    return false;
                }
            }
        }

        return super.intercept(bubbleEvent);
    }

    /**
     * Each call builds a new map with groupid and biztype taken from mParam.
     */
    private Map<String, String> appendQuickParams() {
        Map<String, String> args = new HashMap<>();
        args.put("groupid", mParam.getString("targetId"));
        args.put("biztype", String.valueOf(mParam.getInt("bizType")));
        return args;
    }

    /**
     * The tips params combine the summary text with the conversation identifiers and the page spm
     * from mParam.
     */
    private Map<String, String> appendTipsParams(String summaryType) {
        Map<String, String> args = new HashMap<>();
        args.put("summaryType", summaryType);
        args.put("tbmsg_groupId", mParam.getString("targetId"));
        args.put("conversationId", mParam.getString("conversation_code"));
        args.put("ccode", mParam.getString("ccode"));
        args.put("bizType", String.valueOf(mParam.getInt("bizType")));
        args.put("spm", mParam.getString("mpm_page_spm"));
        return args;
    }

    /**
     * targetId is stored under both "groupId" and "targetId". The map is new and mutable, which
     * lets the goods-entry branches add isNew to it.
     */
    private Map<String, String> appendConvParams() {
        Map<String, String> args = new HashMap<>();
        args.put("groupId", mParam.getString("targetId"));
        args.put("targetId", mParam.getString("targetId"));
        args.put("conversationId", mParam.getString("conversation_code"));
        args.put("ccode", mParam.getString("ccode"));
        args.put("bizType", String.valueOf(mParam.getInt("bizType")));
        args.put("spm", mParam.getString("mpm_page_spm"));
        return args;
    }

    /**
     * A message is a goods message when its type is 111 or its local ext has a "goodsExt" key.
     */
    private static boolean isGoodMessage(MessageVO messageVO, Message message) {
        if (message == null) {
            return false;
        }

        if (message.getMsgType() == 111) {
            return true;
        }

        return message.getLocalExt().containsKey("goodsExt");//local ext
    }

    /**
     * True only when ext has a vipMsgType whose string form equals "1", ignoring case. For
     * example, Long 1 gives "1" and returns true, while "01" returns false. Exceptions are logged
     * and treated as false.
     */
    private boolean isGroupBroadCastMsg(Message message) {
      if (message == null)
        return false;
        Map<String, Object> messageExt = message.getExt();
        if (messageExt == null || messageExt.isEmpty()) {
            return false;
        }
        try {
            if (messageExt.get("vipMsgType") != null && "1".equalsIgnoreCase(String.valueOf(messageExt.get("vipMsgType")))) {
                return true;
            }
        } catch (Exception e) {
            MessageLog.e(">>Exception", MessageLog.getStackTrace(e));
        }
        return false;
    }

    @Override
    public Map<String,String> onMessageShow(MessageVO messageVO, Message message, Map<String,String> args, String spmC, String spmD) {

        // processState writes "state" into the caller's args, so every record below carries it.
        this.processState(message, args);

        if (isGoodMessage(messageVO, message)) {
            UTWrapper.recordExpose(getPageName(),"ChatGoodsCard_Show",  mBizType+"", spmC, spmD, args);
        }

        if (isGroupBroadCastMsg(message)) {
            UTWrapper.recordExpose(getPageName(),"groupBroadcast_Show",  mBizType+"", spmC, spmD, args);
        }

        // Kick-message exposures are checked on every show, separately from the goods and
        // broadcast checks.
        recordKickMsgExpose(messageVO);
        return args;
    }

    @Override
    public Map<String,String> onMessageClick(MessageVO messageVO, Message message, Map<String,String> args, String spmC, String spmD) {

        this.processState(message, args);

        if (isGoodMessage(messageVO, message)) {
            UTWrapper.recordClick(getPageName(), CT.Button,"ChatGoodsCard_Click", mBizType+"", spmC, spmD, args);
        }

        if (isGroupBroadCastMsg(message)) {
            UTWrapper.recordClick(getPageName(), CT.Button,"groupBroadcast_Click", mBizType+"", spmC, spmD, args);
        }

        //get item id
        //点击IM消息（消息卡片中客服发给买家消息中的item id）
        try{
            // If the original data has no "internal" entry, concatenation turns it into "null".
            // parseItemId then returns "" because it fails to parse.
            String internal = message.getOriginalData().get("internal")+"";
            String itemId = parseItemId(internal);
            if (TextUtils.isEmpty(itemId)){
                MessageLog.e(TAG, "itemid is empty");
            }
            // The tap is committed even when itemId is empty. The spm for mBizType is merged into
            // args before they are converted.
            UserActionTrack.commitTap(
                    "Page_Chat",
                    "Page_Chat_Button-kefulive_senditem_wangwang_click_tokefu",
                    null,
                    itemId,
                    TraceUtils.toArgs(TraceUtils.putSpmCnt2Map(UTWrapper.getSpm(mBizType+"", null, null),args)));
        }catch (Throwable e) {
            // Any failure is only logged, and args are still returned.
            MessageLog.e(TAG, e.getMessage());
        }
        return args;
    }

    /**
     * state is "1" only when the original data has both keys, the current time is past
     * bodyTagTimestamp, and middleText is empty. For example, timestamp 1000, now 2000 and
     * middleText "" give "1", but middleText "x" gives "0". A non-numeric timestamp throws, is
     * caught, and leaves "0".
     */
    private Map<String, String> processState(Message message, Map<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        String state = "0";
        if (!CollectionUtil.isEmpty(message.getOriginalData()) && message.getOriginalData().containsKey("bodyTagTimestamp")
                && message.getOriginalData().containsKey("middleText")) {
            try {
                long expireTime = Long.valueOf(String.valueOf(message.getOriginalData().get("bodyTagTimestamp")));
                String expireText = (String)message.getOriginalData().get("middleText");

                if (TimeStamp.getCurrentTimeStamp() > expireTime && TextUtils.isEmpty(expireText)) {
                    state = "1";
                }
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        args.put("state", state);
        return args;
    }

    @Override
    public void getArg4(MessageVO messageVO, Message message, Map<String, String> templateInfo, StringBuilder sb) {
        // For the "imba" data source the fourth segment is oriTemplateId, or "-1" when missing.
        // Every type-based rule is skipped.
        if (TextUtils.equals(mDataSource, "imba")) {
            if (message.getExt() != null && message.getExt().containsKey("oriTemplateId")) {
                sb.append(message.getExt().get("oriTemplateId"));
            } else {
                sb.append("-1");
            }
            return;
        }

        // Dynamic-template cards prefer cardBizId from templateInfo and fall back to the template
        // title.
        if (message.getMsgType() == 129 && DynamicTemplate.class.isInstance(messageVO.content)) {
            if (templateInfo.containsKey("cardBizId")) {
                sb.append(templateInfo.get("cardBizId"));
            } else {
                sb.append(DynamicTemplate.class.cast(messageVO.content).title);
            }
            return;
        }

        // Flex-template cards prefer cardBizId, then the template title, then the numeric message
        // type.
        if (message.getMsgType() == 503 && FlexTemplate.class.isInstance(messageVO.content)) {
            if (templateInfo.containsKey("cardBizId")) {
                sb.append(templateInfo.get("cardBizId"));
            } else {
                FlexTemplate flexTemplate = FlexTemplate.class.cast(messageVO.content);
                if (flexTemplate.getTemplate() != null) {
                    sb.append(flexTemplate.getTemplate().getTitle());
                } else {
                    sb.append(message.getMsgType());
                }
            }
            return;
        }

        if (message.getMsgType() == 110 || message.getMsgType() == 141) {
            // A missing wxTplUrl is passed to parseWxTplUrl as the string "null".
            sb.append(parseWxTplUrl(String.valueOf(message.getOriginalData().get("wxTplUrl"))));
            return;
        }

        if (message.getMsgType() == 109) {
            // Custom message bodies contribute their custom type as the segment.
            sb.append(CustomMsgBodyExtUtil.getCustomMsgType(new CustomMsgBody(message.getOriginalData())));
            return;
        }

        // All other messages use their numeric type.
        sb.append(message.getMsgType());
    }

    @Override
    public void getArg3(MessageVO messageVO, Message message, String realMsgType, Map<String, String> templateInfo, StringBuilder sb) {
        // For template cards the third segment prefers layoutId from templateInfo, then the
        // template's tmpid, then realMsgType.
        if (message.getMsgType() == 129 && DynamicTemplate.class.isInstance(messageVO.content)) {
            if (templateInfo.containsKey("layoutId")) {
                sb.append(templateInfo.get("layoutId"));
            } else {
                DynamicTemplate template = DynamicTemplate.class.cast(messageVO.content);
                if (template.mTemplate != null) {
                    sb.append(template.mTemplate.getTmpid());
                } else {
                    sb.append(realMsgType);
                }
            }
            return;
        }

        if (message.getMsgType() == 503 && FlexTemplate.class.isInstance(messageVO.content)) {
            if (templateInfo.containsKey("layoutId")) {
                sb.append(templateInfo.get("layoutId"));
            } else {
                FlexTemplate template = FlexTemplate.class.cast(messageVO.content);
                if (template.getTemplate() != null) {
                    sb.append(template.getTemplate().getTmpid());
                } else {
                    sb.append(realMsgType);
                }
            }
            return;
        }

        // Any other message uses realMsgType unchanged.
        sb.append(realMsgType);
    }

    @Override
    public void getArg2(MessageVO messageVO, Message message, StringBuilder sb) {
        // Listed types append themselves. Type 101 appends "0" when it is a goods message and
        // "101" otherwise. Every other type appends "0". For example, 105 gives "105", 101 with
        // goodsExt gives "0", and 200 gives "0".
        int type = message.getMsgType();
        if (type == 102 || type == 104 || type == 105
                || type == 103 || type == 106 || type == 12
                || type == 108) {
            sb.append(type);
        } else if (type == 101) {
            if (isGoodMessage(messageVO, message)) {
                sb.append("0");
            } else {
                sb.append(type);
            }
        } else {
            sb.append("0");
        }
    }

    /**
     * Reads goods.id from a JSON string, so {"goods":{"id":"123"}} gives "123". Invalid JSON or a
     * missing goods object is logged and gives "".
     */
    public static String parseItemId(String extend) {
        try {
            return JSONObject.parseObject(extend).getJSONObject("goods").getString("id");
        } catch (Exception e) {
            MessageLog.e(TAG, e.getMessage());
        }
        return "";
    }

    @Override
    public String makeupMessageType(Message message, MessageVO messageVO,
            String realMsgType, Map<String, String> templateInfo) {
        // A goods message gets a fixed layout of arg1, type, 64001 and type again. For type 111
        // that is "<arg1>_111_64001_111".
        if (isContainGoodMessage(messageVO ,message)) { // 商品消息, 给埋点单独拼接
            StringBuilder sb = new StringBuilder();
            try {
                getArg1(mDataSource, sb);
                sb.append("_");
                sb.append(message.getMsgType());
                sb.append("_").append(64001); //模板id
                sb.append("_").append(message.getMsgType());
            } catch (Throwable e) {
                MessageLog.e(TAG, e);
            }
            String type = sb.toString();
            // An existing biMsgType is overwritten with the new key, but a missing one is never
            // added.
            if (message.getExt().containsKey("biMsgType")) {
                message.getExt().put("biMsgType", type);
            }
            return type;
        }

        // For other messages a stored biMsgType is returned as it is, skipping the four-segment
        // build.
        if (message.getExt().containsKey("biMsgType")) {
            return ValueUtil.getString(message.getExt(), "biMsgType");
        }

        // If a segment throws, the error is logged and the partly built string is returned.
        StringBuilder sb = new StringBuilder();
        try {
            getArg1(mDataSource, sb);
            sb.append("_");
            getArg2(messageVO, message, sb);
            sb.append("_");
            getArg3(messageVO, message, realMsgType, templateInfo, sb);
            sb.append("_");
            getArg4(messageVO, message, templateInfo, sb);
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
        }

        return sb.toString();
    }

    /**
     * 是否包含商品消息
     * @param message 消息对象
     * @return 是否包含商品消息
     */
    private static boolean isContainGoodMessage(MessageVO messageVO,Message message) {
      if (message == null) {
            return false;
        }
        if (message.getMsgType() == 111) {
            return true;
        }
      if(message.getMsgType() == 101){
          try {
              if(NewMessageExtUtil.containGoodsUrlMessage(message)) {
                  return true;
              }
          }catch (Throwable e){
          }
      }

        return message.getLocalExt().containsKey("goodsExt");//local ext
    }

    /**
     * record kick msg expose UT
     */
    private void recordKickMsgExpose(MessageVO messageVO) {
        // Two independent records can fire for one message. A downvote exposure fires when ext
        // msg_kick_type, read as a Long, equals 2. A system-message exposure fires when the local
        // ext has kick_send_system_msg_type.
        Message message = (Message) messageVO.originMessage;
        if (message.getExt().containsKey("msg_kick_type")) {
          if (2 == ((Long) message.getExt().get("msg_kick_type")).intValue()) {
              Map<String, String> args = new HashMap<>();
              args.put("messageId", message.getCode().getMessageId());
              args.put("conversationId", mConversation.getConversationCode());
              args.put("sendTime", String.valueOf(message.getSendTime()));
              // shopId is read from the "profileExt" map in the conversation's view map.
              args.put("shopId", String.valueOf(((Map) mConversation.getViewMap().get("profileExt")).get("shopId")));
              args.put("buyerId", AccountUtils.getUserId(mIdentity));

              UTWrapper.recordExpose("Page_Chat", "Button-Downvote-Show", String.valueOf(mBizType), args);
            }
        }
        // This check runs whatever the msg_kick_type result, and its "type" param is the stored
        // local-ext value as a string.
        if (message.getLocalExt().containsKey("kick_send_system_msg_type")) {
            Map<String, String> args = new HashMap<>();
            args.put("conversationId", mConversation.getConversationCode());
            args.put("sendTime", String.valueOf(message.getSendTime()));
            args.put("shopId", String.valueOf(((Map) mConversation.getViewMap().get("profileExt")).get("shopId")));
            args.put("buyerId", AccountUtils.getUserId(mIdentity));
            args.put("type", String.valueOf((message.getLocalExt().get("kick_send_system_msg_type"))));

            UTWrapper.recordExpose("Page_Chat", "Button-DownvoteSystemMsg-Show", String.valueOf(mBizType), args);
        }
    }
}
