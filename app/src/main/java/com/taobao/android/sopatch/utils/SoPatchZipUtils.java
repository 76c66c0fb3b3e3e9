/*
 * Unpacks native libraries for the current runtime ABI from a stored patch archive, verifies the
 * archive's MD5 and starts its download. extraSoPatchFromZip walks every entry and reuses an
 * already stored .so whose MD5 matches its description. Otherwise it extracts the entry to a
 * temporary file, hashing it while copying, then moves it into storage under a newly built
 * description. The returned list is all-or-nothing: a failed extraction or an exception empties
 * it. Every file location comes from FileStorageProxy.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.download.FileDownloader;
import com.taobao.android.sopatch.download.TBFileDownloader;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchFactory;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;
import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoPatchZipUtils {
    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public static List<SoPatchSoText> extraSoPatchFromZip(SoPatchZipText zipInfo) {
        List<SoPatchSoText> list = new ArrayList<>();
        File zipFile = FileStorageProxy.getZipFile(zipInfo);
        // Only an existing, non-empty regular file ending in .zip or .aar is read; anything else
        // yields an empty list.
        if (zipFile == null || !zipFile.exists() || !zipFile.isFile() || !((zipFile.getName().endsWith(".zip") || zipFile.getName().endsWith(".aar"))) || zipFile.length() == 0) {
            return list;
        }
        ZipFile zipConfig = null;
        String runtimeAbi = RuntimeAbiUtils.getRuntimeAbi();
        try {
            zipConfig = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> zipList = zipConfig.entries();
            while (zipList.hasMoreElements()) {
                ZipEntry zipEntry = zipList.nextElement();
                String entryName = zipEntry.getName();
                // The leading slash lets an ABI folder at the archive root match too; e.g. with
                // ABI arm64-v8a, "jni/arm64-v8a/libx.so" and "arm64-v8a/libx.so" both qualify,
                // while "jni/armeabi-v7a/libx.so" does not.
                if (!zipEntry.isDirectory() && ("/" + entryName).contains("/" + runtimeAbi + "/") && entryName.endsWith(".so")) {
                    String fileName = FileUtils.getFileName(entryName);
                    // The lookup uses only the bare file name, not the entry's folder.
                    SoPatchSoText soPatchSoText = zipInfo.getSoText(fileName);
                    boolean isPatchValid = SoPatchUtils.checkSoPatchValid(soPatchSoText);
                    if (isPatchValid) {
                        list.add(soPatchSoText);
                    } else {
                        // A null description and a stored file whose MD5 differs both land here;
                        // the entry is extracted again and its description rebuilt from the real
                        // hash and length.
                        File tmpFile = FileStorageProxy.getTmpFile(fileName, zipEntry.getSize());
                        String md5 = extra2FileReturnMd5(zipConfig, zipEntry, tmpFile);
                        if (!TextUtils.isEmpty(md5)) {
                            SoPatchSoText t = SoPatchFactory.createSoPatchSoText(fileName, md5, tmpFile.length(), zipInfo.patchVersion());
                            //从临时文件夹移动到存储文件夹
                            FileUtils.moveFile2Target(tmpFile, FileStorageProxy.getSoFile(t));
                            // 把有效的@SoPatchSoText 加入结果列表
                            list.add(t);
                        } else {
                            // One failed extraction also drops entries already collected,
                            // including reused ones, so callers get every matching .so or none.
                            list.clear();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            list.clear();
            Logger.printThrowable(e);
        } finally {
            // The archive is closed whether or not extraction succeeded, and a close failure is
            // only logged.
            if (zipConfig != null) {
                try {
                    zipConfig.close();
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
        }

        return list;
    }

    /**
     * Returns the hex MD5 of the copied bytes, or null when there is no temp file or copying
     * fails; both streams are closed in every case.
     */
    private static String extra2FileReturnMd5(ZipFile zipFile, ZipEntry zipEntry, File tmpFile) {
        if (tmpFile == null) {
            return null;
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = zipFile.getInputStream(zipEntry);
            os = new FileOutputStream(tmpFile);
            return Input2OutputUtils.input2OutputReturnMd5(is, os);
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            CloseableUtils.close(is);
            CloseableUtils.close(os);
        }
        return null;
    }

    public static boolean checkZipFileExistAndMd5Valid(SoPatchZipText zipInfo) {
        File zipFile = FileStorageProxy.getZipFile(zipInfo);
        if (zipFile != null && zipFile.exists()) {
            String md5String = MD5Utils.getFileMD5(zipFile);
            // A match means the stored archive hashes to the expected md5; a missing file gives
            // false.
            return TextUtils.equals(zipInfo.md5(), md5String);
        }
        return false;
    }

    public static void downloadZipFile(SoPatchZipText zipConfigInfo, FileDownloader.Callback callback) {
        File targetFile = FileStorageProxy.getZipFile(zipConfigInfo);
        // Without a storage location, the callback fails at once and no download starts.
        if (targetFile != null) {
            TBFileDownloader downloader = new TBFileDownloader();
            downloader.download(zipConfigInfo.url(), targetFile, callback);
        } else {
            callback.onFail();
        }
    }
}
