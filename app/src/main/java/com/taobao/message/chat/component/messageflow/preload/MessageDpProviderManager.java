/*
 * Hands out message data providers for conversations unless an Orange switch turns ahead-of-time
 * loading off. Each provider is built through MessageDataProviderBuilder with this instance's
 * identity, a DpScheduler over one single-thread executor shared by every instance, and a
 * valid-timestamp taken from the conversation's biz type. The switch is read once per instance, on
 * the first isDowngrade call, and cached afterwards, so the first getMessageDataProvider call
 * triggers that read.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.chat.component.messageflow.dp.DpScheduler;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProviderBuilder;
import com.taobao.message.chat.util.SingleHandlerThreadExecutor;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.orange.OrangeConfig;

public class MessageDpProviderManager implements IMessageDpProvider {

    private static final String TAG = "MessageDpProviderManager";
    private  String mIdentity;
    /**
     * Created once in the static block and shared by all instances, so the DpScheduler of every
     * provider built here runs on the same "UIThreadPool" thread.
     */
    private static volatile SingleHandlerThreadExecutor singlePool;
    public static final String ORANGE_CONFIG_BUSINESS = "mpm_business_switch";
    private static final String ORANGE_CONFIG_KEY_LOAD_MESSAGE_ahead = "mpm_load_message_ahead";

    /**
     * true  降级  提前加载message消息
     * false  不降级 提前加载message消息
     */
    boolean isDowngrade = false;
    /**
     * Set before the config is read and never reset, so Orange changes after the first call are
     * ignored for this instance's lifetime.
     */
    boolean isRequest = false; // 是否请求过isDowngrade

    static {
        singlePool = new SingleHandlerThreadExecutor("UIThreadPool");
    }

    public MessageDpProviderManager(String mIdentity) {
        this.mIdentity = mIdentity;
    }

    @Override
    public void init() {

    }

    @Override
    public MessageDataProvider getMessageDataProvider(Conversation conversation) {
        // Callers get null instead of a provider whenever the switch reports a downgrade.
        if ( isDowngrade()){
            return null;
        }
        boolean isBCSkipMergeOpt = false;
        // Only the im_bc channel can skip merging; every other channel passes false.
        if ("im_bc".equals(conversation.getChannelType())){
            // The default "1" means that when no business config is set, im_bc messages are not
            // merged.
            if ("1".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("bcSkipMergeOpt", "1"))) { // BC 服务器返回的消息不合并
                isBCSkipMergeOpt = true;
            }
        }

        // When the conversation has no identifier, null is passed as the biz type to
        // getValidTimeStamp.
        return MessageDataProviderBuilder.getInstance().createMessageDataProvider(conversation, isBCSkipMergeOpt, mIdentity, conversation.getChannelType(),
                new DpScheduler(singlePool),MessageDataProvider.getValidTimeStamp(conversation.getConversationIdentifier() != null ? conversation.getConversationIdentifier().getBizType() : null));
    }

    @Override
    public void preloadMessage(String conversationId, String channelType, MessageDataProvider provider) {

    }

    @Override
    public void recycleMessageDataProvider(MessageDataProvider messageDataProvider) {

    }

    @Override
    public boolean isDowngrade() {
        // 只在首次调用时读取 orange 配置，之后返回缓存结果
        if (isRequest) {
            return isDowngrade;
        }
        isRequest = true;
        String closeType = OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_BUSINESS, ORANGE_CONFIG_KEY_LOAD_MESSAGE_ahead, "1"); // 1 不降级
        // Only the exact value "1" keeps loading on; any other configured value, e.g. "0", turns
        // on the downgrade.
        if ("1".equals(closeType)) {
            this.isDowngrade = false;

            MessageLog.e(TAG, " ahead  load message  " + " isDowngrade false--打开" );
        } else {
            this.isDowngrade = true;

            MessageLog.e(TAG, " ahead load  message " + " isDowngrade true--关闭");
        }
        return isDowngrade;
    }

    @Override
    public void clearAllDp() {

    }

    @Override
    public void countDpRate(Conversation conversation, String isDpHit) {

    }
}
