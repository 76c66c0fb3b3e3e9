package com.alibaba.wireless.wangwang.service.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.contact.IProfileContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.dao.ConversationDao;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.mesagapush.WXMessageRegister;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service.common.BaseService;
import com.alibaba.wireless.wangwang.service.common.ContactOnlineStatusService;
import com.alibaba.wireless.wangwang.service.common.ContactProfilesService;
import com.alibaba.wireless.wangwang.service.msg.MessageService;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话服务类: the signed-in member's conversation list. Each conversation is kept in memory by its
 * id and in the member's conversation table (ConversationDao); listeners registered through
 * BaseService hear of each change. It is one of the IM login listeners (LoginService adds it) and
 * is dropped with destroy() on logout.
 */
public final class ConversationService extends BaseService {

    private static final String TAG = "ConversationService";

    /** Conversation types of addMessage: one-to-one chat and tribe (group) chat. */
    public static final int CONVERSATION_TYPE_P2P = 1;
    public static final int CONVERSATION_TYPE_TRIBE = 3;

    private static ConversationService instance;

    private final Map<String, ConversationModel> conversationMap = new ConcurrentHashMap<String, ConversationModel>();

    private volatile List<ConversationModel> conversationList = new ArrayList<ConversationModel>();

    private ConversationService() {
    }

    /**
     * Reloads the recent conversations (people and tribes, newest first) from the member's table;
     * the listeners hear of it with the new list.
     */
    public void refreshRecentContactList() {
        List<ConversationModel> list = getConversationDao().queryConversationList();
        for (ConversationModel model : list) {
            conversationMap.put(model.getConversationId(), model);
        }
        conversationList = list;
        notifyDataChanged(list);
    }

    /**
     * The conversations as the last refreshRecentContactList read them.
     */
    public List<ConversationModel> getConversationList() {
        return conversationList;
    }

    /**
     * The instance is created lazily under the class lock.
     */
    public static synchronized ConversationService getInstance() {
        if (instance == null) {
            instance = new ConversationService();
        }
        return instance;
    }

    private ConversationDao getConversationDao() {
        return DAOUtil.getConversationDao(WXAliContext.getInstance().getUserId());
    }

    /**
     * The conversation with that id, from memory or else from the table; null when there is none.
     */
    private ConversationModel getConversation(String conversationId) {
        ConversationModel model = conversationMap.get(conversationId);
        if (model == null) {
            model = getConversationDao().queryConversationByConversationId(conversationId);
            if (model != null) {
                conversationMap.put(conversationId, model);
            }
        }
        return model;
    }

    /**
     * Sends the message to its conversation (a tribe when the conversation id is a number, else a
     * one-to-one chat). Unless it is sent again (isResend), the message first becomes the
     * conversation's latest one. The callback hears the message id on success, or the channel's
     * error; without a signed-in IM account it fails at once.
     */
    public void sendMessage(final MessageModel message, final UIWXResponseRunnable<String> callback, boolean isResend) {
        EgoAccount egoAccount = WXAliContext.getInstance().getEgoAccount();
        if (egoAccount == null || message == null) {
            Log.d(TAG, "旺旺没有登陆");
            if (callback != null) {
                callback.onFail(0, "not logged in");
            }
            return;
        }
        final boolean isTribe = TextUtils.isDigitsOnly(message.getConversationId());
        if (!isResend) {
            addMessage(new WXMessageRegister.MessageStatus(true, message),
                    isTribe ? CONVERSATION_TYPE_TRIBE : CONVERSATION_TYPE_P2P, true);
        }
        message.setHasSend(MessageModel.MSG_SEND_ING);
        IWxCallback sendCallback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                message.setHasSend(MessageModel.MSG_SEND_SUCCESS);
                if (callback != null) {
                    callback.onSuccess(String.valueOf(message.getMsgId()));
                }
            }

            @Override
            public void onError(int code, String info) {
                message.setHasSend(MessageModel.MSG_SEND_FAIL);
                if (callback != null) {
                    callback.onFail(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        if (isTribe) {
            MessageService.getInstance().sendTribeMessage(egoAccount, message, sendCallback);
        } else {
            MessageService.getInstance().sendP2PMessage(egoAccount, message, sendCallback);
        }
    }

    /**
     * Makes the status's message the latest of its conversation (made when new, of the given type:
     * 1 one-to-one, 3 tribe) and stores it; with notify the listeners hear of it.
     */
    public void addMessage(WXMessageRegister.MessageStatus messageStatus, int conversationType, boolean notify) {
        if (messageStatus == null || messageStatus.getMessage() == null) {
            return;
        }
        MessageModel message = messageStatus.getMessage();
        String conversationId = message.getConversationId();
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        ConversationDao dao = getConversationDao();
        ConversationModel model = getConversation(conversationId);
        boolean isNew = model == null;
        if (isNew) {
            model = new ConversationModel();
            model.setConversationId(conversationId);
            model.setType(conversationType);
        }
        model.setContent(message.getContent());
        model.setTimestamp(message.getTime());
        conversationMap.put(conversationId, model);
        if (isNew) {
            dao.insertConversation(model);
        } else {
            dao.updateConversation(model);
        }
        if (notify) {
            notifyDataChanged();
        }
    }

    /**
     * Marks the conversation's messages as read (its unread count goes to 0) and tells the
     * listeners.
     */
    public void updateUnreadMsgCount(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        if (getConversationDao().setUnReadCountStatus(conversationId)) {
            notifyDataChanged();
        }
    }

    /**
     * The time (seconds) before which the conversation's history is not shown, e.g. after its
     * messages were cleared.
     */
    public void setMsgEarlyTime(String conversationId, long messageTime) {
        getConversationDao().setMsgEarlyTime(conversationId, messageTime);
    }

    /**
     * The time set by setMsgEarlyTime; 0 when none was set.
     */
    public long getMsgEgarlyTime(String conversationId) {
        return getConversationDao().getMsgEarlyTime(conversationId);
    }

    /**
     * Asks for the profiles (name, head picture) of the given users; each arriving profile reaches
     * the listener as a UserModel, then the listener hears that the range is done. Nothing is asked
     * while the IM is not logged in.
     */
    public void getUserProfiles(List<String> userIds, final RangeDataChangeListener<UserModel> listener) {
        if (userIds == null || userIds.isEmpty() || !WXAliContext.isLogin()) {
            return;
        }
        ContactProfilesService.getInstance().getUserProfiles(userIds, new WXCallBack() {
            @Override
            public void onSuccess(Object... obj) {
                if (obj == null || obj.length < 1) {
                    return;
                }
                Map<String, IProfileContact> result = (Map<String, IProfileContact>) obj[0];
                if (result == null || result.isEmpty()) {
                    return;
                }
                for (Map.Entry<String, IProfileContact> entry : result.entrySet()) {
                    IProfileContact profile = entry.getValue();
                    if (profile == null) {
                        continue;
                    }
                    UserModel user = new UserModel();
                    user.setLoginId(entry.getKey());
                    user.setNickName(profile.getProfileName());
                    user.setHeadPath(profile.getAvatarUrl());
                    user.setLastUpdateProfile(System.currentTimeMillis());
                    if (listener != null) {
                        listener.notifyItemChange(user);
                    }
                }
                if (listener != null) {
                    listener.notifyRangeChange();
                }
            }
        });
    }

    /**
     * Copies the user's name and head picture into the conversation with that user and stores it,
     * without telling the listeners (the caller refreshes once for a whole range).
     */
    public void updateConversationWithOutNotify(UserModel userModel) {
        if (userModel == null || userModel.getUserId() == null) {
            return;
        }
        ConversationModel model = getConversation(userModel.getUserId());
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(userModel.getNickName())) {
            model.setConversationName(userModel.getNickName());
        }
        if (!TextUtils.isEmpty(userModel.getHeadPath())) {
            model.setHeadPath(userModel.getHeadPath());
        }
        getConversationDao().updateConversation(model);
    }

    /**
     * Asks for the online status of the given users and writes it into their conversations; each
     * changed conversation reaches the listener, then the listener hears that the range is done.
     */
    public void updateOnlineStatus(List<String> userIds, final RangeDataChangeListener<ConversationModel> listener) {
        ContactOnlineStatusService.getInstance().getContactOnline(userIds, new WXCallBack() {
            @Override
            public void onSuccess(Object... obj) {
                if (obj == null || obj.length < 1) {
                    return;
                }
                Map<String, IOnlineContact> result = (Map<String, IOnlineContact>) obj[0];
                if (result == null) {
                    return;
                }
                for (Map.Entry<String, IOnlineContact> entry : result.entrySet()) {
                    ConversationModel model = getConversation(entry.getKey());
                    if (model != null && entry.getValue() != null) {
                        model.setOnLineStatus(entry.getValue().getOnlineStatus());
                        if (listener != null) {
                            listener.notifyItemChange(model);
                        }
                    }
                }
                if (listener != null) {
                    listener.notifyRangeChange();
                }
            }
        });
    }

    /**
     * A stranger just became a contact: the conversation with that user now counts as a friend's
     * (type 1) and the listeners hear of it.
     */
    public void addStrangerToContact(String userId) {
        if (userId == null) {
            return;
        }
        ConversationModel model = getConversation(userId);
        if (model == null) {
            return;
        }
        model.setType(UserModel.TYPE_FRIEND);
        getConversationDao().updateConversation(model);
        notifyDataChanged();
    }

    @Override
    public void onFail(int code) {
    }

    /**
     * After a login the conversations are read again from the member's table, and the listeners
     * hear of it.
     */
    @Override
    public void onLoginSuccess(String verifyServer, String gwServer) {
        conversationMap.clear();
        notifyDataChanged();
    }

    @Override
    public void onForceDisconnect(byte reason, String errorTitle, String errorInfo) {
    }

    /**
     * On logout the conversations kept in memory are dropped and the listeners hear of it.
     */
    @Override
    public void onLogout() {
        super.onLogout();
        conversationMap.clear();
        conversationList = new ArrayList<ConversationModel>();
        notifyDataChanged();
    }

    /**
     * Drops what is kept in memory and the listeners; the next getInstance() makes a new service.
     */
    public void destroy() {
        conversationMap.clear();
        clearListener();
        synchronized (ConversationService.class) {
            instance = null;
        }
    }
}
