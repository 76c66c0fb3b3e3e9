/*
 * Default per-conversation view rules for chat messages: message direction, quoting,
 * audio-to-text, read-status correction and read/unread labels. The constructor looks up the
 * account for the identifier and caches its user id as a string. getMessageDirection and
 * isAtMeMessage compare message senders and @-targets against that account, while the quote and
 * audio checks read config switches. Most read-status hooks return fixed defaults, which
 * subclasses such as CCMessageViewConfigAdapter override.
 */
package com.taobao.message.chat.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.wx.utils.MsgFeatureUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public class MessageViewConfigAdapter implements IMessageViewConfigService {
    protected final String identifier;
    /**
     * String form of the account user id, compared against sender target ids; it stays null when
     * no account exists for the identifier.
     */
    private String accountUserId;
    protected final String bizType;

    public MessageViewConfigAdapter(String identifier, String bizType){
        this.identifier = identifier;
        this.bizType = bizType;
        account = AccountContainer.getInstance().getAccount(identifier);
        if (account != null) {
            accountUserId = String.valueOf(account.getUserId());
        }
    }

    private static final String TAG = "MessageViewConfigAdapter";
    private IAccount account;

    private boolean isAtMeMessage(TextMsgBody textMsgBody, IAccount account) {
        // True only when some @-target matches both the account's user id and its target type.
        if (!CollectionUtil.isEmpty(textMsgBody.getAtids())) {
            List<Target> atList = textMsgBody.getAtids();
            for (Target target : atList) {
                if (TextUtils.equals(target.getTargetId(), String.valueOf(account.getUserId())) && TextUtils.equals(target.getTargetType(), String.valueOf(account.getTargetType()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public NewMessageExtUtil.Direction getMessageDirection(ConversationIdentifier conversationIdentifier, Message message) {
        // Without an account, the direction value already stored on the message is returned as is.
        if(account==null){
            return NewMessageExtUtil.Direction.valueOf(NewMessageExtUtil.getDirection(message));
        }
        if(NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.SEND.getValue()) {
            return NewMessageExtUtil.Direction.SEND;
        }
        // A message not already marked as sent counts as sent when its sender id equals the
        // account's long nick or user id. The direction is then written back, so the next call
        // returns at the stored-SEND check.
        String targetId = message.getSender().getTargetId();
        if (account.getLongNick().equals(targetId) || TextUtils.equals(accountUserId, targetId)) {
            NewMessageExtUtil.setDirection(message, NewMessageExtUtil.Direction.SEND);
            return NewMessageExtUtil.Direction.SEND;
        } else {
            return NewMessageExtUtil.Direction.RECEIVE;
        }
    }

    @Override
    public boolean isCanQuote(IAccount account, Message message, TextMsgBody textMsgBody, ConversationIdentifier conversationIdentifier) {
        // Quoting is offered only in group conversations ("G"), only for @all or @me text, and
        // only while "disableQuote" stays "0". The sender must be someone other than this account,
        // and a differing id or a differing type counts as another sender.
        if (conversationIdentifier.getEntityType().equals("G")) {
            if (textMsgBody.isAtAll() || isAtMeMessage(textMsgBody, account)) {
                if (!TextUtils.equals(message.getSender().getTargetId(), String.valueOf(account.getUserId())) || !TextUtils.equals(message.getSender().getTargetType(), String.valueOf(account.getTargetType()))) {
                    if (ConfigCenterManager.getBusinessConfig("disableQuote", "0").equals("0")) {//引用开关默认为0开
                        if (MessageLog.isDebug()) {
                            MessageLog.d("quote", textMsgBody.getText() + " >>> setCanQuote true");
                        }
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Override
    public boolean isEnableQuote(IAccount account, Message message, TextMsgBody textMsgBody, ConversationIdentifier conversationIdentifier) {
        // Unlike isCanQuote, this checks only the "disableQuote" switch and ignores conversation
        // type, mentions and sender.
        if (ConfigCenterManager.getBusinessConfig("disableQuote", "0").equals("0")) {//引用开关默认为0开
            if (MessageLog.isDebug()) {
                MessageLog.d("quote", textMsgBody.getText() + " >>> setCanQuote true");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowAudioText() {
        // Both switches must be "1": the default config "audio_auto_audio2text" and the business
        // config "enable_audio2text", which falls back to the default config
        // "audio_enable_audio2text".
        String audio2TextConfig = Env.getDefaultConfig("audio_auto_audio2text", "0");
        String isOpenBusiness = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("enable_audio2text", Env.getDefaultConfig("audio_enable_audio2text", "0"));
        return "1".equals(isOpenBusiness) && "1".equals(audio2TextConfig);
    }

    @Override
    public boolean enableAudioAutoPlay() {
        return true;
    }

    @Override
    public boolean needReadStatusCorrecting(Message message) {
        // Only im_bc conversations are corrected; every other biz type returns false.
        if (TextUtils.equals("im_bc",bizType)) { //im_bc业务
            //消息支持真实已读特性时不需要纠错
            String msgFeature = "";
            boolean containsKey = message.getExt().containsKey("bizDataExt");
            // When the bizDataExt key is present, the feature comes from its unfix_readflag, and
            // msg_ext_info is never consulted, even if the bizDataExt value is null. Otherwise
            // msg_ext_info.msg_feature is used, and msgFeature stays empty when that map is
            // absent.
            if(containsKey){
                JSONObject bizDataExt = (JSONObject) message.getExt().get("bizDataExt");
                if(null != bizDataExt){
                    msgFeature = bizDataExt.getString("unfix_readflag");
                }
            }else{
                Map<String, Object> msgExtInfo = ValueUtil.getMap(message.getExt(), "msg_ext_info");
                if (msgExtInfo != null) {
                    msgFeature = (String) msgExtInfo.get("msg_feature");
                }
            }
            boolean isRealReadStatus = MsgFeatureUtil.isMsgRealReadedFeatureEnable(msgFeature);
            // Correction is needed exactly when the message does not report the real-read feature.
            return !isRealReadStatus;
        }
        return false;
    }

    @Override
    public boolean showReadStatus(Message message) {
        return false;
    }

    @Override
    public void setReadUnreadText(Message message, MessageVO vo, ConversationIdentifier conversationIdentifier) {
        // readStatus 1 sets the read label; any other value, including 0, sets the unread label,
        // and the other field is left as it was.
        if(vo.readStatus == 1){
            vo.readText = "已读";
        }else{
            vo.unReadText = "未读";
        }
    }

    @IMessageViewConfigService.AudioPlayMode
    @Override
    public int getAudioPlayMode(){
        return 0;
    }

    @Override
    public boolean enableReadStatus(int messageType, Message message) {
        return false;
    }


}
