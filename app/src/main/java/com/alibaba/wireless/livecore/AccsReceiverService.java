/*
 * Receives ACCS push callbacks and hands them to the message-kit connection that NetworkManager
 * holds at index 0. Incoming payloads become a Received record tagged from the extension header,
 * and send acknowledgements become onResponse calls carrying the service id. Bind, unbind,
 * response and anti-brush callbacks do nothing.
 */
package com.alibaba.wireless.livecore;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class AccsReceiverService extends TaoBaseService {

    private static final String TAG = "Accs";

    @Override
    public void onData(String serviceId, String userId, final String dataId, final byte[] data, ExtraInfo info) {
        // Data is dropped when serviceId is null, and also when no connection is bound at index 0,
        // so pushes that arrive before LiveCenter.init are lost.
        if(null == serviceId){
            return;
        }
        String tag = null;
        if(null != info && null != info.extHeader) {
            // The tag stays null when info or its extension header is missing.
            tag = info.extHeader.get(TaoBaseService.ExtHeaderType.TYPE_TAG);
        }
        if(null != NetworkManager.getConnection(0)){
            NetworkManager.getConnection(0).onReceive(
                    new BaseConnection.Received(dataId, 1, tag, data)
            );
        }
    }



    @Override
    public void onBind(String serviceId, int errMsg, ExtraInfo info) {

    }

    @Override
    public void onUnbind(String serviceId, int errMsg, ExtraInfo info) {

    }

    @Override
    public void onSendData(final String serviceId,final String dataId,final int errMsg, ExtraInfo info) {
        Map<String, Object> map = new HashMap<>();
        map.put("service_id", serviceId);
        if(null != NetworkManager.getConnection(0)){
            NetworkManager.getConnection(0).onResponse(dataId,errMsg,map);
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errMsg, byte[] backData, ExtraInfo info) {

    }

    @Override
    public void onAntiBrush(boolean ret, ExtraInfo info) {

    }
}
