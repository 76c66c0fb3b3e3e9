/*
 * Receives ACCS pushes signalling that an LLM reply is being entered. Each payload is parsed as
 * JSON and posted, wrapped in a LlmReplyIsEnteringEvent, on the default EventBus for subscribers
 * to consume. Only onData does work; the other service callbacks are empty.
 */
package com.alibaba.wireless.im.service.accs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.event.LlmReplyIsEnteringEvent;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;
import com.taobao.message.kit.util.MsgLog;

import de.greenrobot.event.EventBus;

public class ImLlmEnteringService extends TaoBaseService {
    public ImLlmEnteringService() {
    }

    @Override
    public void onData(String serviceId, String userId, String piType, byte[] data, ExtraInfo extraInfo) throws IPCException {
        if (data != null && !TextUtils.isEmpty(userId)) {
            try {
                // The bytes are decoded with the platform default charset before JSON parsing.
                String msgJson = new String(data);
                JSONObject jsonObject = JSON.parseObject(msgJson);
                EventBus.getDefault().post(new LlmReplyIsEnteringEvent(jsonObject));
            } catch (Exception e) {
                // A malformed payload throws during parsing and is logged here rather than passed
                // to the ACCS framework, so no event is posted for it.
                MsgLog.e("im_chain_message", "ImLlmEnteringService#onData:msgNotifyError:" + e);
            }
        }
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onResponse(String s, String s2, int i, byte[] bytes, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onSendData(String s, String s2, int i, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) throws IPCException {

    }
}
