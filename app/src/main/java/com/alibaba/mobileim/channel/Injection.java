/*
 * Supplies the ISocketMsgPacker implementation. provideSocketMsgPacker returns the SocketMsgPacker
 * singleton in debug and release builds alike, and the mock is reached only through
 * provideMockSocketMsgPacker.
 */
package com.alibaba.mobileim.channel;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Injection {
    static {
        ReportUtil.addClassCallTime(-2102017021);
    }

    public static ISocketMsgPacker provideSocketMsgPacker() {
        if (SysUtil.isDebug())
            return provideRealSocketMsgPacker();
        return provideRealSocketMsgPacker();
    }

    public static ISocketMsgPacker provideRealSocketMsgPacker() {
        return SocketMsgPacker.getInstance();
    }

    public static ISocketMsgPacker provideMockSocketMsgPacker() {
        return MockSocketMsgPacker.getInstance();
    }

}
