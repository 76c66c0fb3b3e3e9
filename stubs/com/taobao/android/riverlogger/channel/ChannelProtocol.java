// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.channel.ChannelProtocol. The engine itself is not here.
package com.taobao.android.riverlogger.channel;

public class ChannelProtocol {
    public static com.alibaba.fastjson.JSONObject getError(int p0, String p1) { return null; }
}
