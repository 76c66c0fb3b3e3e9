package com.alibaba.mobileim.callback;

import android.content.Context;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Once at-message sync succeeds, checks for unread at-messages and passes the result to the
 * caller's callback.
 */
public class SyncAtMessageCallback implements IWxCallback {
    private static final String TAG = SyncAtMessageCallback.class.getSimpleName() + "@tribe";
    private Context context;
    private YWConversation conversation;
    private YWConversationManager conversationManager;
    private IWxCallback callback;

    static {
        ReportUtil.addClassCallTime(987749020);
        ReportUtil.addClassCallTime(851513030);
    }

    public SyncAtMessageCallback(Context context, YWConversation conversation, YWConversationManager conversationManager, IWxCallback userCallback) {
        this.context = context;
        this.conversation = conversation;
        this.conversationManager = conversationManager;
        this.callback = userCallback;
    }

    @Override
    public void onSuccess(Object... result) {
        // Assumes at least one result; an empty result array throws here.
        WxLog.d(TAG, "result:" + result[0] + "  result.length:" + result.length);
        conversationManager.checkHasUnreadAtMsgs(context, conversation, callback);
    }

    /**
     * Errors and progress are dropped, so the user callback never hears of a failed sync.
     */
    @Override
    public void onError(int code, String info) {

    }

    @Override
    public void onProgress(int arg) {

    }
}
