/*
 * Fetches the content of a dynamic template card from the server and writes it back into the
 * stored message. loadCardContent hands a MessageVO to innerLoadCardContent. That method moves
 * DynamicTemplate.status from a requestable state (0 or 1) to an in-flight state (4 or 2). It then
 * sends the request either as a GetSyriBexDataTask or as a casc request, depending on
 * GetSyriBexDataTaskUtil. ReqDynamicMessageCallback parses the reply and, on the UI thread, sets
 * the status to 3 on content, or back to 0 or 1 on empty content or error. Non-empty content is
 * also saved into the message's originalData and ext through the data SDK message service.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.task.ConcurrentExecuteOneceTaskManager;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SyriBexLoader {

    private static final String TAG = "SyriBexLoader";

    /**
     * Account identifier passed to the account lookup, the casc request and each
     * GetSyriBexDataTask; it is paired with type to find the data SDK service.
     */
    private String identify;
    /**
     * Used only together with identify to look up the IDataSDKServiceFacade in updateMessage.
     */
    private String type;

    public SyriBexLoader(String identify, String type) {
        this.identify = identify;
        this.type = type;
    }

    /**
     * Starts a request only when loadTemplateFromNetSuccess is true and status is 0 or 1; any
     * other state returns without a request or a listener call. The status is switched before the
     * request is sent, so a second call for the same template while the first is pending finds 4
     * or 2 and does nothing.
     */
    private void innerLoadCardContent(MessageVO<DynamicTemplate> content, final IWXActionService.ILoadLisenter lisenter) {

        final DynamicTemplate dynamicTemplate = content.content;
        final Message message = (Message) content.originMessage;


        if (dynamicTemplate.loadTemplateFromNetSuccess) {
            int status = dynamicTemplate.status;
            if (status == 0 || status == 1) {
                if(status == 4)return ;
                // Status 0 becomes 4 and status 1 becomes 2. When no content arrives, the callback
                // maps 4 back to 0 and anything else back to 1, so each in-flight value records
                // which state it came from.
                if(status == 0)
                    dynamicTemplate.status = 4;
                else
                    dynamicTemplate.status = 2;

                LogHelper.appendAndLogError(
                        new StringBuilder().append("开始请求模板msg id=")
                                .append(message.getCode())
                                .append(",bizUuid=").append(dynamicTemplate.bizUuid)
                                .append(",bizType="),
                        dynamicTemplate.bizType, TAG);

                // The status read before the switch (0 or 1) is passed, not the new value, so
                // reqSyriBexContent can choose the task type from it.
                reqSyriBexContent(dynamicTemplate.bizType, dynamicTemplate.bizUuid, status,
                        new ReqDynamicMessageCallback(content,lisenter));
            }
        }

    }

    /**
     * Sends bizType and bizUuid by one of two routes and forwards the raw reply string to
     * requestCallback through onSuccess or onError.
     */
    private void reqSyriBexContent(String bizType, String bizUuid, int status, final IWxCallback requestCallback) {
        if (GetSyriBexDataTaskUtil.isNewSyriBexReqWay()) {
            String taskType = "";
            // Status 1 gets a task type with a random UUID suffix, so two update requests never
            // share a type; status 0 always uses the same fixed type.
            if (status == 1) {
                taskType = "update" + UUID.randomUUID();
            } else {
                taskType = "injectDependencies";
            }
            ConcurrentExecuteOneceTaskManager.getInstance().checkExcute(new GetSyriBexDataTask(this.identify,
                    bizType, bizUuid, taskType, new GetSyriBexDataTaskCallback(requestCallback)));
        } else {

            AccountContainer.getInstance().getAccount(identify);
            // The body holds only bizType and bizUuid; a JSONException is logged and the request
            // still goes out with whatever was put.
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("bizType", bizType);
                reqJson.put("bizUuid", bizUuid);
            } catch (JSONException e) {
                MessageLog.e(TAG, "JSONException in reqSyriBexContent():" + e.getMessage());
            }
            GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(this.identify, "dynamic_msg", "cntaobao", reqJson.toString(), new RequestCallbackWrapper<String>() {
                @Override
                public void onSuccess(String data) {
                    requestCallback.onSuccess(data);
                }

                @Override
                public void onError(int code, String info) {
                    requestCallback.onError(code, info);
                }
            });
        }
    }

    /**
     * Casts the argument to MessageVO without a check, so an argument of any other type fails with
     * ClassCastException.
     */
    public void loadCardContent(Object dynamicTemplatePresenter, IWXActionService.ILoadLisenter lisenter) {
        innerLoadCardContent((MessageVO) dynamicTemplatePresenter,lisenter);
    }



    /**
     * Turns the server reply into status changes on the DynamicTemplate and notifies the load
     * listener; it keeps the MessageVO, its content and its original Message from construction.
     */
    public class ReqDynamicMessageCallback implements IWxCallback {

        MessageVO<DynamicTemplate> messageVO;
        DynamicTemplate dynamicTemplate;
        Message messageDO;
        IWXActionService.ILoadLisenter loadLisenter;
        public ReqDynamicMessageCallback(MessageVO<DynamicTemplate> messageVO,IWXActionService.ILoadLisenter loadLisenter) {
            this.messageVO = messageVO;
            this.dynamicTemplate = messageVO.content;
            this.messageDO = (Message) messageVO.originMessage;
            this.loadLisenter = loadLisenter;
        }

        /**
         * Persists status and content into the stored message: originalData gets the AddExpand
         * block, created if absent, and ext gets the content under bcMsgDataContent. A null
         * messageDO is only logged and nothing is saved.
         */
        private void updateMessage(int status, String template_content) {
            if(messageDO == null){
                MessageLog.e(TAG,"updateMessage() messageDO is null");
                return ;
            }

            TemplateMsgBody msgBody = new TemplateMsgBody(messageDO.getOriginalData());
            try {

                TemplateMsgBody.AddExpand addExpand = msgBody.getAddExpand();
                if(addExpand == null){
                    addExpand = new TemplateMsgBody.AddExpand();
                }
                addExpand.status = status;
                addExpand.template_content = template_content;
                msgBody.setAddExpand(addExpand);

                Map<String, Object> ext = new HashMap<>();
                ext.put("bcMsgDataContent",template_content);

                MessageUpdateData updateData = new MessageUpdateData();
                updateData.setCode(messageDO.getCode());
                updateData.setConversationCode(messageDO.getConversationCode());
                updateData.setUpdateValue("originalData",msgBody.getOriginData());
                updateData.setUpdateValue("ext",ext);

                // The service is found by identify and type; onData does nothing, so success is
                // only logged in onComplete.
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identify,type)
                        .getMessageService()
                        .updateMessage(Collections.singletonList(updateData), null, new DataCallback<List<MessageUpdateData>>() {
                            @Override
                            public void onData(List<MessageUpdateData> data) {

                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Object data) {
                                LogHelper.appendAndLogError(new StringBuilder().append("updateMessage() 更新messageDO失败 id=")
                                        .append(messageDO.getCode()).append("，errorMsg=").append(errorMsg).append("，errorCode="),errorCode,TAG);
                            }

                            @Override
                            public void onComplete() {
                                MessageLog.i(TAG,"updateMessage() 更新messageDO成功 id=" + messageDO.getCode());
                            }
                        });

            } catch (JSONException e) {
                MessageLog.e(TAG,e.toString());
            }

        }


        @Override
        public void onSuccess(Object... result) {
            // Expects the first result to be a JSON string. A retCode of 0 passes content to
            // success, and a non-zero retCode goes to onError. A reply without retCode changes
            // nothing and calls no listener, leaving the status at 4 or 2.
            if (result != null && result[0] instanceof String) {
                try {
                    JSONObject retData = JSON.parseObject((String) result[0]);
                    if (retData.containsKey("retCode")) {
                        int retCode = retData.getIntValue("retCode");
                        String errMsg = retData.getString("errMsg");
                        if (retCode == 0) {
                            success(retData.getString("content"));
                        } else {
                            onError(retCode, errMsg);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures and a null result are both reported with code 0.
                    onError(0, e.toString());
                }
            } else {
                onError(0, "result is null");
            }
        }

        /**
         * Runs on the UI thread. Empty content resets the status as a failed load would but keeps
         * loadTemplateFromNetSuccess true and does not call the listener. For example, 4 goes back
         * to 0 and 2 goes back to 1, so a later loadCardContent call can request again.
         */
        private void success(final String content) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    dynamicTemplate.loadTemplateFromNetSuccess = true;
                    if (TextUtils.isEmpty(content)) {
                        MessageLog.i(TAG, "ReqDynamicMessageCallback succes but content is empty");
                        if (dynamicTemplate.status == 4) {
                            dynamicTemplate.status = 0;
                        } else {
                            dynamicTemplate.status = 1;
                        }
                    } else {
                        // Status 3 is set before updateMessage, so the saved message and the
                        // in-memory template both hold 3.
                        dynamicTemplate.status = 3;
                        updateMessage(3,content);
                        if (loadLisenter != null) {
                            loadLisenter.onSuccess();
                        }
                    }

                }
            });
        }

        /**
         * Delayed by 600 ms on the UI thread. It clears loadTemplateFromNetSuccess, so
         * innerLoadCardContent will not request this template again unless that flag is set true
         * elsewhere. It still calls the listener's onSuccess, the same callback used for loaded
         * content.
         */
        @Override
        public void onError(final int code, final String info) {
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dynamicTemplate.loadTemplateFromNetSuccess = false;
                    MessageLog.i(TAG, "ReqDynamicMessageCallback fail,code=" + code + ",info=" + info);
                    if (dynamicTemplate.status == 4) {
                        dynamicTemplate.status = 0;
                    } else {
                        dynamicTemplate.status = 1;
                    }
                    if(loadLisenter != null){
                        loadLisenter.onSuccess();
                    }
                }
            },600);

        }

        @Override
        public void onProgress(int progress) {

        }
    }
}
