/*
 * Turns a file path into its byte length and into a readable size string in 1024-based units.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * 取得文件大小
     */
    public static long getFileByteSize(String path) {
        // Stays 0 for an empty path, a missing path or a directory.
        long size = 0;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * 格式化后的文件大小
     */
    public static String getFileSizeFormat(String path) {
        String fileSizeFormat = "";

        // An empty path gives an empty string, while a missing or empty file gives "0B" through
        // formatSize.
        if (TextUtils.isEmpty(path)) {
            fileSizeFormat = "";
        } else {
            long byteSize = getFileByteSize(path);
            fileSizeFormat = formatSize(byteSize);
        }

        return fileSizeFormat;
    }

    /**
     * format size
     */
    private static String formatSize(long pFileS) {
        if (pFileS > 0) {
            // Each branch divides by the unit below its bound and keeps two decimals, so 1536
            // bytes gives 1536 / 1024 = 1.5 and prints "1.50KB". Under 1024 the raw count is
            // printed, as in "512B".
            DecimalFormat df = new DecimalFormat("#.00");
            String fileSizeString = "0B";
            if (pFileS < 1024) {
                fileSizeString = pFileS + "B";
            } else if (pFileS < 1048576) {
                fileSizeString = df.format((double) pFileS / 1024) + "KB";
            } else if (pFileS < 1073741824) {
                fileSizeString = df.format((double) pFileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) pFileS / 1073741824) + "GB";
            }
            return fileSizeString;
        }
        return "0B";
    }
}
