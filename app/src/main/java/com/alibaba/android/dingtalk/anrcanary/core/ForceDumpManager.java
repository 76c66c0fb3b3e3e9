/*
 * Builds a merged ANR report from the snapshots that each process keeps in its own dump file under
 * the external cache. start hands a ForceDumpSampler this process's dump file, and in the main
 * process it also starts a CheckAnrErrorSampler that reports ANRs back through onFindAnr.
 * queryDiagnosisANR separately reports ANR process exits found since the previous query. Both
 * routes end in saveForceAnrInfo, which reads this process's dump under a shared file lock, adds a
 * reason analysis and the other processes' raw dumps, then writes one text report and passes its
 * path to a callback. A dump file holds a 4-byte content length at offset 0 of a 4 KB meta area,
 * with the content starting right after that area.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock;
import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLockManager;
import com.alibaba.android.dingtalk.anrcanary.base.lock.LockType;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessUtils;
import com.alibaba.android.dingtalk.landanor.core.ANRReasonAnalyzer;
import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ForceDumpCallback;
import com.alibaba.android.dingtalk.anrcanary.sampler.CheckAnrErrorSampler;
import com.alibaba.android.dingtalk.anrcanary.sampler.ForceDumpSampler;
import com.alibaba.android.dingtalk.diagnosis.Diagnosis;
import com.alibaba.android.dingtalk.diagnosis.base.ANRProcessExitInfo;
import com.alibaba.android.dingtalk.diagnosis.base.ExitInfoListCallback;
import com.alibaba.android.dingtalk.diagnosis.base.ProcessExitInfo;
import com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisUtils;
import com.alibaba.android.dingtalk.diagnosis.utils.GeneralFileUtils;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ForceDumpManager implements CheckAnrErrorSampler.IFindAnrCallback {

    public static final String TAG = "ForceDumpManager";

    public static final String CACHE_DIR_NAME = "Force";

    public static final String FORCE_DUMP_FILE_EXTENSION = ".dump";

    /**
     * DiagnosisUtils key that stores when exit info was last queried; its value is the starting
     * timestamp handed to fetchExitInfoList.
     */
    private static final String KEY_MULTI_EXIT_QUERY_TIME = "multiExitQueryTime";

    /**
     * meta 区域大小 : 4k
     */
    public static final int DUMP_FILE_META_SIZE = 1024 * 4;

    /**
     * anr信息 区域最大内存 : 1M
     */
    public static final int DUMP_FILE_CONTENT_SIZE = 1024 * 1024;

    /**
     * 整个 dump 文件最大: 4k + 1M
     */
    public static final int DUMP_FILE_MAX_SIZE = DUMP_FILE_META_SIZE + DUMP_FILE_CONTENT_SIZE;

    public static final String DUMP_DIR_NAME = "landaNorDump";

    /**
     * Gates start and stop through compareAndSet, so a repeated start or stop does nothing until
     * the opposite call has run.
     */
    private final AtomicBoolean mRunning;

    /**
     * 文件缓存目录清理器
     */
    private volatile ExpiredCacheCleaner mCacheDirCleaner = null;

    private ForceDumpSampler mForceDumpSampler;

    /**
     * This process's own dump file, fixed at construction. It is handed to the sampler and read
     * back by getCurProcessDumpANRInfo.
     */
    private final File mDumpFile;

    private CheckAnrErrorSampler mCheckAnrErrorSampler;

    private static class InstanceHolder {
        /**
         * The holder class is initialised only on the first getInstance call, and JVM class
         * initialisation creates the instance exactly once even under concurrent calls.
         */
        private static final ForceDumpManager INSTANCE = new ForceDumpManager();
    }

    public static ForceDumpManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ForceDumpManager() {
        mRunning = new AtomicBoolean(false);
        // Depends on ACUtils already holding the application context; Initializer.init sets this
        // up before it first calls getInstance.
        mDumpFile = initDumpFile(ACUtils.getApplicationContext());
    }

    /**
     * 收集进程退出信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void queryDiagnosisANR(Context context, final ForceDumpCallback callback) {

        long timestamp = DiagnosisUtils.getTimestamp(context, KEY_MULTI_EXIT_QUERY_TIME);

        Diagnosis.getInstance().fetchExitInfoList(context, timestamp, new ExitInfoListCallback() {
            @Override
            public void onFind(List<ProcessExitInfo> exitInfoList) {
                // The new timestamp is stored before any filtering, so the next query starts from
                // now even when this list is empty or holds no ANR exit.
                DiagnosisUtils.setTimestamp(context, KEY_MULTI_EXIT_QUERY_TIME, System.currentTimeMillis());
                if (ACUtils.isEmpty(exitInfoList)) {
                    return;
                }

                if (exitInfoList.size() > 1) {
                    ACLog.i("ForceDump find multi kill, list = " + exitInfoList);
                }

                // Each ANR exit is saved through its own saveForceAnrInfo call, and exits of other
                // kinds are skipped.
                for (ProcessExitInfo exitInfo : exitInfoList) {
                    if (!(exitInfo instanceof ANRProcessExitInfo)) {
                        continue;
                    }

                    ACLog.i("ForceDump find kill anr, anrExitInfo = " + exitInfo);

                    saveForceAnrInfo(context, (ANRProcessExitInfo) exitInfo, callback);
                }
            }
        });
    }

    public void start(ForceDumpSampler.IDumper dumper) {
        // Only the first start after construction or stop creates the samplers.
        if (!mRunning.compareAndSet(false, true)) {
            return;
        }

        mForceDumpSampler = new ForceDumpSampler(dumper, mDumpFile);
        mForceDumpSampler.start();

        // Only the main process watches for ANRs; other processes just get a sampler for their
        // dump files.
        if (ProcessUtils.isMainProcess(ACUtils.getApplicationContext())) {
            mCheckAnrErrorSampler = new CheckAnrErrorSampler(this);
            mCheckAnrErrorSampler.start();
        }
    }

    public void stop() {
        // Calling stop when not running returns without touching the samplers.
        if (!mRunning.compareAndSet(true, false)) {
            return;
        }

        if (mForceDumpSampler != null) {
            mForceDumpSampler.stop();
            mForceDumpSampler = null;
        }

        if (mCheckAnrErrorSampler != null) {
            mCheckAnrErrorSampler.stop();
            mCheckAnrErrorSampler = null;
        }

    }

    @Override
    public void onFindAnr(Map<String, Object> anrSystemInfo) {
        ACLog.i("ForceDump find dialog anr, anrSystemInfo = " + anrSystemInfo);
        // An ANR found this way has no exit info, so the report leaves out the exit section. The
        // callback comes from LandaNorContext rather than from a caller.
        saveForceAnrInfo(ACUtils.getApplicationContext(), null,
                LandaNorContext.getForceDumpCallback());
    }

    void saveForceAnrInfo(Context context,
                          ANRProcessExitInfo anrExitInfo, ForceDumpCallback callback) {
        String curProcessName = ProcessUtils.getCurrentProcessSimpleName(context);

        // When this process has no dump, or the dump cannot be parsed, nothing is written and the
        // callback is never called.
        ANRInfo curProcessAnrInfo = getCurProcessDumpANRInfo();
        if (curProcessAnrInfo == null) {
            return;
        }

        //分析原因
        curProcessAnrInfo.setAnrReasonInfo(
                ANRReasonAnalyzer.analyzeReason(curProcessAnrInfo.getHistoryTaskInfoList(),
                        curProcessAnrInfo.getPendingTaskInfoList(),
                        curProcessAnrInfo.getCurrentTaskInfo()));

        // Dumps from the other processes are kept as raw bytes and never parsed.
        List<byte[]> otherProcessAnrInfoList = getOtherProcessDumpANRInfo(context, curProcessName);

        //存储dump文件
        String savePath = saveForceDumpAnrInfo(context, curProcessAnrInfo, anrExitInfo, otherProcessAnrInfoList);
        // The callback gets the path even when writing failed with an IOException, because
        // saveForceDumpAnrInfo returns the path either way.
        callback.onFindDumpAnr(savePath);
    }

    /**
     * 获取自己的dump文件内容
     *
     * @return anr_info json对象
     */
    ANRInfo getCurProcessDumpANRInfo() {
        // The shared lock is held for both reading and parsing, and the finally block releases it
        // even when parsing throws.
        FileLock fileLock = FileLockManager.getFileLock(mDumpFile);
        fileLock.lock(LockType.SHARED_LOCK);

        try {
            // readDumpFile returns null for a missing or empty dump; new String then throws a
            // NullPointerException, which the catch below logs before the method returns null.
            byte[] bytes = readDumpFile(mDumpFile);
            String json = new String(bytes, "UTF-8");

            return JSON.parseObject(json, ANRInfo.class);
        } catch (Exception e) {
            ACLog.e("parse fail. file = " + mDumpFile, e);
        } finally {
            fileLock.unlock(LockType.SHARED_LOCK);
        }

        return null;
    }

    /**
     * 获取其他进程的 dump 文件内容
     *
     * @param context         上下文
     * @param curProcessName  当前进程名
     * @return 所有 dump 文件内容
     */
    List<byte[]> getOtherProcessDumpANRInfo(Context context, String curProcessName) {

        // The list stays empty when the directory is missing, is not a directory, or has no
        // entries.
        List<byte[]> result = new ArrayList<>();

        File dumpDir = getProcessDumpDir(context);
        if (!dumpDir.exists()) {
            return result;
        }

        if (!dumpDir.isDirectory()) {
            return result;
        }

        File[] files = dumpDir.listFiles();
        if (ACUtils.isEmpty(files)) {
            return result;
        }

        // Only *.dump files other than this process's own are read. In a process named "main", for
        // example, main.dump is skipped and push.dump is read.
        for (File file : files) {
            if (file == null
                    || file.equals(dumpDir)) {
                continue;
            }

            String fileName = file.getName();

            if (TextUtils.isEmpty(fileName)) {
                continue;
            }

            if (!fileName.endsWith(FORCE_DUMP_FILE_EXTENSION)) {
                continue;
            }

            if (fileName.equals(curProcessName + FORCE_DUMP_FILE_EXTENSION)) {
                continue;
            }

            FileLock fileLock = FileLockManager.getFileLock(file);
            fileLock.lock(LockType.SHARED_LOCK);

            try {
                byte[] content = readDumpFile(file);
                // A file with a content length of zero or less reads as null and is left out.
                if (content != null) {
                    result.add(content);
                }
            } catch (Exception e) {
                ACLog.e("parse fail. file = " + file, e);
            } finally {
                fileLock.unlock(LockType.SHARED_LOCK);
            }
        }

        return result;
    }

    /**
     * 保存 force anr 信息
     * @param context 上下文
     * @param curProcessAnrInfo 当前进程的 anr 信息
     * @param anrProcessExitInfo 进程退出信息，可为空
     * @param otherProcessAnrInfoList 其他进程的 dump 文件内容
     * @return 保存结果
     */
    String saveForceDumpAnrInfo(final Context context,
                                ANRInfo curProcessAnrInfo,
                                com.alibaba.android.dingtalk.diagnosis.base.ANRInfo anrProcessExitInfo,
                                List<byte[]> otherProcessAnrInfoList
    ) {
        // Expired reports are cleaned out before the new report is added.
        ExpiredCacheCleaner cacheDirCleaner = getDumpCacheDirCleaner(context);
        cacheDirCleaner.cleanExpiredFiles();

        // The report is named after the ANR time. An anrTime of 12345, for example, gives
        // <external cache>/landaNor/Force/12345.txt.
        String filePath = getDumpCacheDirPath(context) + File.separator + curProcessAnrInfo.getAnrTime() + ".txt";
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        // Creates the parent directories, then removes any earlier report with the same ANR time
        // so that the append-mode stream below starts on an empty file.
        GeneralFileUtils.makeDirs(filePath);
        GeneralFileUtils.deleteFile(filePath);

        // try-with-resources closes both the channel and the stream, even when a write fails.
        try (FileOutputStream outputStream = new FileOutputStream(filePath, true);
             FileChannel fileChannel = outputStream.getChannel()) {

            appendContent(fileChannel, "---------------------------- curProcessAnrInfo ----------------------------\n");
            appendContent(fileChannel, ACUtils.toJsonString(curProcessAnrInfo));

            // The exit-info section appears only when the report comes from queryDiagnosisANR.
            if (anrProcessExitInfo != null) {
                appendContent(fileChannel, "\n---------------------------- anrProcessExitInfo ----------------------------\n");
                appendContent(fileChannel, String.valueOf(anrProcessExitInfo));

                //traces 信息
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Trace text from the exit info is added only on API 30 (R) and later.
                    appendContent(fileChannel, "\n");
                    appendContent(fileChannel, anrProcessExitInfo.getTrace());
                }
            }

            // Other processes' dumps are labelled 0, 1, … in the order in which listFiles returned
            // them.
            if (!ACUtils.isEmpty(otherProcessAnrInfoList)) {
                for (int i = 0; i < otherProcessAnrInfoList.size(); i++) {
                    appendContent(fileChannel,
                            "\n---------------------------- otherProcessAnrInfoList : " + i + " ----------------------------\n");
                    appendContent(fileChannel, otherProcessAnrInfoList.get(i));
                }
            }
        } catch (IOException e) {
            ACLog.e("saveForceDumpAnrInfo fail. file = " + filePath, e);
        }

        return filePath;
    }

    /**
     * Encoding errors are logged and swallowed, so one failed section does not stop the sections
     * after it.
     */
    private static void appendContent(FileChannel fileChannel, String content) {
        try {
            byte[] bytes = content.getBytes("UTF-8");
            appendContent(fileChannel, bytes);
        } catch (IOException e) {
            ACLog.e("appendStringContent fail.", e);
        }
    }

    /**
     * Copies the bytes into a buffer of exactly their length and writes that buffer at the
     * channel's current end.
     */
    private static void appendContent(FileChannel fileChannel, byte[] content) {
        ByteBuffer dstByteBuffer;

        try {
            // Here flip sets the limit to content.length and the position to 0, so the write sends
            // every byte that was put. Casting to Buffer calls the Buffer.flip signature that
            // exists on every runtime.
            dstByteBuffer = ByteBuffer.allocate(content.length);
            dstByteBuffer.put(content);
            //从开始读
            ((Buffer) dstByteBuffer).flip();
            //写入文件
            fileChannel.write(dstByteBuffer);
        } catch (IOException e) {
            ACLog.e("appendBytesContent fail.", e);
        }
    }

    /**
     * 获取force anr文件的清理器
     */
    ExpiredCacheCleaner getDumpCacheDirCleaner(Context context) {
        // Double-checked locking on a volatile field creates the cleaner once, bound to the cache
        // directory of the first context passed in.
        if (mCacheDirCleaner == null) {
            synchronized (ForceDumpManager.class) {
                if (mCacheDirCleaner == null) {
                    mCacheDirCleaner = new ExpiredCacheCleaner(
                            new File(getDumpCacheDirPath(context)));
                }
            }
        }
        return mCacheDirCleaner;
    }

    /**
     * 获取force dump文件儿的目录
     */
    String getDumpCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        // Produces <external cache>/landaNor/Force, the folder where finished reports go.
        return dir + File.separator + "landaNor" + File.separator + CACHE_DIR_NAME;
    }

    private File initDumpFile(Context context) {
        String curProcessName = ProcessUtils.getCurrentProcessSimpleName(context);
        // One file per process, named by the process's simple name, e.g. "main" gives
        // landaNorDump/main.dump.
        return new File(getProcessDumpDir(context), curProcessName + FORCE_DUMP_FILE_EXTENSION);
    }

    /**
     * 获取每个进程的存储dump文件的根目录
     *
     * @return dump 根目录
     */
    File getProcessDumpDir(Context context) {
        File dir = context.getExternalCacheDir();
        // Produces <external cache>/landaNorDump, a folder shared by all processes in which each
        // process owns one <name>.dump file.
        return new File(dir + File.separator + DUMP_DIR_NAME);
    }

    /**
     * Reads the content length from the first 4 bytes and then that many bytes starting at
     * DUMP_FILE_META_SIZE. A length of 300, for example, reads bytes 4096 to 4395. Returns null
     * for a missing file or a non-file, a length of zero or less, or an IOException.
     */
    public static byte[] readDumpFile(File dumpFile) {
        if (dumpFile == null
                || !dumpFile.exists()
                || !dumpFile.isFile()) {
            return null;
        }

        try (FileInputStream inputStream = new FileInputStream(dumpFile.getAbsolutePath()); FileChannel fileChannel = inputStream.getChannel()) {
            //读取4个字节的大小,用于判断有没有内容
            ByteBuffer writeByteBuffer = ByteBuffer.allocate(4);
            fileChannel.read(writeByteBuffer);
            int contentSize = ACUtils.bytesToInt(writeByteBuffer.array());

            // A length of zero or less means nothing has been dumped into the file yet.
            if (contentSize <= 0) {
                return null;
            }

            ByteBuffer dstByteBuffer = ByteBuffer.allocate(contentSize);

            //偏移到正文
            fileChannel.position(DUMP_FILE_META_SIZE);
            // 读取文件内容

            fileChannel.read(dstByteBuffer);
            //将数据返回
            return dstByteBuffer.array();
        } catch (IOException e) {
            ACLog.e("readDumpFile fail. file = " + dumpFile, e);
            return null;
        }
    }
}
