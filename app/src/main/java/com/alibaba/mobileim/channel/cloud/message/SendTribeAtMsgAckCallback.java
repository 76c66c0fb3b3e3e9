/*
 * Wraps a caller's callback for the reply to sending a tribe @ message. onSuccess forwards the
 * whole result array only when its first element is an ImRspTribe with retcode 0. Otherwise the
 * wrapped callback gets onError with an empty message, and the code is the retcode or 0 for an
 * unrecognised first element. Errors and progress pass through unchanged, and a null wrapped
 * callback drops every event.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.taobao.codetrack.sdk.util.ReportUtil;

/***
 * 服务器响应发送群@消息请求
 *
 */

public class SendTribeAtMsgAckCallback implements IWxCallback {

    private IWxCallback callback;

    static {
        ReportUtil.addClassCallTime(-187604432);
        ReportUtil.addClassCallTime(851513030);
    }

    public SendTribeAtMsgAckCallback(IWxCallback callback){
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result){
        // An empty result array throws here, because result[0] is read without a check.
        if(result[0] != null && result[0] instanceof ImRspTribe){//解析消息体成功
            // A nonzero retcode is passed to the wrapped callback as an error.
            if(((ImRspTribe) result[0]).getRetcode()== 0 ){//服务端返回码是正常的
                if( callback != null )
                {
                    callback.onSuccess(result);
                }
            }
            else if( callback != null )
            {
                callback.onError(((ImRspTribe) result[0]).getRetcode(), "");
            }
        }
        else{//返回信息格式不正确
            if( callback != null )
            {
                callback.onError(0, "");
            }
        }
    }


    @Override
    public void onError(int i, String s)
    {
        if( callback != null )
        {
            callback.onError(i, s);
        }
    }

    @Override
    public void onProgress(int i)
    {
        if( callback != null )
        {
            callback.onProgress(i);
        }
    }
}
