/*
 * Answers the bridge action getFeedbackFile by building a diagnostic log and returning it
 * Base64-encoded. The shared MonitorMgr is prepared, and its description items go to the log
 * template. Its file items, formatted by the template, are then written to voiceofusers.log under
 * the app's external voiceofusers directory. The file is read back, encoded and sent through
 * callback.success as a WvResult string. An IOException goes to callback.error instead.
 */
package com.alibaba.wireless.voiceofusers.support.handler;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.e;
import android.util.Base64;

import com.alibaba.wireless.voiceofusers.mgr.MonitorMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.google.gson.internal.a_2;

import app.voice.core.AppHolder;
import app.webview.WvResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class AliFileUploadHandler extends BaseAliWvApiPlugin {
    private static final String TAG = "ALI_FILE_UPLOAD";

    public AliFileUploadHandler() {
    }

    /**
     * 读取整个文件为byte[]，失败时返回null
     */
    private byte[] getBytesByFile(File file) {
        // Copies the file in 1000-byte chunks until read returns -1, so the whole file ends up in
        // memory.
        byte[] ret = null;
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            in.close();
            ret = out.toByteArray();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    @Override
    public boolean execute(String action, final String params, final WVCallBackContext callback) {
        WvResult wvResult = new WvResult();
        wvResult.success = false;
        // Any other action, or a null callback, returns false so it is reported as not handled.
        if(action.equals("getFeedbackFile") && callback != null) {
            a_2.c( "1、开始准备日志");
            MonitorMgr monitorMgr = AppHolder.instance.monitorMgr;
            // Called before either collect call so the monitors refresh their state before any
            // output is read.
            monitorMgr.prepare();
            List<IMonitor.OutputItem> data = monitorMgr.collectOutputDesc(true);
            AppHolder.instance.logTemplate.outputDesc(data);
            if (a_2.a) {
                String.format("===========输出日志==========", new Object[0]);
            }
            String logPath = AppHolder.instance.application.getExternalFilesDir("voiceofusers") + File.separator;
            File file = new File(e.c(logPath, "voiceofusers.log"));
            try {
                // Deleting an old file makes FileWriter start fresh; when there is no file, the
                // parent directory is created so FileWriter can open the path.
                if (file.exists()) {
                    file.delete();
                } else {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                }
                FileWriter fileWriter = new FileWriter(file);
                // The writer is closed even if collecting or formatting throws, and an IOException
                // from writing still reaches the catch below.
                try {
                    data = monitorMgr.collectOutputFile(false);
                    CharSequence sequence = AppHolder.instance.logTemplate.outputFile(data);
                    fileWriter.write(sequence.toString());
                    fileWriter.flush();
                } finally {
                    fileWriter.close();
                }
                // Reads back exactly what was just written; NO_WRAP keeps the Base64 text on a
                // single line.
                String fileBaseStr = Base64.encodeToString(getBytesByFile(file), Base64.NO_WRAP);
                wvResult.data = fileBaseStr;
                wvResult.success = true;
                callback.success(wvResult.toString());
            } catch (IOException e) {
                e.printStackTrace();
                callback.error("get file error : " + e.getMessage());
            }
            // True is returned after either callback, so the action counts as handled even when it
            // reported an error.
            return true;
        }
        return false;
    }
}
