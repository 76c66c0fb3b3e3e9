/*
 * Gzip-compresses one file into another by streaming it through an 8192-byte buffer; a missing
 * source leaves the destination untouched, and read or write failures are logged through PushLog
 * rather than thrown.
 */
package com.alibaba.tcms.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    private static final String TAG = "GzipUtil";

    private static final int BUFFER = 8192;

    static {
        ReportUtil.addClassCallTime(-1563540877);
    }

    // 压缩文件
    public static void compress(File srcFile, File desFile) {
        if (!srcFile.exists()) {
            return;
        }

        GZIPOutputStream out = null;
        BufferedInputStream origin = null;
        try {
            out = new GZIPOutputStream(new FileOutputStream(desFile));
            FileInputStream in = new FileInputStream(srcFile);
            origin = new BufferedInputStream(in);
            byte[] data = new byte[BUFFER];
            int count;
            // read returns -1 at end of file, and only count bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
        } catch (Exception e) {
            PushLog.e(TAG, e);
        } finally {
            if (origin != null) {
                try {
                    origin.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    // Closing the gzip stream finishes it and writes its trailer, so the
                    // destination is complete only after this close.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
