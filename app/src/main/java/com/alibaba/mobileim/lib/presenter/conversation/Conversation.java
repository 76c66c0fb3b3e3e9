package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IOfflineMsg;
import com.alibaba.mobileim.channel.message.MsgFeatureUtil;
import com.alibaba.mobileim.channel.upload.UploadManager;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.HandlerInstance;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.IYWSecurityListener;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationDraft;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageLoader;
import com.alibaba.mobileim.conversation.YWMessageSender;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWSecurityMessageSender;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.message.IMessagePresenter;
import com.alibaba.mobileim.lib.presenter.message.MessageList;
import com.alibaba.mobileim.lib.presenter.message.MessageLoader;
import com.alibaba.mobileim.lib.presenter.message.MessagePresenter;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.mobileim.monitor.msgstruturedlog.MsgStructuredLogUtil;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.IMSyncRunInMainThread;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.OriginalImageRelatedProcesser;
import com.alibaba.mobileim.utility.PinYinUtil;
import com.alibaba.mobileim.utility.custommsg.DeviceMsgPProcesser;
import com.alibaba.mobileim.xplugin.support.CreatorUtil;
import com.alibaba.mobileim.xplugin.support.IXDeviceInfoHelper;
import com.alibaba.openim.core.R;
import com.alibaba.util.MessageShowTypeProtocolProcesser;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.FirstTimeUtil;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.UIHandler;
import com.alibaba.wxlib.util.WXFileTools;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conversation extends YWConversation implements ISearchable<String>, IAMPFeature, IConversation,
        Comparable<Conversation> {

    private static final long TIME_MONTH = 60 * 60 * 24 * 30;
    private static final int RELOAD_COUNT = 20;
    public static final String DINGDONG_EVENT = "com.alibaba.openim.dingdong.EVENT";
    protected static final String ES_FLAG_KEY = "es_flag";
    protected static final String ES_GROPU_KEY = "es_groupid";


    /**
     * 加拼音的分割符
     */
    public static final String SPELL_SPLIT = "\r";

    private static final String TAG = "Conversation";

    protected transient String[] shortNames;

    private String nameSpell;
    private String[] nameSpells;
    private boolean isFirstCharChinese;
    private boolean isFirstCharEnglish;
    private String userId;
    protected CopyOnWriteArraySet<IYWMessageListener> mConversationListeners = new CopyOnWriteArraySet<IYWMessageListener>();
    private Set<IYWSecurityListener> mSercurityListener = new HashSet<IYWSecurityListener>();
    protected Context mContext;
    private boolean isTemp;

    protected IContactManager mContactManager;
    protected static Handler handler = UIHandler.handler;

    public Account mWxAccount;

    protected ConversationModel mConversationModel;
    protected MessageList mMessageList;
    protected IMessagePresenter mMessagePresenter = new MessagePresenter();
    protected IConversationListListener mConversationListListener;
    /**
     * 阿里商家相关数据
     */
    protected EServiceContact eServiceContact = null;
    /**
     * 正在发送的消息
     */
    private Set<YWMessage> mSendingMessageSet = Collections.synchronizedSet(new HashSet<YWMessage>());

    private IXDeviceInfoHelper deviceInfoHelper = CreatorUtil.createDeviceInfoHelper();

    protected Conversation(Account account, IConversationListListener conversationListListener, ConversationModel conversationModel, Context context) {
        this.mConversationModel = conversationModel;
        this.mConversationListListener = conversationListListener;
        mContactManager = account.getContactManager();
        this.mContext = context;
        this.mWxAccount = account;
        this.mMessageList = new MessageList(mContext, account, mConversationModel.getConversationId(), getConversationType());
        this.mMessageList.addListener(mListener);
    }

    protected IYWMessageLifeCycleListener getMessageLifeCycleListener() {
        return mWxAccount.getConversationManager().getMessageLifeCycleListener();
    }

    public boolean isSendingMessage(YWMessage msg) {
        return mSendingMessageSet.contains(msg);
    }

    public boolean sendingMessageFinished(YWMessage msg) {
        return mSendingMessageSet.remove(msg);
    }

    protected IMessagePresenter.IMessageListener mListener = new IMessagePresenter.IMessageListener() {

        @Override
        public boolean onItemChanged() {
            for (IYWMessageListener listener : mConversationListeners) {
                WxLog.d(TAG, "@MESSAGE", "onItemChanged, notify UI, listener = " + listener);
                listener.onItemUpdated();
            }
            return mConversationListeners.size() > 0;
        }

        @Override
        public boolean onItemComing() {
            for (IYWMessageListener listener : mConversationListeners) {
                WxLog.d(TAG, "@MESSAGE@RECEIVE", "onItemComing, notify UI, listener = " + listener);
                listener.onItemComing();
            }
            return mConversationListeners.size() > 0;
        }

        @Override
        public boolean onItemUpdated() {
            return false;
        }
    };

    @Override
    public boolean getIsAmpRemind() {
        throw new RuntimeException("should not get remindType not in ampConversation");
    }

    @Override
    public void setIsAmpRemind(boolean isBlackList) {
        throw new RuntimeException("should not set remindType not in ampConversation");
    }

    public MessageList getMessageList() {
        return mMessageList;
    }

    @Override
    public String getLatestContent() {
        return mConversationModel.getContent();
    }

    @Override
    public String[] getContactLids() {
        return mConversationModel.getContactLids();
    }

    @Override
    public int getUnreadCount() {
        return mConversationModel.getUnreadCount() + mConversationModel.getLocalUnreadCount();
    }

    @Override
    public String getConversationId() {
        return mConversationModel.getConversationId();
    }

    @Override
    public String getConversationName() {
        return mConversationModel.getConversationName();
    }

    @Override
    public long getLatestTime() {
        return mConversationModel.getLatestTime();
    }

    @Override
    public long getLatestTimeInMillisecond() {
        return mConversationModel.getLatestTime() * 1000;
    }

    @Override
    public long getLatestOperationTime() {
        return mConversationModel.getLatestOpTime();
    }

    @Override
    public void setLatestOperationTime(long time) {
        this.mConversationModel.setLatestOpTime(time);
    }

    @Override
    public YWConversationType getConversationType() {
        return mConversationModel.getConversationType();
    }

    /**
     * 设置会话类型
     *
     * @param type
     */
    public void setConversationType(YWConversationType type) {
        mConversationModel.setConversationType(type);
    }

    protected void markAllRead(boolean reservemessage) {
        if (mConversationModel.getUnreadCount() > 0 || mConversationModel.getLocalUnreadCount() > 0) {
            mConversationModel.setUnReadCount(0);
            if (!reservemessage) {
                mConversationModel.setLocalUnreadCount(0);
            }
            updateToDB();
        }

        mMessageList.markAllRead();

    }

    public void updateToDB() {
        DataBaseUtils.updateValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mWxAccount.getLid(), "conversationId=?", new String[]{mConversationModel.getConversationId()}, mConversationModel.getContentValues());
    }

    protected void insertToDB() {
        DataBaseUtils.replaceValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mWxAccount.getLid(), mConversationModel.getContentValues());
    }

    protected void insertOrUpdateToDB() {
        DataBaseUtils.insertOrUpdateValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mWxAccount.getLid(), mConversationModel.getContentValues(), "conversationId=?", new String[]{mConversationModel.getConversationId()});
    }

    protected void deleteFromDB() {
        DataBaseUtils.deleteValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mWxAccount.getLid(), "conversationId=?", new String[]{mConversationModel.getConversationId()});

        DataBaseUtils.deleteValue(mContext, Constract.AtMessageRelated.CONTENT_URI, mWxAccount.getLid(), "conversationId=?", new String[]{mConversationModel.getConversationId()});
    }

    public void loadMoreMessage(int count, IWxCallback callback) {
        mMessageList.loadMoreMessage(count, callback);
    }


    public boolean isNoMoreMessage() {
        return mMessageList.isNoMoreMessage();
    }

    @Override
    public boolean isTop() {
        return mConversationModel.getSetTopTime() > 0;
    }

    private static long sLastSetTopTime = System.currentTimeMillis();

    public void setTop(boolean setTop) {
        if (setTop) {
            long time = System.currentTimeMillis() / 1000;
            time = time > sLastSetTopTime ? time : sLastSetTopTime + 1;
            sLastSetTopTime = time;
            // 用于设置置顶时间
            mConversationModel.setSetTopTime(time);
        } else {
            mConversationModel.setSetTopTime(0);
        }
    }

    public ConversationModel getConversationModel() {
        return mConversationModel;
    }

    protected void updateConversation() {
        mConversationListListener.onSelfAdded(this);
    }

    /**
     * 初始化待发送的消息：补全发送人、时间、会话id及扩展信息
     *
     * @param message
     */
    protected void initMessage(YWMessage message) {

        if (message instanceof Message) {
            Message msg = (Message) message;
            if (TextUtils.isEmpty(msg.getAuthorId())) {
                msg.setAuthorId(AccountUtils.tbIdToHupanId(mWxAccount.getLid()));
                IYWContact contact = mWxAccount.getYwAccount().getContactManager().getContactProfileInfo(mWxAccount.getSid(), mWxAccount.getAppkey());
                if (contact != null) {
                    msg.setAuthorName(contact.getShowName());
                }
                if (TextUtils.isEmpty(msg.getAuthorName())) {
                    msg.setAuthorName(mWxAccount.getShowName());
                }
            } else {
                mConversationModel.setLocalUnreadCount(mConversationModel.getLocalUnreadCount() + msg.getLocalMessageUnreadCount());
            }
            if (msg.getTime() <= 0) {
                msg.setTime(mWxAccount.getServerTime() / 1000);
            }

            msg.setConversationId(mConversationModel.getConversationId());

            msg.setHasDownload(YWMessageType.DownloadState.success);
            if (!msg.getIsLocal()) {
                msg.setHasSend(YWMessageType.SendState.sending);
            }
            //商家传给我们的扩展信息，
            if (this.eServiceContact != null && (!this.eServiceContact.isNeedByPass(mContactManager) || eServiceContact.getGroupId() >= 1)) {
                WxLog.d(TAG, "@MESSAGE@SEND", "eServiceContact =" + eServiceContact.toString());
                if (eServiceContact.isNeedByPass(mContactManager)) {
                    msg.addMsgExInfo(ES_FLAG_KEY, String.valueOf(1));
                } else {
                    msg.addMsgExInfo(ES_FLAG_KEY, String.valueOf(0));
                }
                if (eServiceContact.getGroupId() >= 1) {
                    msg.addMsgExInfo(ES_GROPU_KEY, String.valueOf(eServiceContact.getGroupId()));
                }
            }

            if (!msg.getIsLocal() && !TextUtils.isEmpty(mFengliuData) && eServiceContact != null) {
                JSONObject ob = null;
                String shopordere = null;
                try {
                    ob = new JSONObject(mFengliuData);
                    shopordere = ob.optString("itemId");
                    shopordere = TextUtils.isEmpty(shopordere) ? null : shopordere;
                    String orderId = ob.optString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        shopordere = orderId;
                    }
                    String shopId = ob.optString("shopId");
                    if (!TextUtils.isEmpty(shopId)) {
                        shopordere = shopId;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(shopordere)) {
                    //没有进入过指定的店铺，需要进入时带上相应的信息
                    try {
                        String authorName = ob.optString("dispatchedNick");
                        long expired = ob.optLong("expired");
                        if (!TextUtils.isEmpty(authorName) && expired > 0) {
                            authorName = AccountUtils.getMainAccouintId(authorName);
                            long time = mWxAccount.getServerTime();
                            
                            SharedPreferences sp = IMPrefsTools.getPreferences(
                                    IMChannel.getApplication(), "BY_PASS_PREFS");
                            String prevShopInfo = sp.getString(authorName, "");
                            boolean needUpdate = false;
                            if (TextUtils.isEmpty(prevShopInfo)) {
                                needUpdate = true;
                            } else {
                                String[] pair = prevShopInfo.split("_");
                                // 记录格式不对时不更新
                                if (pair != null && pair.length == 2) {
                                    String prevShopId = pair[0];
                                    long prevTime = Long.parseLong(pair[1]);
                                    if (!shopordere.equals(prevShopId) || //shopordere与上次不同
                                            time - prevTime > expired * 1000 || //是否超时
                                            IMChannel.DEBUG) {
                                        needUpdate = true;
                                    }
                                }
                            }
                            if (needUpdate) {
                                msg.setMsgExInfo("enter_shop_info", mFengliuData);
                                mFengliuData = null;

                                SharedPreferences.Editor editor = sp.edit();
                                String record = shopordere+"_"+time;
                                editor.putString(authorName, record);
                                editor.commit();
                                WxLog.d(TAG, "@MESSAGE@SEND", "put enter_shop_info:"+mFengliuData);
                            }
                        }
                    } catch (Throwable e){
                        WxLog.e(TAG, e.getMessage(), e);
                    }
                }
            }

            String feedbackAccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
            if (!TextUtils.isEmpty(feedbackAccount) && feedbackAccount.equals(msg.getConversationId())) {
                Map<String, String> msgExMap = msg.getMsgExInfo();
                JSONObject feedbackInfo = new JSONObject();

                try {
                    feedbackInfo.put("msg_id", msg.getMsgId());
                    feedbackInfo.put("msg_type", msg.getSubType());
                    feedbackInfo.put("message", msg.getContent());
                    feedbackInfo.put("send_time", msg.getTime());
                    feedbackInfo.put("send_id", msg.getAuthorId());

                    if (msgExMap != null && msgExMap.get("parent_id") != null) {
                        feedbackInfo.put("parent_id", msgExMap.get("parent_id"));
                        msgExMap.remove("parent_id");
                    }

                    if (deviceInfoHelper != null) {
                        Map<String, String> deviceInfo = deviceInfoHelper.getDeviceInfo(IMChannel.getApplication());
                        String customInfo = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FbCustomInfo");

                        if (!TextUtils.isEmpty(customInfo)) {
                            try {
                                JSONObject fbInfoObj = new JSONObject(customInfo);
                                deviceInfo.put("feedback_message_attri", fbInfoObj.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (deviceInfo != null && deviceInfo.size() > 0) {
                            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                                feedbackInfo.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                    //0：ANDROID
                    feedbackInfo.put("os", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                msg.addMsgExInfo("feedback_info", feedbackInfo.toString());
            }

            WxLog.d(TAG, "@MESSAGE@SEND", "init message, msgId = " + msg.getMsgId() + ", authorId =" + msg.getAuthorId()
                    + ", time=" + msg.getTime()
                    + ", conversationId=" + msg.getConversationId());
        }
    }

    public void checkMsgUpdateStatusFromDB(YWMessage entity) {
        String whereClause = new String("messageId=? and sendId=? and conversationId=?");
        String lid = mWxAccount.getLid();
        String[] selectionArgs = new String[]{String.valueOf(entity.getMsgId()),
                entity.getAuthorId(), entity.getConversationId()};
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(
                    YWChannel.getApplication(), Constract.Messages.CONTENT_URI, lid,
                    null, whereClause, selectionArgs, "time asc, _id asc  limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                Message msg = new Message(cursor);
                ((Message) entity).setPreviewUrl(msg.getImagePreUrl());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public void updateToDB(Message message) {
        if (IMMessageUtil.isTransParentMessage(message)) {
            return;
        }
        WxLog.d(TAG, "@MESSAGE@SEND", "updateToDB, msgId = " + message.getMsgId());
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(), "messageId=? and sendId=? and conversationId=?", new String[]{String.valueOf(message.getMsgId()),
                message.getAuthorId(),
                message.getConversationId()}, message.getContentValues());
    }

    /**
     * 将消息与阅读相关的信息存到数据库
     *
     * @param message
     */
    public void updateMsgReallyReadFlagToDB(Message message) {
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(), "messageId=? and conversationId=?",
                new String[]{String.valueOf(message.getMsgId()), message.getConversationId()}, message.getMsgReallyFlagContentValue());
    }

    public boolean onPushMessage(List<IMsg> entityList, long timestamp, int unreadCount, int type, boolean playSound) {
        if (entityList != null && entityList.size() > 0) {
            WxLog.d(TAG, "@MESSAGE@RECEIVE", "timeStamp = " + timestamp);
            int needUpdateUnReadCount = entityList.size();// 需要更新的未读消息的数量，默认情况下，是本次收到的消息数量
            if (mMessageList.onPushMessage(getConversationId(), entityList)) {

                WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessage: " + entityList.toString());

                Iterator<IMsg> it = entityList.iterator();
                while (it.hasNext()) {
                    IMsg entity = it.next();

                    showAudio2TextHint(entity);

                    if (!IMMessageUtil.isNotify(entity, timestamp, mWxAccount.getLid())) { // 不需要通知的消息不计入未读
                        needUpdateUnReadCount--;
                        if (entity.getSubType() == WXType.WXTribeMsgType.updateMemberNick.getValue()) {
                            it.remove();
                        }
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgId = "+entity.getMsgId() + ", onPushMessage Not counting unread, msgTime = " + entity.getTime());
                    }

                    if (entity.getSecurityTips() != null && entity.getSecurityTips().size() > 0) {
                        needUpdateUnReadCount -= entity.getSecurityTips().size(); //安全提示不计数
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgId = "+entity.getMsgId() + ", onPushMessage msg has SecurityTips");
                    }
                }

                if (entityList != null && entityList.size() > 0 && entityList.get(0) instanceof IOfflineMsg) {
                    IOfflineMsg offlineMsg = (IOfflineMsg) entityList.get(0);
                    if (offlineMsg.isOffline()) {
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgId = "+offlineMsg.getMsgId() + ", is offline msg");
                        return true;
                    }
                }
                WxLog.d(TAG, "@MESSAGE@RECEIVE", "unReadCount = " + unreadCount + " size = " + needUpdateUnReadCount + " conversaionModel.unreadCount = " + mConversationModel.getUnreadCount());
                if (unreadCount < 0) {
                    mConversationModel.setUnReadCount(mConversationModel.getUnreadCount() + needUpdateUnReadCount);
                } else {
                    mConversationModel.setUnReadCount(unreadCount);
                }

                return true;
            }
        }
        return false;
    }

    private void showAudio2TextHint(IMsg entity) {
        Message msgEntity = mMessageList.unpackMsg(entity);
        showAudio2TextHint(msgEntity);
    }

    /**
     * 当收到音频转文本消息展示提示消息
     *
     * @param msgEntity
     */
    private void showAudio2TextHint(Message msgEntity) {
        if (YWAPI.getYWSDKGlobalConfig().enableRecognizeAudio2Text(mWxAccount.getUserContext())) {
            boolean isAutoSpeech2text = YWAPI.getYWSDKGlobalConfig().enableAutoRecognizeAudio2Text();
            if (msgEntity.getSubType() == 2 && (IMChannel.getAppId() == 2 || IMChannel.getAppId() == 1) && !TextUtils.isEmpty(((YWAudioMessageBody) msgEntity.getMessageBody()).getAudioText())) {
                YWMessage tipMsg;
                if (isAutoSpeech2text && FirstTimeUtil.isFirstTimeAfterInstallation(FirstTimeUtil.FirstTimeAction.AUDIO2TEXT_ON)) {//音转文本功能开启，首次提示
                    tipMsg = YWMessageChannel.createLocalSystemMessage(mContext.getString(R.string.close_audio_to_text));
                    ((Message) tipMsg).setTime(msgEntity.getTime());
                    sendMessage(tipMsg, 10, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            sendScrollToBottomBroadcast();
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onProgress(int i) {
                        }
                    });
                } else if (!isAutoSpeech2text && FirstTimeUtil.isFirstTimeAfterInstallation(FirstTimeUtil.FirstTimeAction.AUDIO2TEXT_OFF)) {//音转文本功能关闭，首次提示
                    tipMsg = YWMessageChannel.createLocalSystemMessage(mContext.getString(R.string.long_click_to_transfer_audio_to_text));
                    ((Message) tipMsg).setTime(msgEntity.getTime());
                    sendMessage(tipMsg, 10, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            sendScrollToBottomBroadcast();
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onProgress(int i) {
                        }
                    });
                }

            }
        }

    }

    private void sendScrollToBottomBroadcast() {
        Intent intent = new Intent("ACTION_SCROLL_TO_BOTTOM");
        intent.putExtra("cvsId", getConversationId());
        intent.putExtra("ignoreInterval", true);
        LocalBroadcastManager.getInstance(IMChannel.getApplication()).sendBroadcast(intent);
    }

    protected boolean onPushContactSysMessage(List<SystemMessage> entityList) {
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "onPushSysMessage, unreadCount = " + mConversationModel.getUnreadCount());
        }
        return mMessageList.onPushContactSysMessage(getConversationId(), entityList, mConversationModel.getUnreadCount());
    }

    public boolean onPushSysMessage(List<SystemMessage> entityList, int count, boolean playSound) {
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "onPushSysMessage, unreadCount = " + mConversationModel.getUnreadCount());
        }
        if (mMessageList.onPushSysMessage(getConversationId(), entityList, mConversationModel.getUnreadCount())) {
            // 修改未读数目
            mConversationModel.setUnReadCount(mConversationModel.getUnreadCount() + entityList.size());

        }
        // 用最后一条系统消息更新ConversationModel
        updateSysConversation(entityList.get(entityList.size() - 1), entityList.size(), playSound, count, mConversationModel.getUnreadCount());
        return true;
    }

    protected boolean onPushMessage(List<IMsg> entityList, long timestamp, int count, boolean playSound) {
        return onPushMessage(entityList, timestamp, -1, count, playSound);

    }

    /**
     * 用消息列表中的最新消息更新Conversation Model内容
     */
    public IMsg updateConversation(int count, boolean remindType, int type, int unreadCount) {
        IMsg entity = (IMsg) mMessageList.getLastestMsg();
        if (entity == null || entity.getSubType() == WXType.WXTribeMsgType.updateMemberNick.getValue()) {
            return null;
        }
        YWIMCore core = YWAPI.createIMCore(mWxAccount.getSid(), mWxAccount.getAppkey());
        long latestTime = mConversationModel.getLatestTime();
        long messageTime = entity.getTime();
        WxLog.e("hj", "latestTime " + latestTime + " messageTime " + messageTime);
        boolean noLastRct = MsgFeatureUtil.isNoLastRct(entity);
        if (messageTime >= latestTime && !noLastRct) {
            mConversationModel.setContent(IMUtil.getContent((YWMessage) entity, mWxAccount.getSid(), mConversationModel.getConversationType(), core));
            mConversationModel.setLastestMessage((YWMessage) entity);
            mConversationModel.setMessageTime(messageTime);
            mConversationModel.setLatestAuthorId(entity.getAuthorId());
            mConversationModel.setLatestAuthorName(entity.getAuthorName());

            //群@消息
            if (getConversationType() == YWConversationType.Tribe || getConversationType() == YWConversationType.AMPTribe) {
                YWMessage oldAtMsg = getLatestUnreadAtMsg();
                if (oldAtMsg == null || oldAtMsg.getAtFlag() != 1
                        || entity.getAtFlag() == 1) { //最新@消息不能替换@我的消息
                    if (entity.getAtFlag() > 0
                            && !entity.isAtMsgHasRead()
                            && !entity.getAuthorId().equals(mWxAccount.getLid())) {

                        ITribeConversation tribeconv = (ITribeConversation) this;
                        tribeconv.setLatestUnreadAtMessage((YWMessage) entity);
                        tribeconv.setLatestUnreadAtMsgId(entity.getMsgId());

                        tribeconv.setHasUnreadAtMsg(true);
                    }
                }
            }
        }

        WxLog.d(TAG, "bNotify:" + (remindType && count > 0) + "needNotify:" + mConversationListeners.size());
        LogHelper.d("im@msgrecv", "[MsgRecv-updateConversation]bNotify:" + (remindType && count > 0) + "needNotify:" + mConversationListeners.size());
        return entity;
    }

    protected IMsg updateContactSysConversation(int count, boolean remindType, int type, int unreadCount, Message entity) {
        if (entity != null) {
            long latestTime = mConversationModel.getLatestTime();
            long messageTime = entity.getTime();
            if (messageTime >= latestTime) {
                //消息表的内容变化，修改会话model中的内容
                if (TextUtils.equals(getConversationId(), "sysfrdreq")) {
                    if (entity instanceof YWSystemMessage) {
                        String msg = entity.getContent();
                        String lid = AccountUtils.getShortUserID(entity.getAuthorId());
                        if (!TextUtils.isEmpty(msg)) {
                            mConversationModel.setContent(lid + mContext.getString(R.string.ask_to_add_yout_as_friend) + ":" + msg);
                        } else {
                            mConversationModel.setContent(lid + mContext.getString(R.string.ask_to_add_yout_as_friend));
                        }
                    }
                } else {
                    if (TextUtils.equals(getConversationId(), "sysTribe")) {
                        mConversationModel.setContent(IMUtil.getContent(entity, mWxAccount.getSid(), this.getConversationType()));
                    } else {
                        mConversationModel.setContent(IMUtil.getContent(entity, mWxAccount.getSid(), this.mConversationModel.getConversationType()));
                    }
                }
                mConversationModel.setLastestMessage(entity);
                mConversationModel.setMessageTime(messageTime);
                mConversationModel.setLatestAuthorId(entity.getAuthorId());
                mConversationModel.setLatestAuthorName(entity.getAuthorName());

            }
        }

        WxLog.d(TAG, "bNotify:" + (remindType && count > 0) + "needNotify:" + mConversationListeners.size());
        LogHelper.d("im@msgrecv", "[MsgRecv-updateConversation]bNotify:" + (remindType && count > 0) + "needNotify:" + mConversationListeners.size());
        return entity;
    }

    /**
     * 接收系统消息后，更新Conversation Model上显示的内容.
     */
    protected IMsg updateSysConversation(YWSystemMessage entity, int count, boolean remindType, int type, int unreadCount) {
        if (entity != null) {
            long latestTime = mConversationModel.getLatestTime();
            long messageTime = entity.getTime();
            if (messageTime >= latestTime) {
                //消息表的内容变化，修改会话model中的内容
                if (TextUtils.equals(getConversationId(), "sysfrdreq")) {
                    if (entity instanceof YWSystemMessage) {
                        String msg = entity.getContent();
                        String lid = AccountUtils.getShortUserID(entity.getAuthorId());
                        if (!TextUtils.isEmpty(msg)) {
                            mConversationModel.setContent(lid + mContext.getString(R.string.ask_to_add_yout_as_friend) + ":" + msg);
                        } else {
                            mConversationModel.setContent(lid + mContext.getString(R.string.ask_to_add_yout_as_friend));
                        }
                    }
                } else {
                    
                    if (TextUtils.equals(getConversationId(), "sysTribe")) {
                        mConversationModel.setContent(IMUtil.getContent(entity, mWxAccount.getSid(), this.getConversationType()));
                    } else {
                        mConversationModel.setContent(IMUtil.getContent(entity, mWxAccount.getSid(), this.mConversationModel.getConversationType()));
                    }
                }
                mConversationModel.setLastestMessage(entity);
                mConversationModel.setMessageTime(messageTime);
                mConversationModel.setLatestAuthorId(entity.getAuthorId());
                mConversationModel.setLatestAuthorName(entity.getAuthorName());

            }
        }
        WxLog.d(TAG, "bNotify:" + (remindType && count > 0) + "needNotify:" + mConversationListeners.size());
        LogHelper.d("im@msgrecv", "[MsgRecv-updateConversation]bNotify:" + (remindType && count > 0) + "needNotify:" + mConversationListeners.size());
        return entity;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean isTemp) {
        this.isTemp = isTemp;
    }

    @Override
    public void setSyncState(boolean readMsg, IWxCallback callback) {
        mMessageList.setSyncState(readMsg, callback);
    }

    @Override
    public void cancelLoadMessage(String conversationId, Object o, IWxCallback callback) {
        mMessageList.cancelLoadMessage(conversationId, o, callback);
    }

    @Override
    public long getMsgReadTimeStamp() {
        return mConversationModel.getMsgReadTimeStamp();
    }

    @Override
    public void setMsgReadTimeStamp(long readTimeStamp) {
        mConversationModel.setMsgReadTimeStamp(readTimeStamp);
        updateToDB();
    }

    public Message insertMessage(long time) {
        return mMessageList.insertMessage(time, true);
    }

    public Message insertMessageWithContent(long time, List<String> text, int status, int msgtype) {
        return mMessageList.insertMessage(time, text, true, status, msgtype);
    }

    public void onNeedAuthCheck(final long msgId, final String cvsId, final String code) {
        WxLog.d(TAG, "cvsId:" + cvsId + ",mConversationModel.getConversationId():" + mConversationModel.getConversationId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<YWMessage> msgs = mMessageList.getList();
                for (YWMessage msg : msgs) {
                    if (msg.getMsgId() == msgId) {
                        Message m = (Message) msg;
                        m.setHasSend(YWMessageType.SendState.init);
                        updateToDB(m);
                        break;
                    }
                }
                //通知外部处理消息需要验证的问题。
                for (IYWSecurityListener listener : mSercurityListener) {
                    listener.onNeedAuthCheck(msgId, cvsId, code);
                }

            }
        });

    }

    @Override
    public void resetMessage(YWMessage msg) {
        if (msg instanceof Message) {
            Message m = (Message) msg;
            m.setHasSend(YWMessageType.SendState.init);
            updateToDB(m);
        }

    }

    @Override
    public void updateMessage(Message entity, boolean isRefresh) {
        ContentValues contentValues = entity.getContentValues();
        if (isRefresh) {
            contentValues.put("deleted", 1);
        } else {
            contentValues.put("deleted", 0);
        }
        //from msg record to database
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(), "messageId=? and sendId=? and conversationId=?", new String[]{String.valueOf(entity.getMsgId()),
                entity.getAuthorId(),
                entity.getConversationId()}, contentValues);
        if (entity.getAtFlag() > 0) {
            DataBaseUtils.updateValue(mContext, Constract.AtMessageRelated.CONTENT_URI, mWxAccount.getLid(), "msgId=? and conversationId=?", new String[]{String.valueOf(entity.getMsgId()),
                    entity.getConversationId()}, contentValues);
        }
        YWMessage delmsg = null;
        List<YWMessage> list = mMessageList.getList();
        for (YWMessage temp : list) {
            if (temp.getSubType() == -4) {
                delmsg = temp;
                break;
            }
        }
        if (delmsg != null) {
            mMessageList.delMessage((IMsg) delmsg, false);
        }
        if (!isRefresh) {
            mMessageList.addMessage(entity, false);
            mConversationModel.setLatestAuthorId(entity.getAuthorId());
            mConversationModel.setLatestAuthorName(entity.getAuthorName());
            mConversationModel.setContent(IMUtil.getContent(entity, mWxAccount.getSid(), this.getConversationType()));
            mConversationModel.setLastestMessage(entity);
            mConversationModel.setMessageTime(entity.getTime());
            updateConversation();
        }
    }

    @Override
    public void addUnreadCountChangeListener(IUnreadCountChangeListener listener) {
        mConversationModel.addUnreadCountChangeListener(listener);
    }

    @Override
    public void removeUnreadCountChangeListeners(IUnreadCountChangeListener listener) {
        mConversationModel.removeUnreadCountChangeListeners(listener);
    }

    public void sendMessage(YWMessage msg, long timeoutInMilliseconds, IWxCallback callback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new WXRuntimeException("sendMessage 方法必须在UI线程调用");
        }
        if (!(msg instanceof Message)) {
            throw new WXRuntimeException("发送的消息必须通过YWMessageFactory创建");
        }
        WxLog.d(TAG, "@MESSAGE@SEND", "sendMessage, msgId = " + msg.getMsgId() + ", msgType = " + msg.getSubType());
        if (msg.getSubType() == 9) {
            return;
        }

        if (msg.getSubType() == 67) {
            mMessagePresenter.sendAutoReplyRsp(mWxAccount.getWXContext(), msg, timeoutInMilliseconds, callback);
            return;
        }

        IMsg entity = (IMsg) msg;

        if (IMMessageUtil.isTransParentMessage(entity) && !msg.getNeedSave()) {
            WxLog.d(TAG, "@MESSAGE@SEND", "sendMessage, 透出消息不更新DB和UI, msgId = " + msg.getMsgId() + ", msgType = " + msg.getSubType());
            return;
        }
        initMessage(msg);

        String fromFlag = ((Message) msg).getFrom();
        boolean isLocalMsg = !TextUtils.isEmpty(fromFlag) && fromFlag.equals("local");
        if (!isLocalMsg) {
            mSendingMessageSet.add(msg);
        }
        //如果是普通消息
        if (msg.getSubType() != 65360) {
            if(mMessageList.addMessage(msg, true)){//去除重复msg鉴别
                //更新会话，通知会话列表
                updateConversationModel(this, entity);
                updateConversation();
                String parentConversationId = getParentConversationId();
                if (!TextUtils.isEmpty(parentConversationId)) {
                    YWConversation otherConversation = mWxAccount.getConversationManager().getConversation(parentConversationId);
                    if (otherConversation == null) { //如果其他会话不存在，构造一个临时对象
                        otherConversation = mWxAccount.getConversationManager().createTempConversation(parentConversationId, getConversationType().getValue());
                    }
                    if (otherConversation != null && otherConversation instanceof Conversation) {
                        Conversation other = (Conversation) otherConversation;
                        updateConversationModel(other, entity);
                        other.updateConversation();
                    }
                }
            }
        }
    }

    private void updateConversationModel(Conversation conver, IMsg entity) {
        ConversationModel model = conver.getConversationModel();
        model.setLatestAuthorId(entity.getAuthorId());
        model.setLatestAuthorName(entity.getAuthorName());
        model.setContent(IMUtil.getContent((YWMessage) entity, mWxAccount.getSid(), this.getConversationType()));
        model.setLastestMessage((YWMessage) entity);
        model.setMessageTime(entity.getTime());
        WxLog.d(TAG, "@MESSAGE@SEND", "updateConversationModel, msgId = " + entity.getMsgId());
    }

    public void failSendMsg(YWMessage msg, IWxCallback callback, int err, String msg1) {
        String id = msg.getConversationId();
        Message m = (Message) msg;
        m.setHasSend(YWMessageType.SendState.failed);
        mListener.onItemChanged();
        if (!TextUtils.isEmpty(id)) {
            updateToDB(m);
        }
        if (callback != null) {
            callback.onError(err, msg1);
        }
        IYWMessageLifeCycleListener listener = getMessageLifeCycleListener();
        if (listener != null) {
            listener.onMessageLifeFinishSend(this, msg, YWMessageType.SendState.failed);
        }
        sendingMessageFinished(msg);
    }

    public class SendMsgCallback implements IWxCallback {

        protected YWMessage msg;
        private IWxCallback result;
        private Conversation conversation;

        public SendMsgCallback(YWMessage msg, IWxCallback result, Conversation conversation) {
            this.msg = msg;
            this.result = result;
            this.conversation = conversation;
        }

        @Override
        public void onSuccess(Object... datas) {
            YWMessage sentMsg = msg;
            WxLog.d(TAG, "@MESSAGE@SEND", "send msg success, msgId = " + msg.getMsgId() + ", sendState = " + msg.getHasSend());

            ((Message) msg).setHasSend(YWMessageType.SendState.sended);
            if (msg.getSubType() == 65360) {
                MsgPacker packer = MsgPacker.getMsgPacker(mWxAccount.getLid());
                packer.setAccount(mWxAccount);
                Message withdrawMsg = packer.unpackWithdrawMessage(mMessageList.getList(), null, (IMsg) msg, getConversationId());
                if (withdrawMsg != null) {
                    msg = withdrawMsg;
                }
            }

            updateChunkMsg();

            updateToDB((Message) msg);

            if (!IMMessageUtil.isTransParentMessage((Message) msg) && mConversationModel != null) {
                WxLog.d(TAG, "@MESSAGE@SEND", "send msg success, updateConversation, msgId = " + msg.getMsgId());
                mConversationModel.setLatestAuthorId(msg.getAuthorId());
                mConversationModel.setLatestAuthorName(msg.getAuthorUserName());
                mConversationModel.setContent(IMUtil.getContent(msg, mWxAccount.getSid(), getConversationType()));
                mConversationModel.setLastestMessage(msg);
                mConversationModel.setMessageTime(msg.getTime());
                updateConversation();
            }
            HandlerInstance.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    new IMSyncRunInMainThread().syncRun(new Runnable() {
                        @Override
                        public void run() {
                            YWMessage updateChunkMsg = updateChunkMsg();
                            ((Message) updateChunkMsg).setHasSend(YWMessageType.SendState.sended);
                            sendingMessageFinished(updateChunkMsg);
                        }
                    });
                    checkDeleteLocalFile();
                }
            });

            WxLog.d(TAG, "@MESSAGE@SEND", "send msg success, start notify UI, msgId = " + msg.getMsgId());
            mListener.onItemChanged();
            if (result != null) {
                result.onSuccess(datas);
            }

            IYWMessageLifeCycleListener listener = getMessageLifeCycleListener();
            if (listener != null) {
                listener.onMessageLifeFinishSend(conversation, sentMsg, YWMessageType.SendState.sended);
            }
            showAudio2TextHint((Message) msg);
        }

        private void checkDeleteLocalFile() {
            //发送视频，语音，图片后，清除本地原图
            if (isChunkMessage()) {
                String mLocalFilePath = ((Message) msg).getLocalPath();
                //不在录制缓存目录中的视频文件不删除
                if (!TextUtils.isEmpty(mLocalFilePath) && msg.getSubType() == 3 && !mLocalFilePath.contains("cache/taorecorder_video")) {
                    return;
                }
                if (!TextUtils.isEmpty(mLocalFilePath)) {
                    File file = new File(mLocalFilePath);

                    if (file.exists() && file.isFile()) {
                        file.delete();
                        if (UploadManager.UPDEV) {
                            WxLog.d(UploadManager.TAG, mLocalFilePath + " >> deleted ");
                        }
                    } else {
                        if (UploadManager.UPDEV) {
                            WxLog.d(UploadManager.TAG, mLocalFilePath + " >> does'nt exist ");
                        }
                    }
                } else {
                    if (UploadManager.UPDEV) {
                        WxLog.d(UploadManager.TAG, "msgid = " + msg.getMsgId() + " >> localPath empty ");
                    }
                }

                String mLocalPreviewFilePath = ((Message) msg).getLocalPreviewPath();
                if (!TextUtils.isEmpty(mLocalPreviewFilePath)) {
                    File file = new File(mLocalPreviewFilePath);

                    if (file.exists() && file.isFile()) {
                        file.delete();
                        if (UploadManager.UPDEV) {
                            WxLog.d(UploadManager.TAG, mLocalPreviewFilePath + " >> deleted ");
                        }
                    } else {
                        if (UploadManager.UPDEV) {
                            WxLog.d(UploadManager.TAG, mLocalFilePath + " >> does'nt exist ");
                        }
                    }
                } else {
                    if (UploadManager.UPDEV) {
                        WxLog.d(UploadManager.TAG, "msgid = " + msg.getMsgId() + " >> localPreviewPath empty ");
                    }
                }
            }
        }

        private YWMessage updateChunkMsg() {
            YWMessage updateChunkMsg = msg;
            if (isChunkMessage()) {
                WxLog.d(TAG, "@MESSAGE@SEND", "updateChunkMsg, msgId = " + updateChunkMsg.getMsgId());
                boolean isFind = false;
                List<YWMessage> allnormalmsg = conversation.getMessageList().getList();

                List<YWMessage> list = new ArrayList<>(allnormalmsg);
                for (YWMessage mt : list) {
                    if (mt.getMsgId() == msg.getMsgId()) {
                        isFind = true;
                        updateChunkMsg = mt;
                        break;
                    }
                }
                if (isFind) {
                    ((Message) updateChunkMsg).setHasSend(YWMessageType.SendState.sended);
                    ((Message) updateChunkMsg).setContent(msg.getContent());
                    ((Message) updateChunkMsg).setPreviewUrl(((Message) msg).getImagePreUrl());
                }
            }
            return updateChunkMsg;
        }

        private boolean isChunkMessage() {
            return (!(msg instanceof Message) || !((Message) msg).isKeepMediaLocalData()) && (msg.getSubType() == 2 || msg.getSubType() == 4 || msg.getSubType() == 1 || msg.getSubType() == 3);
        }

        @Override
        public void onProgress(int progress) {
            WxLog.d(TAG, "progress" + progress);
            if (result != null) {
                result.onProgress(progress);
            }
        }

        @Override
        public void onError(int code, String info) {
            failSendMsg(msg, result, code, info);
        }

    }

    public List<YWMessage> loadMessage(int count, IWxCallback callback) {
        loadCount = count;
        long latestMsgTime = mWxAccount.getServerTime() / 1000;
        if (mConversationModel != null) {
        	latestMsgTime = mConversationModel.getLatestMsgTime();
        }
    	WxLog.d("CloudMessageLoadManager", "-- messageList loadMessage---   "+latestMsgTime);
        mMessageList.loadMessage(count, new MsgLoadCallback(callback), latestMsgTime);
        return mMessageList.getList();
    }

    /**
     * 拉取当前最新的一条消息，处理出现的时间问题
     * @param count
     */
    public void reloadLatestMessage(int count) {

        mMessageList.reloadLatestMsg(count, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result != null && result.length > 0) {
                    List<YWMessage> msgs = (List<YWMessage>) result[0];
                    if (msgs != null && !msgs.isEmpty()) {
                        YWMessage newMsg = msgs.get(0);
                        YWMessage curMsg = Conversation.this.getLastestMessage();
                        if (curMsg != null && newMsg != null && newMsg.getTime() > curMsg.getTime()) {
                            Log.e("CloudMessageLoadManager", "---reloadLatestMessage----");
                            Conversation.this.getConversationModel().setLastestMessage(newMsg);
                        }
                    }
                }
            }
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    private int loadCount = RELOAD_COUNT;

    public List<YWMessage> loadMessage(int count, long time, boolean asc, IWxCallback callback) {
        mMessageList.clear();
        WxLog.w(TAG, "clear message, start loadMessageFromlocal!");
        mMessageList.loadMessageFromlocal(count, time, asc, new MsgLoadCallback(callback));
        return mMessageList.getList();
    }

    public void loadAtMessage(int count, IWxCallback callback) {
        mMessageList.loadAtMessage(count, callback);
    }

    public void loadAtMessage(YWMessage yWMessage, int count, IWxCallback callback) {
        mMessageList.loadAtMessage(yWMessage, count, callback);
    }

    private class MsgLoadCallback implements IWxCallback {
        private IWxCallback callback;

        MsgLoadCallback(IWxCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object... result) {
            if (mMessageList.size() > 0) {
                IMsg entity = null;
                if (TextUtils.equals(getConversationId(), "sysfrdreq") || TextUtils.equals(getConversationId(), "sysTribe")) {
                    entity = (IMsg) mMessageList.getLatestSysMsg();
                } else {
                    entity = (IMsg) mMessageList.getLastestMsg();
                }

                boolean noLastRct = MsgFeatureUtil.isNoLastRct(entity);
                if (!noLastRct) {
                    mConversationModel.setLatestAuthorId(entity.getAuthorId());
                    mConversationModel.setLatestAuthorName(entity.getAuthorName());
                    if (TextUtils.equals(getConversationId(), "sysfrdreq")) {
                        if (entity instanceof YWSystemMessage) {
                            String msg = entity.getContent();
                            String lid = AccountUtils.getShortUserID(entity.getAuthorId());
                            if (!TextUtils.isEmpty(msg)) {
                                mConversationModel.setContent(lid + mContext.getString(R.string.ask_to_add_yout_as_friend) + ":" + msg);
                            } else {
                                mConversationModel.setContent(lid + mContext.getString(R.string.ask_to_add_yout_as_friend));
                            }
                        }
                    } else {
                        if (TextUtils.equals(getConversationId(), "sysTribe")) {
                            mConversationModel.setContent(IMUtil.getContent((YWMessage) entity, mWxAccount.getSid(), getConversationType()));
                        } else {
                            mConversationModel.setContent(IMUtil.getContent((YWMessage) entity, mWxAccount.getSid(), getConversationType()));
                        }
                    }
                    mConversationModel.setLastestMessage((YWMessage) entity);
                    mConversationModel.setMessageTime(entity.getTime());
                    updateConversation();
                }

            }
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onError(int i, String s) {
            if (callback != null) {
                callback.onError(i, s);
            }
        }

        @Override
        public void onProgress(int i) {
            if (callback != null) {
                callback.onProgress(i);
            }
        }
    }

    public void deleteAllMessage() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new WXRuntimeException("deleteAllMessage 方法必须在UI线程调用");
        }
        mMessageList.removeAll();
        // 清空相关的会话缓存项
        mConversationModel.setContent("");
        mConversationModel.setLatestAuthorName("");
        mConversationModel.setLatestAuthorId("");
        mConversationModel.setLastestMessage(null);

        updateToDB();

    }

    public void deleteMessage(YWMessage msg) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new WXRuntimeException("deleteMessage 方法必须在UI线程调用");
        }
        IMsg u = mMessageList.delMessage((IMsg) msg, true);
        if (u != null) {
            if (u != msg) {
                mConversationModel.setContent(IMUtil.getContent((YWMessage) u, mWxAccount.getSid(), this.mConversationModel.getConversationType()));
                mConversationModel.setLastestMessage((YWMessage) u);
                mConversationModel.setLatestAuthorId(u.getAuthorId());
                mConversationModel.setLatestAuthorName(u.getAuthorName());
            }
        } else {
            mConversationModel.setLastestMessage(null);
            mConversationModel.setContent("");
            mConversationModel.setLatestAuthorId("");
            mConversationModel.setLatestAuthorName("");
        }
        updateToDB();

    }

    public List<YWMessage> loadMsgContext(YWMessage msg, final int preCount, final int postCount, final IWxCallback callback) {
        mMessageList.loadMsgContext(msg, preCount, postCount, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        return mMessageList.getList();
    }

    class AsyncLoadImageMessageTask extends AsyncTask<Void, Void, List<Message>> {

        private IWxCallback mCallback;

        public AsyncLoadImageMessageTask(IWxCallback callback) {
            mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCallback.onProgress(0);
        }

        @Override
        protected List<Message> doInBackground(Void... params) {
            Cursor cursor = null;
            String whereClause = new String("deleted=? and conversationId=? and mimeType in (4,6,3,1)");
            String lid = mWxAccount.getLid();
            String[] selectionArgs = new String[]{"0",
                    mConversationModel.getConversationId()};
            if (mConversationModel.getConversationId() == null || lid == null) {
                return null;
            } else {
                List<Message> list = new ArrayList<Message>();
                try {
                    cursor = DataBaseUtils.doContentResolverQueryWrapper(
                            YWChannel.getApplication(), Constract.Messages.CONTENT_URI, lid,
                            null, whereClause, selectionArgs, "time asc, _id asc");
                    if (cursor == null) {
                        return null;
                    }
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Message msg1 = new Message(cursor);
                        OriginalImageRelatedProcesser.reworkMessageToSetSendImageResolutionByURL(msg1);
                        //展现形式协议处理
                        MessageShowTypeProtocolProcesser.reworkMessageToSetShowTypeByURL(msg1);
                        //根据展现形式修改URL
                        msg1.setContent(MessageShowTypeProtocolProcesser.reworkURLBasedOnShowType(msg1, msg1.getShowType()));

                        list.add(msg1);
                        cursor.moveToNext();
                    }
                    return list;
                } catch (Exception e) {
                    return list;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(List<Message> result) {
            super.onPostExecute(result);
            mCallback.onSuccess(result);
        }
    }

    class AsyncLoadCustomMessageTask extends AsyncTask<Long, Void, List<Message>> {

        private IWxCallback mCallback;
        private int index = 0;

        public AsyncLoadCustomMessageTask(IWxCallback callback) {
            mCallback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCallback.onProgress(0);
        }

        @Override
        protected List<Message> doInBackground(Long... params) {
            Cursor cursor = null;
            String whereClause = new String("deleted=? and conversationId=? and mimeType = 66");
            Long msgId = params[0];
            String lid = mWxAccount.getLid();
            String[] selectionArgs = new String[]{"0",
                    mConversationModel.getConversationId()};
            if (mConversationModel.getConversationId() == null || lid == null) {
                return null;
            } else {
                List<Message> list = new ArrayList<Message>();
                try {
                    cursor = DataBaseUtils.doContentResolverQueryWrapper(
                            YWChannel.getApplication(), Constract.Messages.CONTENT_URI, lid,
                            null, whereClause, selectionArgs, "time asc, _id asc");
                    if (cursor == null) {
                        return null;
                    }
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Message msg1 = new Message(cursor);
                        if (DeviceMsgPProcesser.isQianniuDeviceMsg(msg1)) {
                            try {
                                if (DeviceMsgPProcesser.unpackDeviceMessage(msg1).getType() == 2) {
                                    if (msg1.getMsgId() == msgId) {
                                        index = list.size();
                                    }
                                    list.add(msg1);
                                }
                            } catch (JSONException e) {
                            }
                        }
                        cursor.moveToNext();
                    }
                    return list;
                } catch (Exception e) {
                    return list;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(List<Message> result) {
            super.onPostExecute(result);
            mCallback.onSuccess(result, new Integer(index));
        }
    }

    public void loadAllImageMessage(IWxCallback callback) {
        new AsyncLoadImageMessageTask(callback).execute();
    }

    public void loadAllCustomMessage(IWxCallback callback, long msgId) {
        new AsyncLoadCustomMessageTask(callback).execute(msgId);
    }

    public void addMessageListener(IYWMessageListener listener) {
        mConversationListeners.add(listener);
    }

    public void removeMessageListener(IYWMessageListener listener) {
        mConversationListeners.remove(listener);
        if (mConversationListeners.size() == 0) {
            mMessageList.clear();
            mMessageList.recycle();
        }
    }

    public void addSecurityListener(IYWSecurityListener listener) {
        mSercurityListener.add(listener);
    }

    public void removeSecurityListener(IYWSecurityListener listener) {
        mSercurityListener.remove(listener);
    }

    @Override
    public void reSendMsg(YWMessage msg, long timeoutInMilliseconds, IWxCallback callback) {
        Message m = (Message) msg;
        mMessageList.delMessage(m, true);
        m.setMsgId(WXUtil.getUUID());
        m.setTime(mWxAccount.getServerTime() / 1000);
        sender.sendMessage(msg, timeoutInMilliseconds, callback);
    }

    private YWMessageSender sender = new YWSecurityMessageSender() {

        @Override
        public void sendMessage(final YWMessage msg, long timeoutInMilliseconds,
                                final IWxCallback callback) {
            Message message = (Message) msg;
            message.setTime(mWxAccount.getServerTime() / 1000);
            if (message.getSubType() == 1) {
                if (TextUtils.isEmpty(message.getMimeType()) && !message.getContent().startsWith("http")) {
                    WxLog.w(TAG, "@MESSAGE@SEND", "invalid image msg!");
                    Conversation.this.deleteMessage(msg);
                    return;
                }
            }

            IYWMessageLifeCycleListener listener = getMessageLifeCycleListener();
            YWMessage ywMsg = null;
            if (listener != null) {
                ywMsg = listener.onMessageLifeBeforeSend(Conversation.this, msg);
            } else {
                ywMsg = msg;
            }

            IWxCallback sendMessageCallback = new IWxCallback() {

                @Override
                public void onSuccess(Object... result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    MsgStructuredLogUtil.recSendMsgAck(mWxAccount, getConversationId(),
                            msg, mWxAccount.getServerTime());
                }

                @Override
                public void onError(int code, String info) {
                    if (callback != null) {
                        callback.onError(code, info);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }
            };
            if (ywMsg != null) {                
                if (TextUtils.isEmpty(ywMsg.getAuthorId()) && ywMsg instanceof Message && mWxAccount != null && mWxAccount.getLid() != null) {
                    ((Message)ywMsg).setAuthorId(AccountUtils.tbIdToHupanId(mWxAccount.getLid()));
                }
                if (ywMsg.getSubType() == 1 || ywMsg.getSubType() == 4) {
                    if (!ywMsg.getContent().startsWith(StorageConstant.getFilePath())) {
                        sendImageMessage(ywMsg, timeoutInMilliseconds, sendMessageCallback);
                    } else {
                        Conversation.this.sendMessage(ywMsg, timeoutInMilliseconds, sendMessageCallback);
                    }
                } else {
                    Conversation.this.sendMessage(ywMsg, timeoutInMilliseconds, sendMessageCallback);
                }
                WxLog.d(TAG, "@MESSAGE@SEND", "sendMessage, msgId = " + ywMsg.getMsgId());
                MsgStructuredLogUtil.sendMsg(mWxAccount, getConversationId(), ywMsg,
                        mWxAccount.getServerTime());
            }
        }

        @Override
        public void addSecurityListener(IYWSecurityListener listener) {
            Conversation.this.addSecurityListener(listener);
        }

        @Override
        public void removeSecurityListener(IYWSecurityListener listener) {
            Conversation.this.removeSecurityListener(listener);
        }
    };

    private void sendImageMessage(final YWMessage msg, final long timeoutInMilliseconds, final IWxCallback callback) {
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                String path = msg.getContent();
                if (!path.startsWith("http")) {
                    String srcPath = path;
                    path = StorageConstant.getFilePath() + File.separator + WXUtil.getMD5FileName(srcPath);
                    File src = new File(srcPath);
                    File dest = new File(path);
                    if (WXFileTools.copyFile(src, dest)) {
                        msg.setContent(path);
                        if (srcPath.startsWith(StorageConstant.getCustomExpressionPath())) {
                            ((Message) msg).setPreviewUrl(path);
                        }
                    }
                    WxLog.d(TAG, "@MESSAGE@SEND", "copy image to cache directory, msgId = " + msg.getMsgId());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(msg, timeoutInMilliseconds, callback);
                    }
                });
            }
        });
    }

    @Override
    public YWMessageSender getMessageSender() {
        return sender;
    }

    private YWMessageLoader loader = new YWMessageLoader() {

        @Override
        public void updateMessageTODB(YWMessage msg) {
            updateToDB((Message) msg);
        }

        @Override
        public void removeMessageListener(IYWMessageListener listener) {
            Conversation.this.removeMessageListener(listener);
        }

        @Override
        public void loadMoreMessage(int count, IWxCallback callback) {
            Conversation.this.loadMoreMessage(count, callback);

        }

        @Override
        public void loadMoreMessage(IWxCallback callback) {
            Conversation.this.loadMoreMessage(loadCount, callback);

        }

        @Override
        public List<YWMessage> loadMessage(int count, IWxCallback callback) {
            return Conversation.this.loadMessage(count, callback);
        }

        @Override
        public List<YWMessage> loadMessage(int count, long time, boolean asc, IWxCallback callback) {
            return Conversation.this.loadMessage(count, time, asc, callback);
        }

        @Override
        public void loadAtMessages(int count, IWxCallback callback) {
            Conversation.this.loadAtMessage(count, callback);
        }

        @Override
        public void loadAtMessages(YWMessage msg, int count, IWxCallback callback) {
            Conversation.this.loadAtMessage(msg, count, callback);
        }

        @Override
        public void loadAllImageMessage(IWxCallback callback) {
            Conversation.this.loadAllImageMessage(callback);
        }

        @Override
        public void deleteMessage(YWMessage msg) {
            Conversation.this.deleteMessage(msg);
        }

        @Override
        public void deleteAllMessage() {
            Conversation.this.deleteAllMessage();
        }

        @Override
        public void addMessageListener(IYWMessageListener listener) {
            Conversation.this.addMessageListener(listener);
        }

        @Override
        public List<YWMessage> loadMsgContext(YWMessage msg, int preCount, int postCount, IWxCallback callback) {
            return Conversation.this.loadMsgContext(msg, preCount, postCount, callback);
        }

        @Override
        public void loadAllCustomMessage(IWxCallback callback, long msgId) {
            Conversation.this.loadAllCustomMessage(callback, msgId);
        }

		@Override
		public void loadAtMessages(YWMessage msg, int preCount, int postCount,
				IWxCallback callback) {
			Conversation.this.loadAtMessages(msg, preCount, postCount, callback);
		}

        @Override
        public void loadLatestMessagesFromDB(int count, long timeTick, IWxCallback callback) {
            Conversation.this.loadLatestMessagesFromDB(count, timeTick, callback);
        }
    };

    @Override
    public YWMessageLoader getMessageLoader() {
        return loader;
    }

    @Override
    public YWConversationBody getConversationBody() {
        // 要实现基类的抽象方法
        return new YWConversationBody() {

        };
    }

    @Override
    public YWMessage getLastestMessage() {
        return mConversationModel.getLastestMessage();
    }

    @Override
    public void addUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mConversationModel.getConversationUnreadChangeListeners().add(listener);
    }

    @Override
    public void removeUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        mConversationModel.getConversationUnreadChangeListeners().remove(listener);
    }

    @Override
    public List<YWMessage> getAtMsgInConversation(String lid, int direction) {
        return getAtMessageInConversation(lid, direction, false);
    }

    @Override
    public List<YWMessage> getUnreadAtMsgInConversation(String lid) {
        return getAtMessageInConversation(lid, 1, true);
    }

    /**
     * 查询最近一个月内本会话的@消息
     *
     * @param lid        当前账号
     * @param direction  @消息方向
     * @param unreadOnly 是否只查询未读的@消息
     */
    private List<YWMessage> getAtMessageInConversation(String lid, int direction, boolean unreadOnly) {
        long startTime = mWxAccount.getServerTime() / 1000 - TIME_MONTH;
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("conversationId").append("=?").append(" and ").append("direction").append("=?");
        if (unreadOnly) {
            whereClause.append(" and ").append("readState").append("=?");
        }
        String[] selectionArgs = unreadOnly
                ? new String[]{getConversationId(), String.valueOf(direction), String.valueOf(0)}
                : new String[]{getConversationId(), String.valueOf(direction)};
        List<YWMessage> list = new ArrayList<>();
        Cursor atCursor = null;
        Cursor msgCursor = null;
        try {
            atCursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                    Constract.AtMessageRelated.CONTENT_URI, lid,
                    new String[]{"msgId", "senderId", "readState", "readCount", "unReadCount"},
                    whereClause.toString(), selectionArgs, "sendTime desc");
            if (atCursor != null && atCursor.moveToFirst()) {
                do {
                    msgCursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
                            Constract.Messages.CONTENT_URI, lid, null,
                            "messageId=? and conversationId=? and sendId=? and deleted=? and mimeType!=? and time>?",
                            new String[]{String.valueOf(atCursor.getLong(atCursor.getColumnIndex("msgId"))),
                                    getConversationId(),
                                    atCursor.getString(atCursor.getColumnIndex("senderId")),
                                    String.valueOf(0), String.valueOf(65360), String.valueOf(startTime)},
                            null);
                    if (msgCursor != null && msgCursor.moveToFirst()) {
                        Message message = new Message(msgCursor);
                        message.setAtMsgHasRead(atCursor.getInt(atCursor.getColumnIndex("readState")) == 1);
                        message.setReadCount(atCursor.getInt(atCursor.getColumnIndex("readCount")));
                        message.setUnreadCount(atCursor.getInt(atCursor.getColumnIndex("unReadCount")));
                        message.setDirection(direction);
                        list.add(message);
                        if (message.getAuthorId().equals(lid) && direction == 1) {
                            message.setAtMsgHasRead(true);
                            message.setReadCount(1);
                            message.setUnreadCount(0);
                            list.remove(message);
                        }
                        msgCursor.close();
                        msgCursor = null;
                    } else if (msgCursor != null) {
                        msgCursor.close();
                        msgCursor = null;
                    }
                } while (atCursor.moveToNext());
            }
        } catch (Exception e) {
            WxLog.e(TAG, e.toString());
        } finally {
            if (atCursor != null) {
                atCursor.close();
            }
            if (msgCursor != null) {
                msgCursor.close();
            }
        }
        return list;
    }

    @Override
    public void updateAtMsgInConversationRead(String lid) {
        ContentValues values = new ContentValues();
        values.put("readState", 1);
        DataBaseUtils.updateValue(mContext, Constract.AtMessageRelated.CONTENT_URI, lid,
                "conversationId=? and direction=?", new String[]{getConversationId(), String.valueOf(1)}, values);
    }

    @Override
    public void updateAtMsgRead(YWMessage msg, String lid) {
        ContentValues values = new ContentValues();
        values.put("readState", 1);
        DataBaseUtils.updateValue(mContext, Constract.AtMessageRelated.CONTENT_URI, lid,
                "msgId=? and direction=? and senderId=? and conversationId=?",
                new String[]{String.valueOf(msg.getMsgId()), String.valueOf(1),
                        msg.getAuthorId(), msg.getConversationId()}, values);
    }

    @Override
    public void updateAtMsgsRead(List<YWMessage> msgs, String lid) {
        if (msgs != null && msgs.size() != 0) {
            ContentValues[] valuesArray = new ContentValues[msgs.size()];
            List<String[]> selectionArgsList = new ArrayList<>();
            String whereClause = "msgId=? and direction=? and conversationId=?";
            for (int i = 0; i < msgs.size(); i++) {
                selectionArgsList.add(new String[]{String.valueOf(msgs.get(i).getMsgId()), String.valueOf(1),
                        getConversationId()});
                ContentValues values = new ContentValues();
                values.put("readState", 1);
                valuesArray[i] = values;
            }
            DataBaseUtils.updateValue(mContext, Constract.AtMessageRelated.CONTENT_URI, lid, whereClause,
                    selectionArgsList, valuesArray);
        }
    }

    public void setConversationName(String name) {
        setConversationName(name, false);
    }

    public void setConversationName(String name, boolean saveToDB) {
        mConversationModel.setConversationName(name);
        if (saveToDB) {
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    updateToDB();
                }
            });
        }
    }

    private String firstChar = "";

    @Override
    public String getIcon() {
        return mConversationModel.getConversationName();
    }

    @Override
    public String[] getShortPinyins() {
        return shortNames;
    }

    @Override
    public String[] getPinyins() {
        return nameSpells;
    }

    @Override
    public boolean isFirstCharChinese() {
        return isFirstCharChinese;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public boolean isFirstCharEnglish() {
        return isFirstCharEnglish;
    }

    @Override
    public String getId() {
        return getConversationId();
    }

    @Override
    public String getShowName() {
        return mConversationModel.getConversationName();
    }

    private static final Collator collator = Collator.getInstance();

    public void generateSpell() {
        String nickname = getShowName();
        if (!TextUtils.isEmpty(nickname)) {
            mixSpell(nickname);
        }
    }

    void mixSpell(String name) {
        ArrayList<String> shortsList = new ArrayList<String>();
        ArrayList<String> spellsList = new ArrayList<String>();
        ArrayList<String> pinyins = null;
        int count = name.length();
        for (int i = 0; i < count; i++) {
            pinyins = PinYinUtil.findPinyin(name.charAt(i));
            if (pinyins != null && pinyins.size() > 0) {
                int size = shortsList.size();
                ArrayList<String> tempShortsList = new ArrayList<String>();
                ArrayList<String> tempspellsList = new ArrayList<String>();
                int len = pinyins.size();
                for (int j = 0; j < len; j++) {
                    String pinyin = pinyins.get(j);
                    if (pinyin != null) {
                        if (size == 0) {
                            tempShortsList.add(String.valueOf(pinyin.charAt(0)));
                            tempspellsList.add(pinyin);
                        } else {
                            for (int k = 0; k < size; k++) {
                                try {
                                    tempShortsList.add(shortsList.get(k) + String.valueOf(pinyin.charAt(0)));
                                    tempspellsList.add(spellsList.get(k) + pinyin);
                                } catch (OutOfMemoryError oom) {

                                }
                            }
                        }
                    }
                }
                if (tempShortsList.size() > 0) {
                    shortsList.clear();
                    shortsList.addAll(tempShortsList);
                    spellsList.clear();
                    spellsList.addAll(tempspellsList);
                }
            }
        }
        nameSpells = spellsList.toArray(new String[0]);
        try {
            nameSpell = TextUtils.join(SPELL_SPLIT, nameSpells);
        } catch (OutOfMemoryError oom) {

        }
        shortNames = shortsList.toArray(new String[0]);
        if (shortNames != null && shortNames.length > 0) {
            if (!TextUtils.isEmpty(shortNames[0])) {
                char ch = shortNames[0].charAt(0);
                isFirstCharEnglish = IMUtil.isEnglishOnly(ch);
                firstChar = String.valueOf(ch);
            }
        }

    }

    @Override
    public int compareTo(Conversation another) {
        if (another == null) {
            return -1;
        }
        boolean ch = isFirstCharEnglish();
        boolean chAnother = another.isFirstCharEnglish();
        if (!ch && chAnother) {
            return 1;
        } else if (ch && !chAnother) {
            return -1;
        }
        int mark = collator.compare(getFirstChar(), another.getFirstChar());
        if (mark == 0) {
            if (getShowName() == null) {
                if (another.getShowName() == null) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (another.getShowName() == null) {
                    return -1;
                } else {
                    return collator.compare(getShowName(), another.getShowName());
                }
            }
        }
        return mark;
    }

    /*
     * 获取最新消息的发送人id
     */
    @Override
    public String getLatestMessageAuthorId() {
        return AccountUtils.getShortUserID(mConversationModel.getLatestAuthorId());
    }

    /*
     * 获取最新消息发送人的appKey
     */
    @Override
    public String getLatestMessageAuthorAppKey() {
        String fullId = mConversationModel.getLatestAuthorId();
        if(!TextUtils.isEmpty(fullId) && fullId.length() > 8){
            String appIdStr = fullId.substring(0,8);
            return AccountInfoTools.getAppKey(appIdStr);
        }else{
            return "";
        }
    }


    private class MyCallback implements IWxCallback {

        private IWxCallback mCallback;
        private List<YWMessage> msgList;
        private boolean isGetMsgReaded;

        MyCallback(List<YWMessage> msgList, IWxCallback callback, boolean isGetMsgReaded) {
            this.mCallback = callback;
            this.msgList = msgList;
            this.isGetMsgReaded = isGetMsgReaded;
        }


        private void parseResult(String responseData) {

            try {
                JSONObject obj = new JSONObject(responseData);
                JSONArray msgReaded = obj.getJSONObject("result").getJSONArray("msgs");
                for (int i = 0; i < msgReaded.length(); i++) {
                    JSONObject node = msgReaded.getJSONObject(i);
                    int readflag = node.getInt("readflag"); //阅读状态，0为未阅读。1为已阅读
                    if (readflag != 0) {
                        long msgid = node.getLong("uuid");
                        node.getLong("time");
                        boolean updated = false;
                        for (YWMessage ywmsg : msgList) {
                            IMsg msg = (IMsg) ywmsg;
                            long serverMsgId = msg.getRealMsgId() != 0 ? msg.getRealMsgId() : msg.getMsgId();
                            if (serverMsgId == msgid && !IMMessageUtil.isTransParentMessage((IMsg) ywmsg)) {
                                updated = true;
                                ywmsg.setMsgReadStatus(1);
                                updateMsgReallyReadFlagToDB((Message) ywmsg);
                                break;
                            }
                        }
                        if (mCallback != null) {
                            mCallback.onSuccess(updated);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                WxLog.d(TAG, "json=" + responseData);
            }
        }

        @Override
        public void onSuccess(final Object... objects) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WxLog.d(TAG, "msgReallyReaded success isGetMsgReaded=" + isGetMsgReaded);
                    if (isGetMsgReaded) {
                        Object responseData = objects[0]; //需要解析字段："readflag";"uuid";"time";
                        if (responseData instanceof String) {
                            parseResult(responseData.toString());
                        }
                    } else {
                        String result = "";
                        try {
                            String responseData = ((CascRspSiteApp) objects[0]).getRspData();
                            JSONObject dataJson = new JSONObject(responseData);
                            int code = dataJson.getInt("code");
                            if (code == 0) {
                                boolean updated = false;
                                for (YWMessage ywmsg : msgList) {
                                    if (!IMMessageUtil.isTransParentMessage((IMsg) ywmsg)) {
                                        updated = true;
                                        ywmsg.setMsgReadStatus(1);
                                        updateMsgReallyReadFlagToDB((Message) ywmsg);
                                    }

                                }
                                if (mCallback != null) {
                                    mCallback.onSuccess(updated);
                                    return;
                                }
                            } else {
                                result = " code=" + dataJson.getInt("code");
                            }
                        } catch (Exception e) {
                            result = e.getMessage();
                        }
                        if (mCallback != null) {
                            mCallback.onError(0, result);
                        }
                    }
                }
            });
        }

        @Override
        public void onError(final int i, final String ss) {
            if (mCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WxLog.d(TAG, "msgReallyReaded error isGetMsgReaded=" + isGetMsgReaded + " code=" + i + "  info=" + ss);
                        mCallback.onError(i, ss);
                    }
                });
            }
        }

        @Override
        public void onProgress(final int i) {
            if (mCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onProgress(i);
                    }
                });
            }
        }
    }

    @Override  //单条消息已读回执
    public void setMsgReadedStatusToServer(YWMessage msg, IWxCallback callback) {
        List<YWMessage> list = new ArrayList<>();
        list.add(msg);
        setMsgReadedStatusToServer(list, callback);
    }

    @Override // 多条消息批量已读回执
    public void setMsgReadedStatusToServer(List<YWMessage> msgs2BeReaded, IWxCallback callback) {
        MyCallback callback1 = new MyCallback(msgs2BeReaded, callback, false);
        List<IMsg> msgList = new ArrayList<>();
        for (YWMessage msg : msgs2BeReaded) {
            MsgStructuredLogUtil.readMsg(mWxAccount, getConversationId(), (Message) msg,
                    mWxAccount.getServerTime());
            msgList.add((IMsg) msg);
        }
        SocketChannel.getInstance().reqSetMsgReaded(mWxAccount.getWXContext(), msgList, callback1);
    }

    @Override // 单条消息是否已读
    public void getMsgReadedStatusFromServer(YWMessage msg, IWxCallback callback) {
        List<YWMessage> list = new ArrayList<>();
        list.add(msg);
        getMsgReadedStatusFromServer(list, callback);
    }

    @Override // 多条消息是否已读
    public void getMsgReadedStatusFromServer(List<YWMessage> msgs2BeReaded, IWxCallback callback) {
        WxLog.d(TAG, "msgReallyread getFromServer msgsSize=" + msgs2BeReaded.size());
        MyCallback callback1 = new MyCallback(msgs2BeReaded, callback, true);
        List<IMsg> msgList = new ArrayList<>();
        for (YWMessage msg : msgs2BeReaded) {
            msgList.add((IMsg) msg);
            WxLog.d(TAG, "msgReallyread getFromServer msgid=" + msg.getMsgId() + " time=" + msg.getTime());
        }
        HttpChannel.getInstance().syncP2PMessagesReadFlag(mWxAccount.getWXContext(), msgList, getConversationId(), callback1);
    }

    @Override
    public void sendAtMsgReadAck(YWMessage msg, IWxCallback callback) {

    }


    @Override
    public void sendAtMsgReadAckBatch(List<YWMessage> msg, IWxCallback callback) {

    }

    @Override
    public void getAtMsgReadUnReadCount(YWMessage msg, IWxCallback callback) {

    }

    @Override
    public void getAtMsgReadUnReadCount(List<YWMessage> msg, IWxCallback callback) {

    }

    @Override
    public void getAtMsgReadUnreadList(YWMessage msg, IWxCallback callback) {

    }

    @Override
    public void getAtMsgReadUnreadTribeMemberList(YWMessage msg, IWxCallback callback) {

    }

    public void loadAtMessages(YWMessage msg, int preCount, int postCount, IWxCallback callback) {
        mMessageList.loadAtMessage(msg, preCount, postCount, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }


    @Override
    public boolean hasUnreadAtMsg() {
        return false;
    }

    @Override
    public YWMessage getLatestUnreadAtMsg() {
        return null;
    }

    public void loadLatestMessagesFromDB(int count, long timeTick, IWxCallback callback) {
        mMessageList.loadLatestMessagesFromDB(count, timeTick, callback);
    }

    public void loadLatestMessagesFromDBWithSendId(int count, long timeTick, String sendId, IWxCallback callback) {
        mMessageList.loadLatestMessagesFromDBWithSendId(count, timeTick, sendId, callback);
    }


    public String getParentConversationId() {
        return "";
    }


    public boolean isParentConversation(){
        return true;
    }

    @Override
    public boolean isP2PConversation() {
        return false;
    }

    public void reallySendMessage(YWMessage msg, IWxCallback callback) {

    }

    @Override
    public void sendInputStatus(WXType.WXInpuState state) {

    }

    /**
     * 将收到消息转换为已读消息
     *
     * @param msg
     * @return
     */
    private Message converToReadedMessage(IMsg msg) {
        if (msg == null) {
            return null;
        }
        Message readedMsg = new Message();
        readedMsg.setMsgId(msg.getMsgId());
        readedMsg.setRealMsgId(msg.getRealMsgId());
        readedMsg.setTime(msg.getTime());
        readedMsg.setMsgReadStatus(1);
        readedMsg.setConversationId(getConversationId());

        return readedMsg;
    }


    /**
     * 判断同一个会话的两条消息是否一样
     *
     * @param msgA
     * @param msgB
     * @return
     */
    private boolean msgIsEqual(Message msgA, Message msgB) {
        if (msgA == null || msgB == null) {
            return false;
        }
        if (!TextUtils.equals(msgA.getConversationId(), msgB.getConversationId())) {
            return false;
        }
        return msgA.getTime() == msgB.getTime()
                && (msgA.getMsgId() == msgB.getMsgId() || msgA.getRealMsgId() == msgB.getRealMsgId());
    }

    public void onMsgReallyReaded(List<IMsg> readedMsgs) {
        YWMessage latestMsg = getLastestMessage();
        List<YWMessage> msgs = getMessageList().getList();
        for (IMsg msg : readedMsgs) {
            Message readedMsg = converToReadedMessage(msg);
            if (readedMsg == null) {
                continue;
            }
            //检查LatestMsg是否已经变化，如果变化则更新
            if (latestMsg != null && latestMsg.getMsgReadStatus() != 1 && msgIsEqual(readedMsg, (Message) latestMsg)) {
                latestMsg.setMsgReadStatus(1);
                WxLog.d(TAG, "setLatestMsg msgreallyreaded setFlag=1");
            }
            //检查MsgList中是否有需要更改的消息
            for (YWMessage tempMsg : msgs) {
                if (tempMsg.getMsgReadStatus() != 1 && msgIsEqual(readedMsg, (Message) tempMsg)) {
                    WxLog.d(TAG, "msgreallyreaded setFlag=1");
                    tempMsg.setMsgReadStatus(1);
                    break;
                }
            }
            //最后将数据写入数据库
            updateMsgReallyReadFlagToDB(readedMsg);
        }
        //最后通知message list可见的内容有变化
        getMessageList().notifyMsgListChanged();
    }

    public void seteServiceContact(EServiceContact econtact) {
        this.eServiceContact = econtact;
    }

    @Override
    public YWConversationDraft getConversationDraft() {
        return mConversationModel.getConversationDraft();
    }

    @Override
    public void setConversationDraft(YWConversationDraft conversationDraft) {
        mConversationModel.setConversationDraft((ConversationDraft) conversationDraft);

    }

    /**
     * 保存草稿到数据库
     */
    @Override
    public void saveDraft() {
        ConversationDraft conversationDraft = mConversationModel.getConversationDraft();
        ContentValues contentValues = new ContentValues();
        if (conversationDraft == null) {
            contentValues.put("draft", "");  //没有草稿时置为空
        } else {
            contentValues.put("draft", conversationDraft.getContent());
        }
        contentValues.put("draft_time", getLatestOperationTime());
        DataBaseUtils.updateValue(mContext, ConversationsConstract.Conversations.CONTENT_URI, mWxAccount.getLid(),
                "conversationId=?", new String[]{mConversationModel.getConversationId()}, contentValues);

    }

    @Override
    public String getLatestEServiceContactId() {
        //merge会话时代表虚拟会话的userid
        String[] userIds = mConversationModel.getUserIds();
        if (userIds != null && userIds.length > 0 && userIds[userIds.length - 1].length() > 8) {
            return userIds[userIds.length - 1].substring(8);
        }
        return null;
    }

    @Override
    public void updateMessageReadStatus(YWConversation conversation, long msgId) {
        //检查MsgList中是否有需要更改的消息
        List<YWMessage> msgs = getMessageList().getList();
        for (YWMessage tempMsg : msgs) {
            if (tempMsg.getMsgId() == msgId && tempMsg.getMsgReadStatus() != 1) {
                WxLog.d(TAG, "msgreallyreaded setFlag=1");
                tempMsg.setMsgReadStatus(1);
                updateMsgReallyReadFlagToDB((Message) tempMsg);
                break;
            }
        }

        getMessageList().notifyMsgListChanged();
    }

    @Override
    public void addFailedInternalMessageLocally(YWConversation conversation, YWMessage message) {
        if (message instanceof Message) {
            Message m = (Message) message;
            m.setHasSend(YWMessageType.SendState.failed);
            updateToDB(m);
        }
    }

    @Override
    public void updateCustomMessageExtraData(YWConversation conversation, YWMessage msg) {
        List<YWMessage> msgs = getMessageList().getList();
        for (YWMessage tempMsg : msgs) {
            if (tempMsg.getMsgId() == msg.getMsgId()) {
                YWMessageBody realBody = tempMsg.getMessageBody();
                //只做更新值操作，其余属性等不变。
                realBody.setExtraData(msg.getMessageBody().getExtraData());
                //更新当前具体的实现类MessageBody,UI显示的才能是最新的。
                ((Message) tempMsg).setMessageBody(realBody);
                updateSelfReadStatusToDB((Message) tempMsg);
                break;
            }
        }
        getMessageList().notifyMsgListChanged();
    }

    /**
     * 将本人发消息带有的一些状态信息更新到DB，已阅状态以外的状态变更
     */
    public void updateSelfReadStatusToDB(Message message) {
        DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI, mWxAccount.getLid(), "messageId=? and sendId=? and conversationId=?", new String[]{String.valueOf(message.getMsgId()),
                message.getAuthorId(),
                message.getConversationId()}, message.getMsgContentValue());
    }


    @Override
    public YWConversationDraft createDraft() {
        ConversationDraft draft = new ConversationDraft();
        draft.setContent("");
        setConversationDraft(draft);
        return draft;
    }

    @Override
    public YWConversationDraft createDraft(String content, long timeTick) {
        ConversationDraft draft = new ConversationDraft(content);
        setConversationDraft(draft);
        return draft;
    }

    public void updateTribeSysMsgToDB(Message msg, int status){
        updateToDB(msg);
        if(msg instanceof SystemMessage) {
            SystemMessage mm = new SystemMessage();
            mm.setSubType(status);
            mm.setAuthorId(msg.getAuthorId());
            mm.setFrom(msg.getFrom());
            String key = MessageLoader.getDistinctKey(msg.getConversationId(), mm, mWxAccount.getLid());

            MessageList.removeMessageKey(key);
            mMessageList.getSysMsgIds().remove(mm.getFrom()+mm.getAuthorId()+mm.getSubType());
            mMessageList.getTribeSysIds().remove(mm.getFrom()+mm.getAuthorId()+mm.getSubType());
            List<YWMessage> tribesysmsg = mMessageList.getTribeList();
            for(YWMessage m:tribesysmsg){
                if(msg.getMsgId() == m.getMsgId()){
                    tribesysmsg.remove(m);
                    break;
                }
            }
        }
    }

    private boolean msgTimeVisible;
    private MessageTimeVisibilityChangeListener visibilityChangeListener;

    @Override
    public boolean isMessageTimeVisible() {
        return msgTimeVisible;
    }

    @Override
    public void setMessageTimeVisible(boolean visible) {
        msgTimeVisible = visible;
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChange(visible);
        }
    }

    public interface MessageTimeVisibilityChangeListener {
        public void onVisibilityChange(boolean visible);
    }

    public void setMessageTimeVisibilityChangeListener(MessageTimeVisibilityChangeListener listener) {
        visibilityChangeListener = listener;
    }

    /**
     * 拷贝一份，不会修改原数据
     * @param time
     * @param sendId
     * @return
     */
    public YWMessage getNormalMessageFromMsgDistinct(long time, String sendId) {
        String lid = mWxAccount.getLid();
        IMsg msg = mMessageList.getNormalMessageFromMsgDistinct(mConversationModel.getConversationId(), time, sendId, lid);
        return msg instanceof YWMessage ? (YWMessage) msg : null;
    }

    public YWMessage getNormalMessage(long time, String sendId) {
        YWMessage msg = getNormalMessageFromMsgDistinct(time, sendId);
        if (msg != null) {
            return msg;
        }

        msg = mMessageList.loadOneMessage(mConversationModel.getConversationId(), time, sendId);
        return msg;
    }

    private String mFengliuData;

    public void setFengliuData(String data) {
        mFengliuData = data;
    }

}
