/*
 * Serves the JavaScript action pickVideo by starting an in-app activity through the action
 * android.alibaba.action.shortvideo.publishBridge and routing its result to a listener bound to
 * the page's callback. execute checks that a current page context with an activity exists and
 * makes sure the dynamic_video_tool module is installed. It then calls startVideoPublish, either
 * directly or from the install callback. startVideoPublish builds the intent from the JSON params
 * and starts it for result through the page context. getFileLength is a standalone helper that
 * reports a file's size in bytes.
 */
package com.alibaba.wireless.container.zenlarex;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.taobao.tao.log.TLog;

import app.webview.WebViewConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Collections;

public class ShortVideoPickHandler extends BaseAliWvApiPlugin {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;
    private static final String ACTION_PICK_VIDEO = "pickVideo";
    private static final int REQUEST_CODE_PICK_VIDEO = 101;

    /**
     * Returns 0 when the path does not exist, is not a regular file, or throws IOException while
     * being opened or sized. When a channel was opened, it is closed in finally.
     */
    public static long getFileLength(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{filePath});
        }
        long fileLength = 0;
        FileChannel fc = null;
        try {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                FileInputStream fis = new FileInputStream(file);
                fc = fis.getChannel();
                fileLength = fc.size();
            }
        } catch (IOException e) {
        } finally {
            if (null != fc) {
                try {
                    fc.close();
                } catch (IOException e) {
                }
            }
        }
        return fileLength;
    }

    @Override
    public boolean execute(String action, final String params, final WVCallBackContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, context});
        }
        WebViewConfigurator.getInstance();
        final AliWvContext wvContext = AliWvContextHolder.get();
        // Without a current context or activity there is nowhere to start the picker, so false is
        // returned and the callback is never called.
        if (wvContext == null || wvContext.getActivity() == null) {
            return false;
        }
        if (ACTION_PICK_VIDEO.equals(action)) {
            final PickResultListener pickListener = new PickResultListener(context);
            CigsawInstaller cigsawInstaller = CigsawInstaller.INSTANCE;
            // If the module is missing, it is installed first, and startVideoPublish runs only
            // from the install callback, after installation.
            if (!cigsawInstaller.moduleLoaded("dynamic_video_tool")) {
                cigsawInstaller.installAndCallback(wvContext.getActivity(), Collections.singletonList("dynamic_video_tool"), new Runnable() {
                    @Override
                    public void run() {
                        startVideoPublish(params, wvContext, pickListener);
                    }
                });
            } else {
                startVideoPublish(params, wvContext, pickListener);
            }
        }
        // Every action, pickVideo included, still ends by returning the result of the base class's
        // execute.
        return super.execute(action, params, context);
    }

    private void startVideoPublish(String params, AliWvContext wvContext, AliWvContext.OnActivityResultListener pickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, params, wvContext, pickListener});
            return;
        }
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(params)) {
            JSONObject object = JSON.parseObject(params);
            if (object != null) {
                try {
                    // A missing max_duration makes getInteger return null, so intValue throws. The
                    // exception is logged, and the intent is sent without a duration extra.
                    intent.putExtra("max_duration", object.getInteger("max_duration").intValue());
                } catch (Exception e) {
                    TLog.loge("divine_container", "pickHandler", "getMaxDuration:" + e);
                }
            }
        }
        intent.setAction("android.alibaba.action.shortvideo.publishBridge");
        // setPackage limits the implicit intent to this app's own package. Request code 101
        // together with pickListener ties the result back to this call.
        intent.setPackage(wvContext.getBaseContext().getPackageName());
        wvContext.startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO, pickListener);
    }
}
