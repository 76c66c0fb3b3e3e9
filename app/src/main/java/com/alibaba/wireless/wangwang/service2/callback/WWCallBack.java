/*
 * Base IM callback whose success and progress handlers are empty and whose error handler only
 * picks a localized message from the application's resources into ERROR_MESSAGE. Anonymous
 * subclasses elsewhere override onSuccess and call super.onError first, so the message is set
 * before their own failure handling runs.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWCallBack implements IWxCallback {

   /**
    * Null until the first onError call, then holds the message chosen for the most recent error
    * code.
    */
   protected String ERROR_MESSAGE =null ;

    static {
        ReportUtil.addClassCallTime(-1724350698);
        ReportUtil.addClassCallTime(851513030);
    }

    @Override
    public void onSuccess(Object... result) {

    }

    @Override
    public void onError(int code, String info) {

        // Codes 2, 3, 8 and 9 here, and 11, 12, 13 and 255 in the next branch, all resolve to
        // wxcallback_net1; any other code, for example 5, falls through to wxcallback_net2.
        if(code == 2 || code == 3 || code == 8 || code == 9){
            ERROR_MESSAGE = AppUtil.getApplication().getResources().getString(R.string.wxcallback_net1);
        }else if(code == 11|| code == 12 || code == 13 || code == 255){
            ERROR_MESSAGE = AppUtil.getApplication().getResources().getString(R.string.wxcallback_net1);
        }else {
            ERROR_MESSAGE = AppUtil.getApplication().getResources().getString(R.string.wxcallback_net2);
        }
    }

    @Override
    public void onProgress(int i) {

    }
}
