/*
 * Receives map SDK exception callbacks and debug-logs them under the constructor's tag: a thrown
 * exception's full stack trace, or a fixed message for downloader errors.
 */
package com.alibaba.wireless.magicmap.core;

import android.util.Log;

import com.amap.api.maps.ExceptionLogger;

public class MapExceptionLogger implements ExceptionLogger {

    String tag;

    public MapExceptionLogger(String tag){
       this.tag = tag;
    }
    @Override
    public void onException(Throwable throwable) {
        com.alibaba.wireless.core.util.Log.d(tag,Log.getStackTraceString(throwable));
    }

    @Override
    public void onDownloaderException(int i, int i1) {
        com.alibaba.wireless.core.util.Log.d(tag,"onDownloaderException");
    }

}
