/*
 * Loads the native libraries the message SDK wrapper needs, once, in a static initializer that
 * runs when this class or a subclass such as MessageSDKBizMgr is first initialized. The load order
 * is FTSEngine, then aim, then prglite.3.0, then messagesdkwrapper, and each step's duration is
 * logged in milliseconds.
 */
package com.taobao.messagesdkwrapper;

import android.util.Log;

import androidx.annotation.Keep;

import app.util.SdkUtils;

import com.ali.alidatabasees.FTSEngine;

@Keep
public class WrapperLoader {

    static
    {
        try
        {

            long start_load_fts = System.currentTimeMillis();
            SdkUtils.logError("classLoader: " + WrapperLoader.class.getClassLoader().getClass().getName());

            boolean ret = FTSEngine.initialize();
            long used = System.currentTimeMillis() - start_load_fts;
            SdkUtils.logError("load FTSEngine: " + used + "ms" + "ret=" + ret);


            long startTime = System.currentTimeMillis();
            System.loadLibrary("aim");
            used = System.currentTimeMillis() - startTime;
            SdkUtils.logError("load aim: " + used + "ms");

            startTime = System.currentTimeMillis();
            // A failure here is caught locally, so messagesdkwrapper is still loaded; failures in
            // the other steps jump to the outer catch and skip every later load.
            try {
                System.loadLibrary("prglite.3.0");
             } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            used = System.currentTimeMillis() - startTime;
            SdkUtils.logError("load Peregrine_lite: " + used + "ms");


            startTime = System.currentTimeMillis();
            System.loadLibrary("messagesdkwrapper");
            used = System.currentTimeMillis() - startTime;
            SdkUtils.logError("load  messagesdkwrapper: " + used + "ms");

        }catch (Throwable throwable){
            SdkUtils.logError(Log.getStackTraceString(throwable) + throwable.getClass().getClassLoader().getClass().getName() );
        }

    }
}
