/*
 * Writes byte arrays to files, replacing any existing file of the same name and creating missing
 * directories first. Null or empty content writes nothing and leaves an existing file untouched.
 * Errors are logged and printed but never thrown, so callers get no signal that a write failed.
 * The stream is closed on every path that opened it.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IMFileUtilBasic {
    private static String TAG = IMFileUtilBasic.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(122437921);
    }

    /**
     * 将byte[]写入本地文件
     *
     * @param filePath
     * @param fileName
     * @param buffer
     */
    public static void writeFile(String filePath, String fileName, byte[] buffer) {
        // Here filePath names the directory, which is created in full, and fileName the file
        // inside it.
        if (buffer != null && buffer.length > 0) {
            File dirs = new File(filePath);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            File file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
                fileoutputstream.write(buffer);
                fileoutputstream.flush();
            } catch (FileNotFoundException e) {
                WxLog.w(TAG, e);
                e.printStackTrace();
            } catch (IOException e) {
                WxLog.w(TAG, e);
                e.printStackTrace();
            } finally {
                if (fileoutputstream != null)
                    try {
                        fileoutputstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * 将byte[]写入本地文件
     *
     * @param path
     * @param content
     */
    public static void writeFile(String path, byte[] content) {
        // Only the parent directory is created, and only when the file does not exist yet; a path
        // without a parent component is written relative to the working directory.
        if (content != null && content.length > 0) {
            File file = new File(path);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            } else {
                // The old file is deleted rather than truncated through the new stream.
                file.delete();
            }
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
                fileoutputstream.write(content);
                fileoutputstream.flush();
            } catch (FileNotFoundException e) {
                WxLog.w(TAG, e);
                e.printStackTrace();
            } catch (IOException e) {
                WxLog.w(TAG, e);
                e.printStackTrace();
            } finally {
                if (fileoutputstream != null)
                    try {
                        fileoutputstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }
}
