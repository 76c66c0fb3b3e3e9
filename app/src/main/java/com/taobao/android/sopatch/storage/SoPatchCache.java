/*
 * Keeps a SoPatchConfigure as text in the cache file supplied by FileStorageProxy, using
 * StringConfigureTransfer to convert in both directions. Each read records the raw text in
 * lastContent. Each update serializes the model and compares that text with lastContent, so the
 * file is rewritten only when the text has changed. When the serialized text is empty, the file is
 * deleted instead of written.
 */
package com.taobao.android.sopatch.storage;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchConfigure;
import com.taobao.android.sopatch.transfer.StringConfigureTransfer;
import com.taobao.android.sopatch.utils.CloseableUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class SoPatchCache {
    private SoPatchCache() {

    }

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    private static final StringConfigureTransfer string2Configure = new StringConfigureTransfer();
    /**
     * Holds the text last read from or written to the cache file. It is null until the first read
     * or update, so a first update that serializes to null writes nothing, because
     * TextUtils.equals(null, null) is true.
     */
    private static String lastContent = null;

    public static SoPatchConfigure getSoPatchConfigureFromDb() {
        File soPatchCache = FileStorageProxy.getSoPatchCacheFile();
        return getSoPatchConfigureFromFile(soPatchCache);
    }

    public static SoPatchConfigure getSoPatchConfigureFromFile(File soPatchCache) {
        if (soPatchCache == null) {
            return null;
        }
        // The text is recorded even when it is null, which happens when the file is missing or the
        // read fails. A later update that serializes to that same value is then skipped.
        String content = lastContent = readFileString(soPatchCache);

        return string2Configure.transfer(content);
    }

    public static void updateSoPatchConfigureToDb(SoPatchConfigure model) {
        String content = string2Configure.antiTransfer(model);
        // For example, if the file held "abc" and the model serializes back to "abc", no write
        // happens.
        if (!TextUtils.equals(content, lastContent)) {
            lastContent = content;
            writeStringToFile(content);
        }
    }

    public static String readFileString(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();
            try {
                br = new BufferedReader(new FileReader(file));
                String temp;
                // readLine strips line terminators, so the lines are joined with no separator:
                // "a\nb" reads back as "ab".
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseableUtils.close(br);
            }
        } catch (Throwable pe) {
            Logger.printThrowable(pe);
        }
        return null;
    }

    private static void writeStringToFile(String content) {
        File soPatchCacheFile = FileStorageProxy.getSoPatchCacheFile();
        if (soPatchCacheFile == null) {
            return;
        }
        try {
            // Null or empty text removes the file rather than leaving a zero-length one.
            if (TextUtils.isEmpty(content)) {
                soPatchCacheFile.delete();
                return;
            }
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(soPatchCacheFile));
                bw.write(content, 0, content.length());
            } catch (Exception e) {
                Logger.printThrowable(e);
            } finally {
                CloseableUtils.close(bw);
            }
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
    }
}
