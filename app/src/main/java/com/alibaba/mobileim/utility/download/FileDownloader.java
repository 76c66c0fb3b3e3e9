/*
 * Downloads a zipped set of native libraries, checks its MD5, unpacks and loads them, and records
 * that they are ready in shared preferences. handleDownload does this on a thread-pool worker. It
 * chooses the x86 or default URL and checksum from the device ABIs, fetches the zip into the app
 * files directory, verifies the hash, unzips next to it, deletes the zip and loads each extracted
 * file. It then sets a flag keyed by the zip name and reports to the listener. checkDownload reads
 * that flag and loads the listed libraries. Once either method sets sIsSoLoaded, checkDownload
 * skips loading.
 */
package com.alibaba.mobileim.utility.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileDownloader {
    /**
     * Receives download progress, then either onSuccess after the ready flag is stored or onError
     * with one of the ERROR_CODE constants.
     */
    public interface FileDownloadListener {
        void onProgress(int paramInt);

        void onError(int errorCode);

        void onSuccess();
    }

    /**
     * Becomes true after the libraries load through either method and is never reset, so later
     * checkDownload calls do not load them again.
     */
    private boolean sIsSoLoaded = false;

    /**
     * Checksum mismatch gives ERROR_CODE_CHECKSUM; a false download result gives HTTPFAIL; an
     * IOException or UnsatisfiedLinkError during unzip or load gives OTHER_EXCEPTION.
     */
    public static final int ERROR_CODE_CHECKSUM = 256;
    public static final int ERROR_CODE_HTTPFAIL = 257;
    public static final int ERROR_CODE_OTHER_EXCEPTION = 258;

    private static final String preferenceFileName = "soFileFlag";

    static {
        ReportUtil.addClassCallTime(-2138980851);
    }

    /**
     * 检查so文件是否准备好
     */
    public boolean checkDownload(Context context, FileDownloadParam param) {
        // Reads the same preference file and key that handleDownload writes. The default is false,
        // so a set that was never downloaded returns false without touching the file system.
        SharedPreferences preferences = context.getSharedPreferences("soFileFlag", Context.MODE_PRIVATE);
        boolean isSoFileReady = preferences.getBoolean(param.zipSoName, false);

        if (!isSoFileReady) {
            return false;
        }

        if (!sIsSoLoaded) {
            try {
                File fileRoot = context.getFilesDir();
                File libDir = new File(fileRoot, param.dir);
                // Loads every name in soNameList from the files directory plus param.dir. If one
                // load throws, it is logged, the flag stays false and the method returns false.
                // Libraries loaded before the failure stay loaded.
                for (String soName : param.soNameList) {
                    File soFile = new File(libDir, soName);
                    System.load(soFile.getAbsolutePath());
                }
                sIsSoLoaded = true;
            } catch (Throwable e) {
                WxLog.w("Exception", e.getMessage(), e);
            }
        }

        return sIsSoLoaded;
    }

    /**
     * 处理下载so文件过程，在线程池中异步执行
     */
    public void handleDownload(final Context context, final FileDownloadParam param, final FileDownloadListener mSoDownloadProgressListener) {
        // A null context returns at once, and no listener callback is made.
        if (context == null) {
            return;
        }
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // Only progress is forwarded from this callback. Success and failure are decided
                // from the download's return value below.
                IWxCallback callback = new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {

                    }

                    @Override
                    public void onProgress(int arg0) {
                        WxLog.d("SoDownloadManager", "progress:" + arg0);
                        if (mSoDownloadProgressListener != null) {
                            mSoDownloadProgressListener.onProgress(arg0);
                        }
                    }

                    @Override
                    public void onError(int arg0, String arg1) {

                    }
                };
                File soDir = null;
                File soFile = null;
                String zipUrl = param.DOWNLOAD_URL;
                String md5 = param.DOWNLOAD_ZIP_MD5;
                File fileRoot = context.getFilesDir();
                soDir = new File(fileRoot, param.dir);
                // The target directory must exist before the download writes the zip into it.
                if (!soDir.exists()) {
                    soDir.mkdirs();
                }

                // The zip is saved under zipSoName in the same directory it is later extracted
                // into.
                soFile = new File(soDir, param.zipSoName);
                String soFilePath = soFile.getAbsolutePath();

                //判断是否是x86架构的cpu
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (String abi : Build.SUPPORTED_64_BIT_ABIS) {
                        if (abi.contains("x86")) {
                            zipUrl = param.DOWNLOAD_X86_URL;
                            md5 = param.DOWNLOAD_X86_ZIP_MD5;
                            break;
                        }
                    }
                    for (String abi : Build.SUPPORTED_32_BIT_ABIS) {
                        if (abi.contains("x86")) {
                            zipUrl = param.DOWNLOAD_X86_URL;
                            md5 = param.DOWNLOAD_X86_ZIP_MD5;
                            break;
                        }
                    }
                } else {
                    if (Build.CPU_ABI != null && Build.CPU_ABI.contains("x86")) {
                        zipUrl = param.DOWNLOAD_X86_URL;
                        md5 = param.DOWNLOAD_X86_ZIP_MD5;
                    } else if (Build.CPU_ABI2 != null && Build.CPU_ABI2.contains("x86")) {
                        zipUrl = param.DOWNLOAD_X86_URL;
                        md5 = param.DOWNLOAD_X86_ZIP_MD5;
                    }
                }

                // This call blocks the worker thread until the download finishes or fails.
                boolean downloadSuccess = HttpChannel.getInstance().downloadBigFileForISV(null, zipUrl, soFilePath, "ISV", callback);

                // Timing starts after the download, so the logged time covers hashing and
                // unzipping only.
                long startTime = System.currentTimeMillis();
                if (downloadSuccess) {
                    try {
                        String downloadFileCheckSum = WXUtil.getFileMd5Hash(soFilePath);
                        // The comparison ignores case, so upper- or lower-case hex digests both
                        // match.
                        if (md5.compareToIgnoreCase(downloadFileCheckSum) == 0) {
                            ArrayList<File> files = WXFileTools.unZipFile(new File(soFilePath), soDir.getAbsolutePath());
                            long endTime = System.currentTimeMillis();
                            WxLog.d("SoDownloadManager", "unziptime:" + (endTime - startTime));
                            // The zip is deleted only after a successful extraction. On a checksum
                            // mismatch it stays on disk.
                            soFile.delete();

                            if (files != null) {
                                // Extracted files load in the order unZipFile returns them. An
                                // UnsatisfiedLinkError stops the loop before the flag is written,
                                // so checkDownload keeps returning false.
                                for (File file : files) {
                                    System.load(file.getAbsolutePath());
                                    sIsSoLoaded = true;
                                    WxLog.d("SoDownloadManager", "libDir list files path:" + file.getAbsolutePath() + " " + file.length());

                                }
                            }
                            // The flag is written only after every load succeeds. commit writes it
                            // synchronously, before onSuccess is called.
                            SharedPreferences preferences = context.getSharedPreferences("soFileFlag", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean(param.zipSoName, true);
                            editor.commit();
                            if (mSoDownloadProgressListener != null)
                                mSoDownloadProgressListener.onSuccess();
                        } else {
                            if (mSoDownloadProgressListener != null)
                                mSoDownloadProgressListener.onError(ERROR_CODE_CHECKSUM);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mSoDownloadProgressListener != null)
                            mSoDownloadProgressListener.onError(ERROR_CODE_OTHER_EXCEPTION);
                    } catch (UnsatisfiedLinkError e) {
                        WxLog.w("Exception", e.getMessage(), e);
                        if (mSoDownloadProgressListener != null)
                            mSoDownloadProgressListener.onError(ERROR_CODE_OTHER_EXCEPTION);
                    }
                } else {
                    if (mSoDownloadProgressListener != null)
                        mSoDownloadProgressListener.onError(ERROR_CODE_HTTPFAIL);
                    WxLog.d("SoDownloadManager", "download failed");
                }
            }
        });
    }
}
