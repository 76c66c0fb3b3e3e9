/*
 * Answers the WindVane JS action "getFeedbackFile" by writing the feedback monitor's collected
 * logs to a file and returning that file Base64-encoded. execute prepares the monitor from
 * FeedbackMgr, hands its description to the template, and writes the template's rendering of the
 * collected output to voiceofusers.log under the app's external "voiceofusers" directory. It then
 * reads the file back through getBytesByFile and encodes it. The monitor is prepared before its
 * description and output are read, and the writer is closed before the file is read back.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Base64;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.MonitorMgr;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class AliFileUploadHandler extends BaseAliWvApiPlugin {

    private static final String TAG = "ALI_FILE_UPLOAD";

    static {
        Dog.watch(89, "com.alibaba.wireless:divine_zenlarex");
    }

    @Override
    public boolean execute(String action, String params,
                           WVCallBackContext callback) {

        WvResult result = new WvResult();
        result.success = false;

        // Only "getFeedbackFile" with a callback is handled; any other action, or a null callback,
        // returns false so it is reported as not handled.
        if(action.equals("getFeedbackFile")) {
            if(null != callback) {

                FDLogger.i(TAG, "1、开始准备日志");
                MonitorMgr monitorMgr = FeedbackMgr.getInstance().getMonitor();
                monitorMgr.prepare();

                FeedbackMgr.getInstance().getTemplate().outputDesc(monitorMgr.outputDesc());

                FDLogger.v(TAG, "===========输出日志==========");

                String path = FeedbackMgr.getInstance().getContext().getExternalFilesDir("voiceofusers") + File.separator;
                File file = new File(path + "voiceofusers.log");
                try {
                    // FileWriter cannot create missing directories, so the parent path is made
                    // when no earlier log exists; an existing log is removed first so each call
                    // starts from a new file.
                    if(file.exists()) {
                        file.delete();
                    } else if(!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileWriter writer = new FileWriter(file);
                    // The finally block closes the writer even when rendering or writing fails, so
                    // the read below sees all of the flushed text.
                    try {
                        String logCont = FeedbackMgr.getInstance().getTemplate().outputFile(monitorMgr.collectOutputFile(false));
                        writer.write(logCont);
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                    // NO_WRAP keeps the Base64 text free of line breaks, so it goes into the
                    // result as one unbroken string.
                    String fileCont = Base64.encodeToString(getBytesByFile(file), Base64.NO_WRAP);
                    result.data = fileCont;
                    result.success = true;
                    callback.success(result.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.error("get file error : " + e.getMessage());
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns null if opening or reading
     * throws.
     */
    private byte[] getBytesByFile(File f) {
        try {
            InputStream is = new FileInputStream(f);
            ByteArrayOutputStream destStream = new ByteArrayOutputStream(1000);
            try {
                byte [] buffer = new byte[1000];
                int length = 0;
                // Each pass copies only the bytes actually read, so 2500 bytes arriving as 1000,
                // 1000 and 500 add no stale buffer bytes; -1 marks the end of the stream.
                while((length=is.read(buffer))!=-1){
                    destStream.write(buffer, 0, length);
                }
            } finally {
                is.close();
            }
            byte[] source = destStream.toByteArray();
            destStream.close();
            return source;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
