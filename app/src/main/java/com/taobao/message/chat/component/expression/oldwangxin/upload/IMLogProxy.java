/*
 * Adapts the network library's IANLog interface to WxLog. Every entry goes under the single tag
 * "cbq@emotion", with the caller's tag prefixed to the message, so tag "net" and message "start"
 * are logged as "net:start".
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload;

import com.alibaba.anynetwork.log.IANLog;
import com.taobao.message.datasdk.ext.wx.log.WxLog;

public class IMLogProxy implements IANLog {
    @Override
    public void v(String tag, String message) {
        WxLog.v("cbq@emotion", tag+":"+message);
    }

    @Override
    public void d(String tag, String message) {
        WxLog.d("cbq@emotion", tag+":"+message);
    }

    @Override
    public void i(String tag, String message) {
        WxLog.e("cbq@emotion",tag+":"+ message);
    }

    @Override
    public void w(String tag, String message) {
        WxLog.w("cbq@emotion", tag+":"+message);
    }

    @Override
    public void e(String tag, String message) {
        WxLog.e("cbq@emotion", tag+":"+message);
    }

    @Override
    public void e(String tag, String message, Throwable tr) {
        // The Throwable variants hand the exception on to WxLog along with the combined message.
        WxLog.e("cbq@emotion", tag+":"+message,tr);
    }

    @Override
    public void w(String tag, String message, Throwable tr) {
        WxLog.w("cbq@emotion", tag+":"+message,tr);
    }
}
