/*
 * Offers one eagerly created IYWDebugToolService whose log upload passes the phone number and
 * callback straight to WxLog.uploadIMLog.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * IYWDebugToolService接口的默认实现类
 *
 */
public class DebugToolService implements IYWDebugToolService {

    private static DebugToolService sInstance;

    static {
        ReportUtil.addClassCallTime(-207331403);
        ReportUtil.addClassCallTime(-350347482);
        sInstance = new DebugToolService();
    }

    /**
     * Returns the instance made in the static block, never null.
     */
    public static IYWDebugToolService getInstance() {
        return sInstance;
    }

    @Override
    public void uploadIMLog(String phoneNumToTcmsPlatform, IWxCallback callback) {
        WxLog.uploadIMLog(phoneNumToTcmsPlatform, callback);
    }
}
