/*
 * Stream, file and storage helpers. readStreamToString and writeStringToFile both use UTF-8 and
 * close what they open through the close helpers here. Those helpers log IOExceptions instead of
 * rethrowing them, so a failed close never replaces the main result or exception. getStorageInfo
 * reports raw block statistics for two partitions as one string.
 */
package com.alibaba.wireless.util;

import android.os.Environment;
import android.os.StatFs;

import logging.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Input / Output Utils.
 */
public final class IoUtils {

    /**
     * 读取stream流，转化成string
     *
     * @param inputStream 输入的流
     * @return 字符串
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        StringWriter output = new StringWriter();
        PrintWriter printer = new PrintWriter(output);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String readline;
            // Lines are rejoined with println, so line endings become the platform separator and
            // even the last line gets one; an empty stream yields the empty string.
            while ((readline = reader.readLine()) != null) {
                printer.println(readline);
            }
            return output.toString();
        } finally {
            // The result is already computed when these closes run. The input stream is still
            // closed if the reader was never created, for example when the reader constructor
            // throws.
            closeReader(reader);
            closeInputStream(inputStream);
            closeWriter(printer);
            closeWriter(output);
        }
    }

    /**
     * Unlike the other close helpers it has no null check, so callers must pass a writer.
     */
    public static void closeWriter(Writer writer) {
        try {
            writer.close();
        } catch (IOException e) {
            AppLog.errorThrowable("IOUtils", e.getMessage(), e);
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                AppLog.errorThrowable("IOUtils", e.getMessage(), e);
            }
        }
    }

    public static void closeFileStream(FileOutputStream fout) {
        if (fout != null) {
            try {
                fout.close();
            } catch (IOException e) {
                AppLog.errorThrowable("IOUtils", e.getMessage(), e);
            }
        }
    }

    public static void closeReader(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                AppLog.errorThrowable("IOUtils", e.getMessage(), e);
            }
        }
    }

    /**
     * 获取存储信息
     */
    public static String getStorageInfo() {
        // The data partition line reports statistics of the internal data directory.
        String info = "";
        {
            File dataDirectory = Environment.getDataDirectory();
            StatFs stat = new StatFs(dataDirectory.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Values are block counts, not bytes: a size of 4096 with a freeCount of 1000 means
            // about 4,096,000 free bytes.
            info = "Data: size=" + blockSize + "; totalCount=" + totalBlocks + "; freeCount="
                    + availableBlocks + ". ";
        }

        // The second part covers the system root partition and is appended after the data part.
        File rootDirectory = Environment.getRootDirectory();
        StatFs stat = new StatFs(rootDirectory.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        info += "System: size=" + blockSize + "; totalCount=" + totalBlocks + "; freeCount="
                + availableBlocks + ". ";
        return info;
    }

    public static void writeStringToFile(File file, String content) throws Exception {
        // Encoding happens before the file is touched, so null content throws without creating the
        // file.
        byte[] bytes = content.getBytes("UTF-8");
        FileOutputStream fout = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening without append mode truncates existing content, so the file ends up holding
            // exactly these bytes.
            fout = new FileOutputStream(file);
            fout.write(bytes);
        } finally {
            closeFileStream(fout);
        }
    }
}
