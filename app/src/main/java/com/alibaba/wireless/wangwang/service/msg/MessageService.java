/*
 * Keeps one shared, lazily created instance that wraps the signed-in user's message store, message
 * sending, cloud history and fast-reply phrases. Most store calls get a DAO from DAOUtil, keyed by
 * the user id held in WXAliContext, so they read and write only the current account's data.
 * Sending fills in a default mime type where one is missing and then hands off to WXMsgSendHandler
 * or SocketChannel; results come back through IWxCallback. For batch sync, loadP2PBatchMessage
 * asks HttpChannel for up to 40 conversations, and P2PSyncMessageCallback turns the reply into
 * MessageModel rows. It passes them to syncMsgToDB, which skips ids already stored and records a
 * count in unSyncMsgCount. That count is instance state: getUnSyncMsgCount returns whatever the
 * most recent syncMsgToDB call left there.
 */
package com.alibaba.wireless.wangwang.service.msg;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.dao.FastReplyPhraseDao;
import com.alibaba.wireless.wangwang.dao.MessageDao;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.FastReplyPhraseModel;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service.callback.IWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.common.TimeStampService;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWPreferenceUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类主要用于处理string消息子类的具体操作，包括发送、接收和其他操作！
 */
public final class MessageService {

    /**
     * Log tag used by setCloudState; the other logging calls in this class pass literal tags.
     */
    private static final String TAG = "MessageService";
    private static MessageService sInstance = null;

    private MessageService() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance; after destory()
     * the next call builds a fresh one.
     */
    public static final synchronized MessageService getInstance() {
        if (sInstance == null) {
            sInstance = new MessageService();
        }
        return sInstance;
    }

    /**
     * 从本地数据库按时间读取一页消息，并通过回调返回
     *
     * @param cid      会话ID
     * @param time     查询的时间点，为0时使用当前服务器时间
     * @param callback 结果回调
     */
    public void getMessageList(String cid, long time, final IWXResponseRunnable<List<MessageModel>> callback) {
        // A time of 0 means "now": server time in milliseconds is divided by 1000 to get seconds
        // (5,000,500 ms becomes 5,000 s), the same unit sendImageMsg stores in message time. The
        // callback runs on the caller's thread and can receive null if the DAO returns null.
        List<MessageModel> messageModelList = getMessageListByTime(cid, 0L == time ? TimeStampManager.getServerTime() / 1000 : time, MSG_PAGE_SIZE);
        callback.onSuccess(messageModelList);
    }

    /***
     * 入口函数，开始聊天时初始化当前时间戳为云同步起始时间戳
     *
     * @param cid
     */
    public void initTimeStamp(String cid) {
        // The DAO is keyed by the current login id, so the lookup only sees this account's
        // conversation.
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        List<MessageModel> messsageModels = messageDao.queryLastMessageByConversationId(cid);
        if (messsageModels != null && !messsageModels.isEmpty()) {
            // The first element of the last-message query supplies the time that becomes the cloud
            // sync start for this conversation.
            long time = messsageModels.get(0).getTime();
            TimeStampService.getInstance().saveCloudSyncTimeStamp(time, cid);
        } else {
            // With no stored message, the P2P sync timestamp for the conversation is saved as the
            // cloud sync start instead.
            long time = TimeStampService.getInstance().getP2PSyncTimestamp(cid, true);// 没有消息时使用默认的同步时间戳
            TimeStampService.getInstance().saveCloudSyncTimeStamp(time, cid);
        }
    }

    /**
     * 获取云端历史消息
     *
     * @param cid             会话ID
     * @param type            会话类型
     * @param mMsgLastestTime 获取消息的最晚的时间
     * @param callback        结果回调
     */
    public void getHistoryMessageFromRemote(String cid, int type, long mMsgLastestTime,
                                            final IWXResponseRunnable<List<MessageModel>> callback) {
        // 判断是否登录状态
        if (!WWAliUtil.isLogin()) {
            // Fails early with code 0 (ERROR_NOT_LOGIN) and makes no remote request.
            callback.onFail(ERROR_NOT_LOGIN, "还未登录，无法获取云端消息");
            return;
        }

        DAOUtil.getMessageDAO(getLoginId());

        // 最末端时间赋值currentTime
        if (0L == mMsgLastestTime) {
            // A latest time of 0 is replaced by the current server time in seconds.
            mMsgLastestTime = TimeStampManager.getServerTime() / 1000;
        }
        if (mMsgLastestTime > 0) {
            // Any positive bound is moved one second earlier before the request, for example 1000
            // becomes 999; a negative value is passed through unchanged.
            mMsgLastestTime = mMsgLastestTime - 1;
        }

        // 最早时间
        long mMsgEarLiestTime = ConversationService.getInstance().getMsgEgarlyTime(cid);
        // If the conversation has no stored earliest time, the account's cloud-open time
        // (milliseconds divided by 1000) becomes the lower bound; with no account it stays 0.
        if (0 == mMsgEarLiestTime && WXAliContext.getInstance().getEgoAccount() != null) {
            // 没有最早时间时使用离线消息开通时间
            mMsgEarLiestTime = WXAliContext.getInstance().getEgoAccount().getCloudOpenTime() / 1000;
        }

        // The callback goes straight through, so success or failure is reported by CloudMsgService
        // and not by this method.
        CloudMsgService.getInstance().getRemoteMessageHistory(cid, mMsgEarLiestTime, mMsgLastestTime, type, callback);
    }

    /**
     * 返回WangWang消息中普通消息的unread数量
     *
     * @return
     */
    public int getWWUnreadCommonMsgNumFromMessage() {
        // Counts unread common messages across every conversation of the current account.
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        return messageDao.getAccountUnreadMessageNum();
    }

    /**
     * 返回WangWang消息中系统消息的unread数量
     *
     * @return
     */
    public int getWWUnreadSysMsgNumFromMessage() {
        // Counts unread system messages across the current account.
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        return messageDao.getAccountUnreadSysMsgNum();
    }

    /**
     * 设置云端消息状态
     */
    public void setCloudState(final EgoAccount egoAccount, final boolean isCloudOpen, final IWXResponseRunnable<Boolean> callback) {
      // 判断是否登录状态
      if (!WWAliUtil.isLogin()) {
          callback.onFail(ERROR_NOT_LOGIN, "还未登录，无法设置");
          return;
      }

      // 检查当前是否开启状态
      boolean currState = WXDataPreferences.getInstance(AppUtil.getApplication()).getCloudState(egoAccount.getID());

      // Only the case "already open and asked to open" is skipped, and the callback gets nothing
      // from this method then; every other combination, including closing an already closed state,
      // goes to CloudStateManageService.
      if (currState && isCloudOpen) {
          Log.i(TAG, "Cloud state is already open, no need to open again");
      } else {
          CloudStateManageService cloudStateManageService = CloudStateManageService.createInstance(egoAccount, callback,
              isCloudOpen);
          cloudStateManageService.setCloudState();
      }
  }


    /**
     * 对向对方发送p2p消息
     *
     * @param egoAccount
     * @param messageModel
     * @param callBack
     */
    public void sendP2PMessage(EgoAccount egoAccount, MessageModel messageModel, IWxCallback callBack) {

        // 图片消息没有fileTyp属性
        if ((1 == messageModel.getSubType() || 7 == messageModel.getSubType()) && TextUtils.isEmpty(messageModel.getMimeType())) {
            // Subtypes 1 and 7, the image types per the comment above, get "png" only when no mime
            // type is set (null or empty); an existing value is kept.
            messageModel.setMimeType("png");
        }

        // GIF消息没有fileTyp属性
        if (4 == messageModel.getSubType() && TextUtils.isEmpty(messageModel.getMimeType())) {
            // Subtype 4 (GIF) defaults to "gif" under the same empty check.
            messageModel.setMimeType("gif");
        }
        // 语音消息默认amr
        if (2 == messageModel.getSubType() && TextUtils.isEmpty(messageModel.getMimeType())) {
            // Subtype 2 (voice) defaults to "amr" under the same empty check.
            messageModel.setMimeType("amr");
        }

        // The conversation id string is the target; 120 is the same value the tribe and site-app
        // sends pass, while sendImageMsg passes 10.
        WXMsgSendHandler.sendP2PMessage(egoAccount, callBack, messageModel,
                messageModel.getConversationId(), 120);
    }

    /**
     * 对方是群发消息
     *
     * @param egoAccount
     * @param messageModel
     * @param callBack
     */
    public void sendTribeMessage(EgoAccount egoAccount, MessageModel messageModel, IWxCallback callBack) {
        // The conversation id is parsed with Long.valueOf, so a non-numeric id throws
        // NumberFormatException before anything is sent.
        WXMsgSendHandler.sendTribeMessage(egoAccount, callBack, messageModel,
                Long.valueOf(messageModel.getConversationId()), 120);
    }

    /**
     * 将消息内容发送到qianniu_server站点应用
     *
     * @param messageModel
     */
    public void sendH5Message(EgoAccount egoAccount, MessageModel messageModel, IWxCallback callBack) {
        // Only the message content is sent, addressed to the site app named "qianniu_server"; the
        // rest of the model is not used.
        SocketChannel.getInstance().reqCascSiteApp(egoAccount, callBack, messageModel.getContent(), "qianniu_server",
                120);
    }

    /**
     * 发送消息，始终返回false
     *
     * @param messageModel
     */
    public boolean sendMessage(final MessageModel messageModel) {

        return false;
    }

    /**
     * 发送图片，根据conversationType来发送到服务器<br>
     * ，目前只支持发送到单聊和群聊
     *
     * @param egoAccount
     * @param msg
     * @param wxResponseRunnable
     * @param conversationType
     */
    public void sendImageMsg(final EgoAccount egoAccount, final MessageModel msg, final UIWXResponseRunnable<MessageModel> wxResponseRunnable, int conversationType) {

        // Returns silently, without calling the callback, when the message, its author id or
        // content, or the account is missing; content must hold a local file path.
        if (msg == null || msg.getAuthorId() == null || TextUtils.isEmpty(msg.getContent())
                || egoAccount == null) {
            return;
        }
        final File f = new File(msg.getContent());
        // A path that does not exist on disk is reported as onFail(-1, null).
        if (!f.exists()) {
            if (wxResponseRunnable != null) {
                wxResponseRunnable.onFail(-1, null);
            }
            return;
        }

        final String filePath = msg.getContent();
        final String toid = msg.getAuthorId();
        // The model is filled in before sending: time in server seconds, mime type forced to
        // "png", width and height 0, and size taken from the file length cast to int.
        msg.setTime(egoAccount.getServerTime() / 1000);
        msg.setMimeType("png");
        msg.setWidth(0);
        msg.setHeight(0);
        msg.setFileSize((int) f.length());
        IWxCallback callback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Success is forwarded only when the handler returns exactly one result; the
                // forwarded object is the same msg mutated above.
                if (result != null && result.length == 1 && wxResponseRunnable != null) {
                    wxResponseRunnable.onSuccess(msg);
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String info) {
                if (wxResponseRunnable != null) {
                    wxResponseRunnable.onFail(code, info);
                }
            }
        };
        // 1: 单聊, 3: 群聊
        if (1 == conversationType) {
            WXMsgSendHandler.sendP2PMessage(egoAccount, callback, msg,
                    msg.getConversationId(), 10);
        } else if (3 == conversationType) {
            WXMsgSendHandler.sendTribeMessage(egoAccount, callback, msg,
                    Long.valueOf(msg.getConversationId()), 10);
        }
    }

    /**
     * 发送P2P输入状态
     *
     * @param runnable          回调接口
     * @param inputState
     * @param toId
     * @param transactionParams
     */
    public void sendP2PInputStatus(final UIWXResponseRunnable<Object> runnable,
                                   WXType.WXInpuState inputState, String toId, int transactionParams) {

        // 处理输入状态，接口回调
        IWxCallback callback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Ends the timing begun before the send; only onSuccess ends it, so an error or
                // progress call leaves that measurement open.
                AppMonitor.Stat.end("WangWang", "sendP2PInputStatus", "requestTime");
                Log.i("cxy", "input status success");
            }

            @Override
            public void onProgress(int progress) {
                Log.i("cxy", "input status onProgress");
            }

            @Override
            public void onError(int code, String info) {
                Log.i("cxy", "input status onError");
            }
        };

        // Starts the "requestTime" timing for this send, which the success callback closes.
        AppMonitor.Stat.begin("WangWang", "sendP2PInputStatus", "requestTime");
        // Sends from the account held in WXAliContext, not one passed in by the caller.
        SocketChannel.getInstance().sendP2PInputStatus(
                WXAliContext.getInstance().getEgoAccount(), callback, inputState, toId, transactionParams);
    }

    /**
     * 根据ConversationId查找unread未读Message 数量
     *
     * @param cid
     * @return
     */
    public int getWWUnReadMsgNumByConversationId(String cid, String loginId) {
        // Uses the loginId argument instead of the current user, so the caller picks which
        // account's store is counted.
        MessageDao messageDao = DAOUtil.getMessageDAO(loginId);
        return messageDao.getUnReadMsgNumByConversationId(cid);
    }

    /**
     * 根据多个ConversationId查找unread未读Message 数量
     *
     * @param cids
     * @return
     */
    public Map<String, Integer> getWWUnReadMsgNumByConversationIds(String[] cids,
                                                                   String loginId) {
        MessageDao messageDao = DAOUtil.getMessageDAO(loginId);
        // Returns the DAO's map of conversation id to unread count for the given ids under the
        // supplied loginId.
        return messageDao.getUnReadMsgNumByConversationIds(cids);
    }

    /**
     * 将加好友消息和普通消息的未读计数清零
     */
    public void updateAllMessageStatus(boolean isAllRead) {
        // Resets only the two preference counters; no rows in the message store are changed.
        WWPreferenceUtil.setWWAddContactMsgUnReadCount(0);
        WWPreferenceUtil.setWWMsgUnReadCount(0);
    }

    /**
     * 更新所有系统消息的已读状态，并将加好友消息的未读计数清零
     */
    public void updateAllSysMessageStatus(boolean isAllRead) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Marks system messages in the store first, then clears the add-contact counter kept in
        // preferences.
        messageDao.updateSysMessageStatus(isAllRead);
        WWPreferenceUtil.setWWAddContactMsgUnReadCount(0);
    }

    private String getLoginId() {
        // The current user id keys every DAO this class obtains; several methods read WXAliContext
        // directly for the same value.
        return WXAliContext.getInstance().getUserId();
    }

    /**
     * 从数据库中删除指定ID的Message
     *
     * @param messageId
     */
    public void deleteMessageFromDB(long messageId) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Removes the row itself, unlike updateMessageDelete, which only sets the delete flag.
        messageDao.deleteMessage(messageId);
    }

    /***
     * 根据消息的ID更新欲删除的标识
     *
     * @param messageId
     */
    public void updateMessageDelete(long messageId) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Sets the delete flag, passing the numeric id as a string.
        messageDao.updateMessageDeleteById(String.valueOf(messageId));
    }

    /**
     * 将MessageModel转换为talking页面所用的model
     *
     * @param mm
     * @return
     */
    public static List<TalkingMessageModel> transTalkingTimeMessageModelList(List<MessageModel> mms) {
        // Each row shows its time when MessageUtil says the gap from the row before calls for it.
        List<TalkingMessageModel> tmms = new ArrayList<TalkingMessageModel>();
        // Holds the previous converted row; it is null for the first row, so MessageUtil decides
        // that row with no predecessor. The input list must not be null.
        TalkingMessageModel last = null;
        for (MessageModel mm : mms) {
            TalkingMessageModel tmm = messageModelToTalkingMessageModel(mm);
            tmm.setShowTime(MessageUtil.isNeedAddTimeMessageModel(last, tmm));
            tmms.add(tmm);
            last = tmm;
        }
        return tmms;
    }

    public static TalkingMessageModel messageModelToTalkingMessageModel(MessageModel mm) {

        TalkingMessageModel tmm = new TalkingMessageModel();
        // Wraps the model's toMessage() result, copies its time and sets type 0.
        tmm.setMessageModel(mm.toMessage());
        tmm.setTime(mm.getTime());
        tmm.setType(0);
        return tmm;
    }

    public void destory() {
        // Clears the singleton only; callers holding the old instance can still use it, while the
        // next getInstance() builds a new object with unSyncMsgCount back at 0.
        sInstance = null;
    }

    /**
     * 将所有message更新为删除状态
     */
    public void updateAllMessageDelete() {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Flags every message of the current account as deleted; rows stay in the store.
        messageDao.updateAllMessageDelete();
    }

    /**
     * 根据ConversationId更新Message为删除状态
     *
     * @param conversationId
     */
    public void updateMessageDeleteByConversationId(String conversationId) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Flags the messages of one conversation as deleted; rows stay.
        messageDao.updateMessageDeleteByConversationId(conversationId);
    }

    public void deleteAllMessageFromDB() {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Removes all message rows of the current account.
        messageDao.deleteAllMessageFromDB();
    }

    /**
     * Error code passed to onFail when the user is not logged in.
     */
    private static final int ERROR_NOT_LOGIN = 0;

    /**
     * Number of messages getMessageList reads per page.
     */
    private static final int MSG_PAGE_SIZE = 20;

    /**
     * Written by each syncMsgToDB call and read by getUnSyncMsgCount; a later sync overwrites it,
     * and the getter is not synchronized.
     */
    private int unSyncMsgCount;

    /**
     * 同步历史聊天消息到本地，并返回需要插入到fragment显示的消息列表<br>
     * 本地已存在的消息不再插入
     *
     * @param messageModelList
     * @return
     */
    public synchronized List<MessageModel> syncMsgToDB(List<MessageModel> messageModelList, boolean isRead) {
        // Reset on every call, so the count always describes this call only.
        unSyncMsgCount = 0;
        Log.d("MessageService", "syncMsgToDB" + isRead);
        // The conversation is taken from the first element, so the list must be non-empty (get(0)
        // throws otherwise) and is treated as one conversation; a null id compares against all
        // common messages.
        String conversationId = messageModelList.get(0).getConversationId();
        Log.d("MessageService", conversationId);
        List<MessageModel> addList = new ArrayList<MessageModel>();
        MessageDao messageDao = DAOUtil.getMessageDAO(WXAliContext.getInstance().getUserId());
        List<MessageModel> messageModelListTemp = null;
        if (conversationId == null) {
            messageModelListTemp = messageDao.queryAllCommonMessageList();
        } else {
            messageModelListTemp = messageDao.queryMessageListByConversationId(conversationId, 0L);
        }
        // If the DAO returns null, no model gets its read flag set, nothing is added and an empty
        // list is inserted and returned.
        if (messageModelListTemp != null) {
            // Only the keys matter: the set of msgIds already stored for this conversation.
            HashMap<Long, Long> messageModelMap = new HashMap<Long, Long>();
            for (MessageModel messageModel1 : messageModelListTemp) {
                messageModelMap.put(messageModel1.getMsgId(), messageModel1.getMsgId());
                Log.d("MessageService", "dbMessageList:" + messageModel1.getMsgId());
            }
            for (MessageModel messageModel : messageModelList) {
                Log.d("MessageService", messageModel.getConversationId() + messageModel.getMsgId());
                // The two modes count differently. For 5 incoming with 2 already stored, read mode
                // counts the 2 duplicates, while unread mode counts the 3 new ones; either way the
                // same 3 are added.
                if (isRead) {
                    Log.d("MessageService", "isSync1");
                    messageModel.setHasRead(1);
                    if (messageModelMap.containsKey(messageModel.getMsgId())) {
                        unSyncMsgCount++;
                        Log.d("MessageService", "isSync2");
                    } else {
                        Log.d("MessageService", "isSync3");
                        addList.add(messageModel);
                    }
                } else {
                    Log.d("MessageService", "noSync1");
                    messageModel.setHasRead(0);
                    if (!messageModelMap.containsKey(messageModel.getMsgId())) {
                        unSyncMsgCount++;
                        Log.d("MessageService", "noSync3");
                        addList.add(messageModel);
                    }
                }
                Log.d("MessageService", "messageList:" + messageModel.getMsgId());
            }
        }

        for (MessageModel messageModel : addList) {
            Log.d("MessageService", "messageModelList:" + messageModel.getMsgId());
        }

        // Inserts only the models not already stored, each with the read flag set above, and
        // returns that same list for display.
        messageDao.batchInsertMessages(addList);
        return addList;
    }

    public int getUnSyncMsgCount() {
        // Meaningful only right after syncMsgToDB; see the two counting modes there.
        return unSyncMsgCount;

    }

    /**
     * 插入Messag消息到数据库
     *
     * @param messageModel
     */
    public void insertMsgModel(String conversationId, MessageModel messageModel) {
        MessageDao messageDao = DAOUtil.getMessageDAO(WXAliContext.getInstance().getUserId());

        List<MessageModel> messageModelListTemp = null;
        if (conversationId == null) {
            // A null conversation id compares against all common messages instead of one
            // conversation.
            messageModelListTemp = messageDao.queryAllCommonMessageList();
        } else {
            messageModelListTemp = messageDao.queryMessageListByConversationId(conversationId, 0L);
        }
        if (messageModelListTemp != null) {
            if (messageModelListTemp.size() > 0) {
                HashMap<Long, Long> messageModelMap = new HashMap<Long, Long>();
                for (MessageModel messageModel1 : messageModelListTemp) {
                    messageModelMap.put(messageModel1.getMsgId(), messageModel1.getMsgId());
                }
                // Inserts only when the msgId is not already stored; a null or empty stored list
                // always inserts.
                if (!messageModelMap.containsKey(messageModel.getMsgId())) {

                    messageDao.insertMessage(messageModel);
                }
            } else {
                messageDao.insertMessage(messageModel);
            }
        } else {

            messageDao.insertMessage(messageModel);
        }
    }

    /**
     * 更新Messag发送状态到数据库
     *
     * @param messageModel
     */
    public void updateMsgModelSendStatus(MessageModel messageModel, int sendStatus) {
        MessageDao messageDao = DAOUtil.getMessageDAO(WXAliContext.getInstance().getUserId());

        // Updates the row by msgId to the given status; no other field changes.
        messageDao.updateMessageSendStatus(messageModel.getMsgId(), sendStatus);
    }

    /**
     * 更新Messag发送成功后的信息到数据库
     *
     * @param messageModel
     */
    public void updateMsgModelSendSucess(MessageModel messageModel) {
        MessageDao messageDao = DAOUtil.getMessageDAO(WXAliContext.getInstance().getUserId());

        // Writes back content and image preview URL with the fixed status value 2, matched by
        // msgId.
        messageDao.updateMessageSendInfo(messageModel.getMsgId(), messageModel.getContent(), messageModel.getImagePreUrl(), 2);
    }

    /**
     * 批量插入消息到数据库，本地已存在的消息会从列表中移除
     *
     * @param conversationId
     * @param messageModelList
     */
    public void insertMsgModels(String conversationId, List<MessageModel> messageModelList) {
        MessageDao messageDao = DAOUtil.getMessageDAO(WXAliContext.getInstance().getUserId());

        List<MessageModel> messageModelListTemp = null;
        if (conversationId == null) {
            messageModelListTemp = messageDao.queryAllCommonMessageList();
        } else {
            messageModelListTemp = messageDao.queryMessageListByConversationId(conversationId, 0L);
        }
        if (messageModelListTemp != null) {
            if (messageModelListTemp.size() > 0) {
                HashMap<Long, Long> messageModelMap = new HashMap<Long, Long>();
                for (MessageModel messageModel1 : messageModelListTemp) {
                    messageModelMap.put(messageModel1.getMsgId(), messageModel1.getMsgId());
                }
                // Removes already stored ids from the caller's own list through the iterator, so
                // the caller sees the list shrink.
                Iterator<MessageModel> iter = messageModelList.iterator();
                while (iter.hasNext()) {
                    MessageModel mm = iter.next();
                    if (messageModelMap.containsKey(mm.getMsgId())) {
                        iter.remove();
                    }
                }
            }
        }

        // Inserts whatever is left; with a null or empty stored list, the full list is inserted
        // unfiltered.
        messageDao.batchInsertMessages(messageModelList);

    }

    /**
     * 根据ConversationId查找所有Message 数量
     *
     * @param cid
     * @return
     */
    public int getMessageConutByConversationId(String cid) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Counts every message in the conversation, read or not.
        return messageDao.getAllMsgNumByConversationId(cid);
    }

    public List<MessageModel> getMessageListByPage(String cid, int page, int pageSize) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // The row offset is page times pageSize, so page 2 with size 20 starts at row 40.
        int i = page * pageSize;
        List<MessageModel> list = messageDao.queryPageMessageListByConversationId(cid, i, pageSize, false);
        if (list != null) {
            // The page is reversed, giving the opposite of the DAO's order; a null result is
            // returned as null.
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 根据会话ID和时间获取Message消息数据，返回前将查询结果反转顺序
     *
     * @param cid
     * @param time
     * @param size
     * @return
     */
    public List<MessageModel> getMessageListByTime(String cid, long time, int size) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Reads up to size rows around the given time; a null result is returned without reversal.
        List<MessageModel> list = messageDao.queryTimeMessageListByConversationId(cid, time, size, false);
        if (list == null) {
            return null;
        }
        Collections.reverse(list);

        return list;
    }

    /**
     * 此消息类型是否为图片消息类型
     *
     * @param subType 消息子类型
     */
    public static boolean isImageMessageType(int subType) {
        // Subtypes 1, 7 and 4 count as image types, the same set sendP2PMessage gives image or GIF
        // mime defaults.
        if (subType == 1
                || subType == 7
                || subType == 4) {
            return true;
        }
        return false;
    }

    /**
     * 此消息类型是否为模版消息类型
     *
     * @param subType 消息子类型
     */
    public static boolean isTemplateMessageType(int subType) {
        // Only subtype 65 counts as a template message.
        if (subType == 65) {
            return true;
        }
        return false;
    }

    /**
     * 根据ConversationId删除所有Message
     *
     * @param cid
     */
    public void deleteMessageByConversationId(String cid) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Removes every row of the conversation, unlike updateMessageDeleteByConversationId, which
        // only flags them.
        messageDao.deleteMessageByConversationId(cid);
    }

    /**
     * 发送批量同步消息
     *
     * @param conversationModels
     */
    public void loadP2PBatchMessage(List<ConversationModel> conversationModels) {
        // Nothing is requested for a null or empty list.
        if (conversationModels == null || conversationModels.isEmpty()) {
            return;
        }
        // At most the first 40 conversations are included; the loop stops when i reaches 40.
        int MAX_SIZE = 40;
        int conversationSize = conversationModels.size();
        Map<String, Long> conversationIds = new HashMap<String, Long>();
        for (int i = 0; i < conversationSize && i != MAX_SIZE; i++) {
            String csvId = conversationModels.get(i).getConversationId();
            long btime = conversationModels.get(i).getTimestamp();
            // Ids are converted with hupanToTaobao before becoming keys, so two entries that
            // convert to the same id collapse and the later timestamp wins.
            csvId = WWAliUtil.hupanToTaobao(csvId);
            conversationIds.put(csvId, btime);
        }
        // The same map is sent with the request and kept by the callback.
        HttpChannel.getInstance().syncBatchP2PMessages(
                WXAliContext.getInstance().getEgoAccount(), conversationIds, 20,
                new P2PSyncMessageCallback(conversationIds));
    }

    /**
     * Inner, non-static class, so its reply handling calls syncMsgToDB on the enclosing service
     * instance.
     */
    class P2PSyncMessageCallback implements IWxCallback {

        private Map<String, Long> mReqTimeMap;

        public P2PSyncMessageCallback(Map<String, Long> reqTimeList) {
            mReqTimeMap = reqTimeList;
        }

        @Override
        public void onSuccess(final Object... result) {
            // Conversion and store writes run in a Runnable posted through Handler_, not on the
            // thread that delivered the reply.
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    // Only a reply of exactly four elements is handled; element 1 maps
                    // conversation id to its messages, and any other shape is ignored.
                    if (result != null && result.length == 4) {
                        Map<String, List<IMsg>> msgMap = (Map<String, List<IMsg>>) result[1];
                        for (Map.Entry<String, List<IMsg>> entry : msgMap.entrySet()) {
                            List<IMsg> cloudMsgs = entry.getValue();
                            String conversationId = entry.getKey();
                            List<MessageModel> messageModelList = new ArrayList<MessageModel>();
                            for (IMsg msg : cloudMsgs) {
                                MessageModel model = MessageModel
                                        .transMessageModel((MessageItem) msg);
                                // The id is converted back with TbIdIdTohupan so stored rows use
                                // the same id form as the local conversation.
                                model.setConversationId(WWAliUtil
                                        .TbIdIdTohupan(conversationId));
                                messageModelList.add(model);
                            }

                            // Every conversation is synced as read; syncMsgToDB reads element 0,
                            // so an entry with no messages throws there.
                            syncMsgToDB(messageModelList, true);
                        }
                    }
                }
            });
        }

        @Override
        public void onError(int code, String info) {
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    public void setMessageStatus(Context context, long msgId, boolean hasRead) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Sets the read state of one message by msgId for the current account.
        messageDao.updateMessageStatus(msgId, hasRead);
    }

    public List<MessageModel> getSystemMessageList(Context context) {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        // Returns only unread system messages.
        return messageDao.queryUnReadSystemMessageList();
    }

    public List<MessageModel> getAckAddFriendMessageList() {

        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        return messageDao.queryNeedAckAddFriendMessageList();

    }

    public List<MessageModel> getRecentlyAddFriendMessageList() {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        return messageDao.queryRecentlyAddFriendMessageList();
    }

    public List<MessageModel> getNeedAckAndRecentlyAddFriendMessageList() {
        MessageDao messageDao = DAOUtil.getMessageDAO(getLoginId());
        return messageDao.queryNeedAckAndRecentlyAddFriendMessageList();
    }

    public List<FastReplyPhraseModel> getFastReplyPhraseList() {
        FastReplyPhraseDao fastReplyPhraseDao = DAOUtil.getFastReplyPhraseDao(getLoginId());
        return fastReplyPhraseDao.queryAllPhraseList();
    }

    public boolean batchInsertFastReplyPhrase(List<FastReplyPhraseModel> phrases) {
        boolean isInInsert = false;
        // A null or empty list returns false without touching the store; otherwise true means the
        // DAO reported at least one row inserted.
        if (phrases != null && phrases.size() > 0) {

            FastReplyPhraseDao fastReplyPhraseDao = DAOUtil.getFastReplyPhraseDao(getLoginId());
            int i = fastReplyPhraseDao.batchInsertFastReplayPhrase(phrases);
            if (i > 0)
                isInInsert = true;
        }
        return isInInsert;
    }

    public boolean deleteFastReplyPhrase(FastReplyPhraseModel fastReplyPhraseModel) {
        boolean isInDelete = false;
        if (fastReplyPhraseModel != null) {
            FastReplyPhraseDao fastReplyPhraseDao = DAOUtil.getFastReplyPhraseDao(getLoginId());
            // True only when the DAO reports at least one row removed; a null model returns false.
            int i = fastReplyPhraseDao.deleteFastReplyPhrasebyIndex(fastReplyPhraseModel);
            if (i > 0) {
                isInDelete = true;
            }
        }
        return isInDelete;
    }

    public boolean insertFastReplyPhrase(FastReplyPhraseModel fastReplyPhraseModel) {
        boolean isInInsert = false;
        if (fastReplyPhraseModel != null) {
            FastReplyPhraseDao fastReplyPhraseDao = DAOUtil.getFastReplyPhraseDao(getLoginId());
            Uri i = fastReplyPhraseDao.insertFastReplayPhrase(fastReplyPhraseModel);
            // A non-null Uri from the DAO counts as a successful insert.
            if (i != null) {
                isInInsert = true;
            }
        }
        return isInInsert;
    }

    /**
     * The map is kept in access order (third constructor argument true), so reads move an entry to
     * the newest end.
     */
    class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        private static final long serialVersionUID = 1L;
        private int capacity;

        LRULinkedHashMap(int capacity) {
            super(16, 0.75f, true);
            this.capacity = capacity;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // After each put, once size exceeds capacity the least recently accessed entry is
            // dropped. With capacity 3: put a, b, c, get a, put d, and b is evicted.
            return size() > capacity;
        }
    }
}
