/*
 * Process-wide singleton that turns device messages into DeviceMsg objects and keeps them in an
 * LRU cache keyed by message id, so repeated lookups of the same message skip JSON parsing.
 */
package com.alibaba.mobileim.utility.custommsg;

import androidx.collection.LruCache;

import com.alibaba.mobileim.conversation.IYWMessageModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

public class DeviceMsgHelper {
    private final String sTAG = "DeviceMsgHelper";

    static {
        ReportUtil.addClassCallTime(866153871);
    }

    private DeviceMsgHelper(){
        // Keeps at most 100 parsed messages and evicts the least recently used one first.
        myComputerMsgCache = new LruCache<Long, DeviceMsg>(100);
    }

    private LruCache<Long, DeviceMsg> myComputerMsgCache;

    private static DeviceMsgHelper sInstance;

    /**
     * Created lazily under the class lock, so concurrent first calls all get the same instance.
     */
    public static synchronized DeviceMsgHelper getInstance() {
        if(sInstance == null){
            sInstance = new DeviceMsgHelper();
        }
        return sInstance;
    }

    public boolean isMobileSend(DeviceMsg data) {
        if (data.getFrom() == DeviceMsg.DEVICE_MSG_TYPE.WW_MY_DEVICE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * Only messages with sub type 66 are parsed; a null message or any other sub type gives null.
     * A cached DeviceMsg is returned to every caller as the same mutable object.
     */
    public DeviceMsg unpackDeviceMessage(IYWMessageModel message) throws JSONException {
        // 66: device protocol message sub type
        if (message != null && (message.getSubType() == 66)) {
            DeviceMsg data = myComputerMsgCache.get(message.getMsgId());
            if (data != null) {
                return data;
            }

            DeviceMsg data1 = new DeviceMsg();
            // The return value of unpack is ignored, so a payload without "customize" is still
            // cached and returned as a DeviceMsg with default fields. If unpack throws, nothing is
            // cached.
            data1.unpack(message.getContent());
            myComputerMsgCache.put(message.getMsgId(), data1);
            return data1;
        }
        return null;
    }
}
