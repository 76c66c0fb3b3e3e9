/*
 * Stores a per-account switch for association input in the app's default SharedPreferences under
 * the account's long nick followed by "_AssociatingInputSwitch", where an absent entry counts as
 * on. The adapter checks the switch through hasClose before each request, so closing it stops
 * further queries for that account. A clicked suggestion is sent as a text message into the
 * conversation. If the send fails, the error and the serialized send model are logged and reported
 * on a background thread.
 */
package com.taobao.message.uibiz.chat.associateinput.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BcAssociationInputHelper {
    private BcAssociationInputHelper(){}
    /**
     * Appended to the long nick, so a nick "abc" uses the key "abc_AssociatingInputSwitch" and
     * each account gets its own entry in the same preferences file.
     */
    private static final String SETTING_KEY = "_AssociatingInputSwitch";

    public static BcAssociationInputHelper getInstance() {
        return BcAssociationInputManagerHolder.instance;
    }

    private static class BcAssociationInputManagerHolder {
        static BcAssociationInputHelper instance = new BcAssociationInputHelper();
    }

    public void closeAssociationInput(IAccount account) {
        // Without an application context, close and open do nothing and hasClose reports the
        // feature as on.
        if(Env.getApplication()==null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
        String key = account.getLongNick()+SETTING_KEY;
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // hasClose sees the change immediately.
        preferences.edit().putBoolean(key, false).apply();
    }

    public void openAssociationInput(IAccount account) {
        if(Env.getApplication()==null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
        String key = account.getLongNick()+SETTING_KEY;
        preferences.edit().putBoolean(key, true).apply();
    }

    public boolean hasClose(IAccount account) {
        if(Env.getApplication()==null) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
        String key = account.getLongNick()+SETTING_KEY;
        // getBoolean defaults to true, so an account that has never been switched counts as open
        // and hasClose returns false.
        return !preferences.getBoolean(key, true);
    }

    public void  associationInputItemClick (String identifier, final String dataSource, String convCode, int index, final MPAssociationInputVO associationInputVO) {
        // index must be a valid position in associationInputVO.questions; that question's content
        // becomes the text message sent to convCode.
        final SendMessageModel sendMessageModel = SendMessageBuilder.
                createSendTextMessage(new TextParam(associationInputVO.questions.get(index).getContent()), convCode);
        IDataSDKServiceFacade dataSDKServiceFacade = MsgSdkAPI.getInstance().getDataService(identifier, dataSource);
        // With no data service for this identifier and data source, nothing is sent and nothing is
        // reported.
        if(dataSDKServiceFacade != null){
            dataSDKServiceFacade.getMessageService().sendMessages(Collections.singletonList(sendMessageModel),
                    null, new DataCallback<List<Message>>() {
                        @Override
                        public void onData(List<Message> data) {

                        }

                        @Override
                        public void onError(final String errCode, final String errMsg, Object data) {
                            // Logging and reporting run as a background task. err joins code and
                            // message with no separator, so "500" and "fail" give "500fail".
                            Coordinator.doBackGroundTask(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    MessageLog.e(">>>>>>>>sendMsg>>>>>"+SETTING_KEY,errCode+ errMsg);
                                    HashMap extInfo = new HashMap<>();
                                    extInfo.put("err",errCode+errMsg);
                                    // The whole send model is serialized with fastjson, so the
                                    // report shows exactly what was sent.
                                    extInfo.put("message", JSON.toJSONString(sendMessageModel));
                                    MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, extInfo, "bc");
                                }
                            });
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
