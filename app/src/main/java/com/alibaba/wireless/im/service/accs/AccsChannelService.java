/*
 * Receives pushed ACCS data and hands it to a callback chosen by the payload's "bizType" field,
 * looked up in the AccsChannelServiceManager registry. Only onData does any work; the bind,
 * response, send and unbind callbacks are empty. A callback must be registered before the data
 * arrives, or that data is dropped.
 */
package com.alibaba.wireless.im.service.accs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.openapi.IAccsService;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;

public class AccsChannelService extends TaoBaseService {

    @Override
    public void onBind(String dataId, int errorCode, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onData(String dataId, String userId, String tag, byte[] data, ExtraInfo extraInfo) throws IPCException {
        // Payloads with no data or no user id are ignored. Any decoding or parsing exception below
        // is swallowed, so a bad message is dropped silently.
        if(data != null && !TextUtils.isEmpty(userId)) {
            try {
                String msgJson = new String(data);
                JSONObject jsonObject = JSON.parseObject(msgJson);
                String bizType = jsonObject.getString("bizType");
                IAccsService.DataCallback<String> dataCallback = AccsChannelServiceManager.getInstance().get(bizType);
                // The callback gets the whole raw JSON string, not just the "data" field, and only
                // when that field is present.
                if(dataCallback != null && jsonObject.getString("data") != null) {
                    dataCallback.onResult(msgJson);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onResponse(String dataId, String userId, int code, byte[] data, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onSendData(String dataId, String userId, int errorCode, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onUnbind(String dataId, int errorCode, ExtraInfo extraInfo) throws IPCException {

    }
}
