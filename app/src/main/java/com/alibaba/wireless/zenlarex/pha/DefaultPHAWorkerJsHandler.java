/*
 * Fetches the worker script for a PHA scope: if TelvoTecManager reports the scope installed, its
 * response is taken from WVPackageAppRuntime and the whole stream is read as UTF-8 text.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHAWorkerJsHandler;
import com.taobao.pha.core.utils.FileUtils;
import com.taobao.telvotec.TelvoTecManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Serves PHA worker JS only from an installed TelvoTec package for the given scope.
 */
public class DefaultPHAWorkerJsHandler implements IPHAWorkerJsHandler {

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public String getWorkerJs(String scope) {
        if (TelvoTecManager.instance().isResourceInstalled(scope)) {
            ZCacheResourceResponse telvoTecResourceResponse = WVPackageAppRuntime.getTelvoTecResourceResponse(scope);
            // A missing response or stream yields null, the same result as an uninstalled scope.
            if (telvoTecResourceResponse == null || telvoTecResourceResponse.inputStream == null) {
                return null;
            }
            try {
                return FileUtils.readFully(new InputStreamReader(telvoTecResourceResponse.inputStream, Charset.forName("UTF-8")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
