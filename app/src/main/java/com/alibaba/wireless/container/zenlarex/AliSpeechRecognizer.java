/*
 * Bridges a web page's speech-recognition calls to the ISpeechRecognizer service found through
 * VRouter, handing it the page's web view. When no such service is registered, it asks
 * CigsawInstaller to install the dynamic_video_tool feature instead. Either way it returns the
 * base plugin's result.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.api.speech.ISpeechRecognizer;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.Collections;

public class AliSpeechRecognizer extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISpeechRecognizer speechRecognizerService = VRouter.instance().service(ISpeechRecognizer.class);
        if (speechRecognizerService != null) {
            speechRecognizerService.execute(action, params, callback, mWebView);
        } else {
            CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("dynamic_video_tool"));
        }

        return super.execute(action, params, callback);
    }

}
