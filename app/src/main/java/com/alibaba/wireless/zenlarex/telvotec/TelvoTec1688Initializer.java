/*
 * Runs the one-time startup of TelvoTec for the app. It installs a default config, maps the
 * numeric env argument to an Environment and runs TelvoTec.setup with the app key and secret. It
 * then hooks the package-app WebView filter into WindVane forward events.
 */
package com.alibaba.wireless.zenlarex.telvotec;

import android.content.Context;
import android.taobao.windvane.packageapp.WVPackageAppWebViewClientFilter;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.wireless.core.util.Log;
import com.taobao.telvotec.Environment;
import com.taobao.telvotec.TelvoTec;
import com.taobao.telvotec.TelvoTecConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class TelvoTec1688Initializer {

    private static final String TAG = "ZCache1688Initializer";

    private static final AtomicBoolean sInit = new AtomicBoolean(false);

    public static void setup(Context context, String appKey, String appSecret, int env) {
        // compareAndSet lets exactly one caller through, even under concurrent calls. The flag is
        // set before setup runs, so every later call only logs.
        if (sInit.compareAndSet(false, true)) {
            //1.init TelvoTec
            TelvoTec.setConfig(new TelvoTecConfig());
            Environment zEnv;
            // 1 selects Debug and 2 selects Daily; 0 and any other number fall through to Release.
            switch (env) {
                case 1:
                    zEnv = Environment.Debug;
                    break;
                case 2:
                    zEnv = Environment.Daily;
                    break;
                default:
                    zEnv = Environment.Release;
                    break;
            }
            // Config and environment are applied before TelvoTec.setup.
            TelvoTec.setEnv(zEnv);
            TelvoTec.setup(context, appKey, appSecret);
            //2.register the package app filter for WebView forward events
            WVEventService.getInstance().addEventListener(WVPackageAppWebViewClientFilter.getInstance(), WVEventService.WV_FORWARD_EVENT);
            Log.i(TAG, "telvotec init success.");
        } else {
            Log.i(TAG, "telvotec has been init.");
        }
    }

}
