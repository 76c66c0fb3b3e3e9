/*
 * Relays input state between the chat screen and the conversation service in both directions. It
 * registers with the service when constructed, passes peer status changes for its own conversation
 * code to a single view callback, and after each non-zero status arms a 30-second timer that
 * pushes status 0 back to that callback. Outgoing states go through updateInputStatusByCcode,
 * skipping a repeat of the last state the service accepted. removeInputStatusNotifyListener undoes
 * the registration and drops the callback and timer.
 */
package com.taobao.message.uibiz.chat.inputstatus;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:
 * <p>输入状态的监听类，处理收到的输入状态通知{@link InputStatusListener#onPeerInputStatusChg(String, int)}</>
 * <p>发送输入状态处理{@link InputStatusListener#sendInputStatus(String,String,int)}</p>
 *
 *
 */

public class InputStatusListener extends AbstractConversationEventListener implements InputStatusService{
    private static final String TAG = "InputStatusListener";
    private static final int CLEAR_INPUT_STATUS_INTERVAL = 30 * 1000;  //无输入状态30秒自动清除，以防出现未收到输入取消查询的情况也导致不停显示输入信息
    private InputStatusViewCallBack mViewCallBack;
    /**
     * Last state the service confirmed; -1 means none yet, so the first send always goes out.
     */
    private int inputStatus = -1;
    private IConversationServiceFacade mConversationService = null;
    private String mChatTargetId;
    private String mIdentity;
    private String mDataSource;
    private Conversation mConversation;
    /**
     * 延迟清除输入状态回调，以防进入某个状态后一直没有消息导致出现无效输入提醒
     */
    private Runnable clearStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViewCallBack != null) {
                mViewCallBack.changeInputStatus(0);
            }
        }
    };

    /**
     * Registration happens here, so the IDataSDKServiceFacade lookup must succeed for this
     * identity and data source.
     */
    public InputStatusListener(String identity, String dataSource, String chatTargetId,Conversation conversation) {
        this.mIdentity = identity;
        this.mChatTargetId = chatTargetId;
        this.mDataSource = dataSource;
        this.mConversation = conversation;
        mConversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,mIdentity, mDataSource).getConversationService();
        mConversationService.addEventListener(this);
    }


    @Override
    public void onPeerInputStatusChg(String ccode, int status) {
        MessageLog.i(TAG, "onInputStatusUpdate " + ccode + "status " + status);
        // Notifications for other conversations are ignored.
        if (TextUtils.equals(ccode, mConversation.getConversationCode())) {
            if (mViewCallBack != null) {
                mViewCallBack.changeInputStatus(status);
            } else {
                // With no view callback the update is dropped and no clear timer is armed.
                return;
            }
            // Each non-zero status restarts the 30-second clear timer; status 0 needs none.
            if (status != 0){
                onErrorClearInputStatus();
            }
        }
    }


    /**
     * 用于避免异常情况下不自动关闭输入状态的情况，导致输入框显示异常
     */
    public void onErrorClearInputStatus() {
        // Removing first keeps one pending clear, so repeated statuses push the reset to 30
        // seconds after the latest one.
        UIHandler.removeCallbacks(clearStatusRunnable);
        UIHandler.postDelayed(clearStatusRunnable, CLEAR_INPUT_STATUS_INTERVAL);
    }

    /**
     * 获得输入状态的展示文本
     *
     * @param status 输入状态id
     * @return 返回对应状态的文本描述
     */
    @Override
    public String getInputStatusText(int status) {
        // Only 1 (text) and 2 (audio) have a text; any other status, including 0, gives an empty
        // string.
        switch (status) {
            case 1:
                return Env.getApplication().getString(R.string.mp_input_text);
            case 2:
                return Env.getApplication().getString(R.string.mp_input_audio);
        }
        return "";
    }

    /**
     * 解绑监听
     */
    @Override
    public void removeInputStatusNotifyListener() {
        // The pending clear is cancelled before the runnable is dropped so it cannot fire after
        // unbinding.
        UIHandler.removeCallbacks(clearStatusRunnable);
        if (mConversationService!=null){
            mConversationService.removeEventListener(this);
        }
        mViewCallBack = null;
        clearStatusRunnable = null;
    }

    /**
     * 发送输入状态
     *
     * @param targetId 聊天对象ID
     * @param nick     聊天对象名字
     * @param status   状态，0为空闲等状态
     */
    @Override
    public void sendInputStatus(final String targetId, String nick, final int status) {
        // For example, after a confirmed send of 1, another 1 is skipped, while a failed send
        // leaves inputStatus unchanged so a retry goes out.
        if (inputStatus == status) {
            return;
        }
        Map<String,Object> extMap = new HashMap<>();
        // The conversation code is sent both as the call key and in the extension map under
        // "conversationId".
        extMap.put("conversationId",mConversation.getConversationCode());
        mConversationService.updateInputStatusByCcode(mConversation.getConversationCode(),
                Target.obtain(mConversation.getConversationIdentifier().getTarget().getTargetType(), targetId),
                status,
                extMap,
                new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                // Recorded only on success, which drives the duplicate check above.
                inputStatus = status;
                MessageLog.i(TAG, "sendInputStatus onSuccess");
            }

            @Override
            public void onError(String code, String msg, Object info) {
                MessageLog.e(TAG, "sendInputStatus onError " + info + " " + targetId);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加监听
     *
     * @param callBack 状态变化UI的回调接口
     */
    @Override
    public void addInputStatusNotifyListener(InputStatusViewCallBack callBack) {
        this.mViewCallBack = callBack;
    }
}
