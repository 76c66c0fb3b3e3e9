/*
 * Conversation-level recovery. When sync_recovery_session_force_request is on and the base
 * interval allows, it gets the ConversationService from the MessageMgr for this identifier and
 * identifierType. It then asks that service to list conversations in sync-downgrade mode.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;

public class SyncRecovery extends ITimeIntervalRecovery {

    /**
     * This is the second key for MessageMgr.getInstance. DisasterRecovery creates one instance for
     * imba and one for im_cc, and each keeps its own last-run time.
     */
    private String identifierType;

    public SyncRecovery(String identifierType) {
        this.identifierType = identifierType;
    }

    @Override
    protected boolean isForceRequest() {
        boolean needForce = false;
        try {
            needForce = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "sync_recovery_session_force_request", false);
        } catch (Exception e) {

        }
        return needForce;
    }


    @Override
    protected void realRecovery(String identifier) {
        MessageLog.e(TAG, "Begin syncRecovery");
        ConversationService conversationService = MessageMgr.getInstance(identifier, identifierType).getConversationService();
        // By this point the base class has already stored the run time, so after a null service
        // the next attempt still waits a full interval.
        if (conversationService == null) {
            return;
        }
        // The callback takes no action on data, errors or completion, so the outcome is not passed
        // back to recovery's caller.
        conversationService.listConversationWhenSyncDowngrade(null, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

}
