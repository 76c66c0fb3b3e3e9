package com.taobao.message.launcher.provider;

import android.util.Log;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class TaoRTExceptionProvider implements IRTExceptionHandler {

    private static String TAG = "TaoRTExceptionProvider";

    @Override
    public void onRTException(MsgRTExceptionInfo info) {
        Log.e(TAG,"onRTException start \n"); 
        if( info != null){
            MessageLog.e(TAG, info.toString());      
        }

        // Seller app builds only log the exception locally and skip remote reporting.
        if(Env.isSellerApp()) {
            return;
        }
        // Reporting errors are caught so that exception handling can never throw itself.
        try {
            MsgRTErrorRepoter.sendMsgRtError(Env.getApplication().getApplicationContext(), info);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MessageLog.e(TAG, throwable.toString());
        }
        Log.e(TAG,"onRTException end \n");
    }
}
