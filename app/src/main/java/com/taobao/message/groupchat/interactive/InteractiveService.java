/*
 * Keeps one lazily created instance that passes like, unlike, list, pull and clear requests
 * through to whichever provider was last registered, adding no logic of its own. It also stores a
 * first-like flag in shared preferences. setFirstLikeStatus writes the flag on a background task,
 * and getFirstLikeStatus reads it on the calling thread.
 */
package com.taobao.message.groupchat.interactive;

import com.taobao.message.chat.interactive.InteractiveProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.Map;

/**
 * Lazy-holder singleton that forwards interaction calls to a registered provider. Before
 * registerInteractiveImpl, the calls are silent no-ops and their callbacks never fire.
 */
public class InteractiveService {

    private static final String TAG = "InteractiveService";

    /**
     * The only provider state this class reads. Each forward checks it for null, then reads it
     * again for the call, so a registration between the two reads changes which provider gets the
     * call.
     */
    private InteractiveProvider mInteractiveProvider;
    /**
     * The same preference key is used by setFirstLikeStatus and getFirstLikeStatus. A flag stored
     * under an earlier key value would no longer be read once this changes.
     */
    private static final String FIRST_LIKE_STUTAS = "firstLikeStatus";

    private InteractiveService() {

    }

    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialised, which happens on the first getInstance
         * call. JVM class initialisation ensures it is created once, with no explicit locking.
         */
        private static InteractiveService instance = new InteractiveService();
    }

    public static InteractiveService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A later registration replaces the earlier provider.
     */
    public void registerInteractiveImpl(InteractiveProvider interactiveProvider) {
        this.mInteractiveProvider = interactiveProvider;
    }

    public void pullRemoteLikesAndComms(Map<String, Object> extParams, ConversationIdentifier conversationIdentifier, List<Message> messageList, DataCallback<Map<String, Map<String, String>>> dataCallback) {
        if (mInteractiveProvider != null) {
            mInteractiveProvider.pullRemoteLikesAndComms(extParams, conversationIdentifier, messageList, dataCallback);
        }
    }

    public void like(final MsgCode msgTarget, String msgIdentifier, String freeBlock, String bizType, String like, final String msgCallBack, DataCallback receiverLikeMessage) {
        if (mInteractiveProvider != null) {
            mInteractiveProvider.like(msgTarget, msgIdentifier, freeBlock, bizType, like, msgCallBack, receiverLikeMessage);
        }
    }

    public void unlike(MsgCode msgTarget, DataCallback dataCallback) {
        if (mInteractiveProvider != null) {
            mInteractiveProvider.unlike(msgTarget, dataCallback);
        }
    }

    public void list(List<MsgCode> msgCodeList, String msgIdentifier, Map<String, Object> freeBlock, DataCallback<List<Message>> likeMesage) {
        if (mInteractiveProvider != null) {
            mInteractiveProvider.list(msgCodeList, msgIdentifier, freeBlock, likeMesage);
        }
    }

    /**
     * 记录用户点击喜欢进行首次记录
     */
    public synchronized void setFirstLikeStatus() {
        MessageLog.d("setFirstLikeStatus", ">>>>>>>>setFirstLikeStatus>>>>>>>");
        // The write is queued and runs later, so the synchronized lock covers only the scheduling
        // step. A getFirstLikeStatus call made straight after this can still return false until
        // the task runs.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                // Nothing in this class ever writes false, so once recorded the flag stays set.
                SharedPreferencesUtil.addBooleanSharedPreference(FIRST_LIKE_STUTAS, true);
            }
        });
    }

    /**
     * 获取用户首次点击喜欢进行消息记录的状态
     */
    public synchronized boolean getFirstLikeStatus() {
        // Defaults to false when nothing has been recorded.
        return SharedPreferencesUtil.getBooleanSharedPreference(FIRST_LIKE_STUTAS, false);
    }

    /**
     * Unlike the other forwards, this one logs when no provider is registered. The callback is
     * still not invoked.
     */
    void clearConversationLikeMessage(String byId, String byType, String identifier, Map<String, Object> map, DataCallback<Boolean> booleanDataCallback) {
        if (mInteractiveProvider != null) {
            mInteractiveProvider.clearConversationLikeMessage(byId, byType, identifier, map, booleanDataCallback);
        } else {
            MessageLog.e(TAG, "clearConversationLikeMessage is error mInteractiveProvider is null ");
        }
    }

}
