/*
 * Wraps a caller's callback for the reply to a tribe nickname change and turns the server response
 * into success or error. onSuccess forwards all results only when the first one is an ImRspTribe
 * with retcode 0. A nonzero retcode becomes onError with that code, and any other first element
 * becomes onError with code 0. onError and onProgress pass straight through, and every forward is
 * skipped when the wrapped callback is null.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/***
 * 服务器响应修改群内用户昵称请求
 * 
 * 
 */

public class ModifyTribeUserNickCallback implements IWxCallback
{
    private static final String TAG= "ModifyTribeUserNickCallback";
    private IWxCallback callback;

    static {
        ReportUtil.addClassCallTime(1309889841);
        ReportUtil.addClassCallTime(851513030);
    }
    
    public ModifyTribeUserNickCallback(IWxCallback callback){
        this.callback = callback;        
    }
    
    @Override
    public void onSuccess(Object... result){
        // result[0] is read without a length check, so an empty result array throws
        // ArrayIndexOutOfBoundsException.
        if(result[0] != null && result[0] instanceof ImRspTribe){//解析消息体成功
            if(((ImRspTribe) result[0]).getRetcode()== 0 ){//服务端返回码是正常的
                if( callback != null )
                {
                    callback.onSuccess(result);
                }
            }else{
                if(callback != null){
                    if(IMChannel.DEBUG){
                        WxLog.d(TAG, "onSuccess()中返回码不是0!!! retcode:"+((ImRspTribe) result[0]).getRetcode());
                    }
                    // For example, a retcode of 5 reaches the caller as onError(5, ...).
                    callback.onError(((ImRspTribe) result[0]).getRetcode(), "onSuccess()中返回码不是0!!!");
                }
            }
        }
        else{//返回信息格式不正确
            if(callback != null){
                if(IMChannel.DEBUG){
                    WxLog.d(TAG, "返回信息格式不正确!!!");
                }
                callback.onError(0, "返回信息格式不正确!!!");
            }
        } 
    }
   
    
    @Override
    public void onError(int i, String s)
    {
    	// Logging runs only when IMChannel.DEBUG is set; the error is forwarded either way.
    	if(IMChannel.DEBUG){
    		WxLog.d(TAG, "code: "+i+" info:"+s);
    	}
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
