/*
 * Turns any non-empty ACCS push into a RefreshInputHeaderEvent on the default EventBus, so
 * subscribers reload the chat input header. The payload is never read beyond checking that it is
 * non-empty, and the other service callbacks are empty.
 */
package com.alibaba.wireless.im.service.accs;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.event.RefreshInputHeaderEvent;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;

import de.greenrobot.event.EventBus;

public class ChatBottomBarService extends TaoBaseService {

    @Override
    public void onBind(String dataId, int errorCode, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onData(String dataId, String userId, String tag, byte[] data, ExtraInfo extraInfo) throws IPCException {
        if(data != null && !TextUtils.isEmpty(userId)) {
            try {
                String msgJson = new String(data);
                // A zero-length byte array gives an empty string, so no event is posted for it.
                if (!TextUtils.isEmpty(msgJson)) {
                    EventBus.getDefault().post(new RefreshInputHeaderEvent());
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
