/*
 * Handles the first page of loaded chat messages in two steps. It sorts a copy newest first, then
 * may switch the conversation's split-flow context to the sender of the newest message from
 * someone else, and may insert a local system notice suggesting do-not-disturb when many recent
 * messages are not the user's own. Mount subscribes to the message flow component, which the
 * notice needs in order to be shown, and asks the bypass service to check whether the conversation
 * needs splitting. Unmount clears the cached split context for the conversation, and clicks on the
 * notice's span are tracked through its local ext marker.
 */
package com.taobao.message.uibiz.chat.pass;

import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationContext;
import com.taobao.message.datasdk.facade.bc.splitflow.EServiceContact;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.bc.splitflow.NewByPassImpl;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uibiz.chatparser.BcPassParser;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 应用分流逻辑，并且新增拉到消息时免打扰消息通知
 */
@ExportExtension
public class BcDisturbNoticeAndBypassFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.DisturbMessageNotice";

    private static final String TAG = "BcDisturbNoticeAndBypassFeature";

    /**
     * Guards only the first page: an empty list is ignored until a page has been handled, after
     * which empty pages reach the two handlers, which then return early.
     */
    private boolean isFirst = true;

    private static final String KEY_TIME = "dispatchByLastMessageTime";

    private static final String KEY_SWITCH = "dispatchByLastMessageSwitch";

    private static final String KEY_NOTICE_SWITCH = "disturbMessageNoticeSwitch";

    private static final String EXT_KEY = "disturbMessageNotice";

    private static final String PRE_PROFILE_URL = "https://market.wapa.shop.example/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true";

    private static final String ONLINE_PROFILE_URL = "https://market.m.shop.example/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true";

    /**
     * Orders by sort time descending, so times 100, 300, 200 sort as 300, 200, 100; both handlers
     * rely on index 0 being the newest message.
     */
    private Comparator<Message> messageBigComparator = new Comparator<Message>() {
        @Override
        public int compare(Message message1, Message message2) {
            if(message1.getSortTimeMicrosecond() < message2.getSortTimeMicrosecond()){
                return 1;
            }else if(message1.getSortTimeMicrosecond() > message2.getSortTimeMicrosecond()){
                return -1;
            }else{
                return 0;
            }
        }
    };

    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {
        if(TextUtils.equals(event.name, "event.message.first.page")){
            List<Message> messages = (List<Message>) event.object;
            MessageLog.e(TAG, "receive event " + event.name);
            // A null list, or an empty one before any page was handled, returns false without
            // reaching super.handleEvent.
            if(messages == null || (messages.size() == 0 && isFirst)){
                return false;
            }
            isFirst = false;
            // Sorting a copy leaves the event's own list in its original order.
            List<Message> messageList = new ArrayList<>();
            messageList.addAll(messages);
            Collections.sort(messageList, messageBigComparator);
            dealBcDispatchTargetId(messageList);
            dealDisturbMessageNotice(messageList);
        } else if (TextUtils.equals(event.name, "MPMMIEventBubbleSpanClicked")) {
            recordSpanClick(event);
        }
        return super.handleEvent(event);
    }

    /**
     * Only messages carrying EXT_KEY in their local ext are counted, and the notice built in
     * dealDisturbMessageNotice carries that key, so clicks on that notice are recorded with the
     * conversation's biz type.
     */
    private void recordSpanClick(Event event) {
        Map data = event.data;
        if (data == null) {
            return;
        }
        MessageVO mvo = (MessageVO) data.get("MPMMLMessageVO");
        if (mvo == null) {
            return;
        }
        Message message = (Message) mvo.originMessage;
        if (message == null) {
            return;
        }
        //只匹配免打扰消息通知的点击
        if (message.getLocalExt().containsKey(EXT_KEY)) {
            UTWrapper.recordClick("Page_Chat", CT.Button, "BCchat_MuteNotifications_click", mConversation.getConversationIdentifier().getBizType(), null);
        }
    }

    private void dealBcDispatchTargetId(List<Message> messages){
        // A config value of exactly "1" turns dispatching off; the default "0" or any other value
        // leaves it on.
        String mySwitch = ConfigManager.getInstance().getConfigCenter().getDataConfig(KEY_SWITCH, "0");
        if(TextUtils.equals(mySwitch, "1")){
            MessageLog.e(TAG, " disPatchSwitch return " + mySwitch);
            return;
        }
        EServiceContact eServiceContact = NewByPassImpl.getInstance(mIdentity, mDataSource).getServiceContact(mConversation.getConversationCode());
        // Dispatching happens only for a known contact that does not itself need bypass; a null
        // contact is just logged.
        if(eServiceContact != null && !eServiceContact.needByPass){
            ConversationContext conversationContext = NewByPassImpl.getInstance(mIdentity, mDataSource).getByPassDispatchTargetContext(mConversation.getConversationCode());
            // A cached dispatch context for a target other than this page stops processing; a
            // missing context or one for this page's target continues.
            if(conversationContext != null && !TextUtils.equals(conversationContext.getTargetId(), mTarget.getTargetId())){
                //判断用户当前分流id和缓存id是否相同，如果不相同，不处理
                MessageLog.e(TAG, " dealBcDispatchTargetId contains :" + conversationContext.getTargetId());
                return;
            }
            Message message = null;
            // Walks newest first, skipping type 118 messages and any sent by the current user id,
            // to pick the newest message from the other side; with [mine, A, B] it picks A.
            for(Message item : messages){
                if(item.getMsgType() == 118){
                    continue;
                }
                //非当前用户发的消息
                if(!TextUtils.equals(item.getSender().getTargetId(), "" + mIAccount.getUserId())){
                    message = item;
                    break;
                }
            }
            if(message == null){
                return;
            }
            long currentTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            // The threshold is read from config as a string; an unparsable value is logged and the
            // default 15552000000 is kept.
            String sDur = ConfigManager.getInstance().getConfigCenter().getDataConfig(KEY_TIME,"15552000000");
            MessageLog.e(TAG, " orange durTime " + sDur);
            long dur = 15552000000L;
            try {
                dur = Long.parseLong(sDur);
            }catch (Exception e){
                e.printStackTrace();
                MessageLog.e(TAG, e);
            }
            // Compared against current time minus the message's send time: a difference greater
            // than the threshold stops here, while an equal one still proceeds.
            if(currentTime - message.getSendTime() > dur){
                MessageLog.e(TAG, " currentTime " + currentTime + " sendTime " + message.getSendTime() + " dur " + dur);
                return;
            }
            String targetId = message.getSender().getTargetId();
            String sendNick = ValueUtil.getString(message.getExt(), "sender_nick");
            // Both nicks are reduced to their main account id, so a message from another
            // sub-account under the user's own main account counts as the user's own and leaves
            // the context unchanged.
            String mainUserNick = AccountUtils.getMainAccountId(mIAccount.getLongNick());
            String mainMsgNick = AccountUtils.getMainAccountId(sendNick);
            //判断如果是当前用户则跳过
            if(android.text.TextUtils.equals(mainUserNick,mainMsgNick)){
                MessageLog.e(TAG, " changeConversationContext message  mainUserNick is equals ");
                return;
            }
            // Re-points the conversation's split context at the chosen sender, keeping the
            // conversation's target type.
            NewByPassImpl.getInstance(mIdentity, mDataSource).newChangeConversationContext(mConversation, targetId,
                    mConversation.getConversationIdentifier().getTarget().getTargetType());
        }else{
            MessageLog.e(TAG, "eServiceContact is null");
        }
    }

    private void dealDisturbMessageNotice(List<Message> messages){
        if(mConversation != null && mConversation.getRemindType() != 0){
            //本地免打扰设置（备注：如果免打扰状态，不展示任何提示）
            MessageLog.e(TAG, "  return remindType is " + mConversation.getRemindType());
            return;
        }
        // Gated by a sampling switch read from the "mpm_data_switch" config group; when it is off
        // nothing is inserted.
        boolean switchNotice = ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", KEY_NOTICE_SWITCH, 0L);
        if(!switchNotice){
            MessageLog.e(TAG, " dealDisturbMessageNotice return ");
            return;
        }
        int noticeSize = 5;
        if(messages.size() < noticeSize){
            //拉到消息条数小于5，则不展示
            return;
        }
        // index ends as the position of the user's newest own message, or the list size when the
        // user sent none, so it counts the newer messages in front of it; 8 messages with the
        // user's latest at position 3 give 3 and no notice, while none gives 8 and a notice.
        int index = messages.size();
        for(int i = 0;i < messages.size();i++){
            Message item = messages.get(i);
            if(TextUtils.equals(item.getSender().getTargetId(), "" + mIAccount.getUserId())){
                index = i;
                break;
            }
        }
        if(index < noticeSize){
            return;
        }
        String turn = "当前商家消息较多，为了防止您被打扰，您可以前往设置开启免打扰>>";
        ActivePart part = new ActivePart();
        // The highlighted link span starts at character 25 of the text and covers 7 characters, so
        // changing the text means moving these offsets.
        part.index = 25;
        part.length = 7;
        part.color = Color.parseColor("#FF5000");
        // Environment type 0 selects the online settings page; any other type uses the other page.
        boolean online = Env.getType() == 0;
        String uri = online ? ONLINE_PROFILE_URL : PRE_PROFILE_URL;
        String targetType = "3";
        String targetId = mConversation.getConversationIdentifier().getTarget().getTargetId();
        String targetNick = NewConversationExtUtil.getUserNick(mConversation);
        String bizType = mConversation.getConversationIdentifier().getBizType();
        String goalTargetNick = NewConversationExtUtil.getUserNick(mConversation);
        String goalTargetType = "3";
        String goalTargetId = mConversation.getConversationIdentifier().getTarget().getTargetId();
        String identifier = mIdentity;
        // The settings page receives this conversation's target as both the current and the goal
        // target, with target type "3" for both.
        uri = Uri.parse(uri).buildUpon().appendQueryParameter("targetType", targetType)
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("targetNick", targetNick)
                .appendQueryParameter("bizType", bizType)
                .appendQueryParameter("goalTargetNick", goalTargetNick)
                .appendQueryParameter("goalTargetType", goalTargetType)
                .appendQueryParameter("goalTargetId", goalTargetId)
                .appendQueryParameter("identifier", identifier).build().toString();
        part.url = uri;
        Message message = NewMessageBuilder.createSystemMessage(turn,null,Arrays.asList(part),mConversation.getConversationCode());
        // The marker lets recordSpanClick tell this notice apart from other system messages.
        message.getLocalExt().put(EXT_KEY, "1");
        long time = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
        message.setSendTime(time);
        // Sort time is the send time times 1000, placing the notice at the current moment among
        // messages ordered by microsecond sort time.
        message.setSortTimeMicrosecond(time * 1000L);
        if(mMessageFlowComponent != null){
            // The exposure is recorded only when the notice was actually handed to the flow; if
            // the flow component has not been delivered yet, the notice is dropped with a log.
            mMessageFlowComponent.sendMemoryMessage(message);
            recordMessageExpose();
        }else{
            MessageLog.e(TAG, " mMessageFlowComponent is null ");
        }
    }

    private void recordMessageExpose() {
        UTWrapper.recordExpose("Page_Chat", "BCchat_MuteNotificationsTips_show", mConversation.getConversationIdentifier().getBizType(), null);
    }

    private static void logSubscribeError(Throwable throwable) throws Exception {
        MessageLog.e(TAG, throwable.toString());
    }

    /**
     * Filled asynchronously by the subscription made in componentWillMount and read when a notice
     * is shown.
     */
    private MessageFlowContract.IMessageFlow  mMessageFlowComponent;

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Clears the cached dispatch context for this conversation, the same context
        // dealBcDispatchTargetId checks before switching.
        NewByPassImpl.getInstance(mIdentity, mDataSource).clearConversationContext(mConversation.getConversationCode());
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        //获取messageflow
        mDisposables.add(observeComponentById("DefaultMessageFlowComponent",MessageFlowContract.IMessageFlow.class)
                .subscribe(messageFlow -> mMessageFlowComponent = messageFlow, BcDisturbNoticeAndBypassFeature::logSubscribeError));
        //bc系统分流相关
        MessageLog.e(TAG, "componentWillMount");
        final IByPassService byPassService = GlobalContainer.getInstance().get(IByPassService.class,mIdentity,mDataSource);
        if(byPassService != null){
            // Params go through BcPassParser before the bypass check receives them; both steps run
            // only when a bypass service is registered for this identity and data source.
            BcPassParser.parser(mParam);
            byPassService.checkNeedByPass(mParam, mConversation);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
