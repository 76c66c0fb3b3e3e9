/*
 * Static entry points for device messages: parsing is passed to the cached DeviceMsgHelper
 * singleton, and two checks test the running app id and a message's sub types.
 */
package com.alibaba.mobileim.utility.custommsg;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.conversation.IYWMessageModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

/**
 * 负责阿里云的消息协议的解析和处理。
 *
 */
public class DeviceMsgPProcesser {
    public final static String TAG_DEVICE = "@dv"; //阿里云

    private static String TAG;

    static {
        ReportUtil.addClassCallTime(-1956547027);
        TAG = "DeviceProtocalProcesser";
    }

    public static DeviceMsg unpackDeviceMessage(IYWMessageModel msg) throws JSONException {
        return DeviceMsgHelper.getInstance().unpackDeviceMessage(msg);
    }

    public static boolean isQianniu() {
        // True only when the channel's app id is 1.
        return IMChannel.sAppId == 1;
    }

    /**
     * 是否是千牛阿里云异步对话消息
     */
    public static boolean isQianniuDeviceMsg(YWMessage msg) {
        // Needs both message sub type 66, the one DeviceMsgHelper parses, and custom sub type 1.
        return msg.getSubType() == 66 && msg.getCustomMsgSubType() == 1;
    }
}
