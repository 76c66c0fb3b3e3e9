/*
 * Takes data pushed to the host's ACCS service and forwards it as text to the message SDK's biz
 * manager under the fixed name "cbu_im_contact_friend_service_core". The bind, unbind, send and
 * response callbacks do nothing.
 */
package com.taobao.message.launcher.init.accs;

import android.text.TextUtils;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.MessageSDKBizMgr;

public class AccsHostService extends TaoBaseService {
    @Override
    public void onBind(String userId, int error, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onUnbind(String userId, int error, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) throws IPCException {
        // A push with no payload or no user id is dropped before anything is logged or forwarded.
        if (data == null || TextUtils.isEmpty(userId)) {
            return;
        }

        try {
            // Decodes with the platform default charset.
            String out = new String(data);
            MessageLog.i("AccsHostService",out);
            MessageSDKBizMgr.getInstance().onAccsDataNtf("cbu_im_contact_friend_service_core", "", out, "");
        } catch (Exception ex) {
            MessageLog.e("AccsHostService", "onAccsDataNtf failed", ex);
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int error, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onResponse(String serviceId, String dataId, int error, byte[] response, ExtraInfo extraInfo) throws IPCException {

    }
}
