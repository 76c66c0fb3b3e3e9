/*
 * Handles dataAPI.message.deleteMessageWithId, deleting one message given its code. The code from
 * messageId is wrapped in a MsgLocate, and the full Message is loaded first through
 * listMessageByMessageCode. When that lookup completes, the message found is passed to
 * deleteMessage, optionally carrying a reminder built from remindType, with ob wrapped in a
 * DataObserver. param and service are final because the anonymous callback reads them.
 */
package com.taobao.message.feature.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReminder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.message.deleteMessageWithId")
public class DeleteMessageWithIdCall implements ICall<Map<MsgCode, Boolean>> {

    @Override
    public void call(String apiName, final JSONObject param, Map<String, Object> pageData, final IObserver<Map<MsgCode, Boolean>> ob) {
        JSBaseParams baseParams = JSBaseParams.obtain(param);
        // messageId must be present as a key, but its value is not checked, so an empty string
        // still reaches MsgCode.
        if (TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource) || !param.containsKey("messageId")) {
            c_2.b("-1", "param error", ob);
            return;
        }

        final IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if (service == null || service.getMessageService() == null) {
            c_2.b("-1", "service null ", ob);
            return;
        }

        // Only the code is set on the locate, and exactly one locate is sent.
        MsgLocate msgLocate = new MsgLocate();
        msgLocate.setCode(new MsgCode(param.getString("messageId")));
        service.getMessageService().listMessageByMessageCode(Collections.singletonList(msgLocate), null, new DataCallback<List<Message>>() {
            // This holds the loaded message between onData and onComplete, and stays null if no
            // data arrived.
            Message msg = null;

            @Override
            public void onData(List<Message> data) {
                // Only the first entry is kept; since one locate was asked for, any further
                // entries are ignored.
                if (!CollectionUtil.isEmpty(data)) {
                    msg = data.get(0);
                }
            }

            @Override
            public void onComplete() {
                // A lookup that finished without data ends here with 'message not found', and
                // delete is never called.
                if (msg == null) {
                    c_2.b("-1", "message not found", ob);
                    return;
                }
                if (param.containsKey("remindType")) {
                    // The reminder is built with 0 as its first argument and the request's
                    // remindType as its second, and is attached to the loaded message before
                    // deletion.
                    MessageReminder reminder = new MessageReminder(0, param.getInteger("remindType"));
                    msg.setReminder(reminder);
                }
                // The loaded Message, not just its code, is what the delete receives.
                service.getMessageService().deleteMessage(Collections.singletonList(msg), null, new DataObserver<Map<MsgCode, Boolean>>(ob));
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Unlike the other error paths in these calls, the lookup's own error code and
                // message are passed through unchanged.
                c_2.b(errorCode, errorMsg, ob);
            }
        });
    }
}
