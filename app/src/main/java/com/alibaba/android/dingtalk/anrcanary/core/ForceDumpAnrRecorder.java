/*
 * When an ANR dialog is found, this process's dump file is read under a shared file lock and
 * parsed from JSON into ANRInfo. A reason from ANRReasonAnalyzer is attached, and the record is
 * appended to a text file named by the ANR time in the Force cache directory. Other processes'
 * dump files in the same dump directory are each read raw under their own shared lock and appended
 * after it. A dump file holds a 4-byte big-endian body length, and the body starts at byte 4096.
 * Before writing, a lazily created ExpiredCacheCleaner trims the Force directory.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.landanor.LandaNorGlobals;
import app.landanor.util.CanaryUtils;
import anr.canary.compat.ProcessInfo;
import anrinfo.DiagnosisExitInfo;
import filelock.FileLockRegistry;
import filelock.ProcessFileLock;

import com.alibaba.android.dingtalk.anrcanary.base.lock.LockType;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.core.ANRReasonAnalyzer;
import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.android.dingtalk.landanor.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.sampler.CheckAnrErrorSampler;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * force record anr info util
 */
public final class ForceDumpAnrRecorder implements CheckAnrErrorSampler.IFindAnrCallback{

    /**
     * Resolves to <external cache>/landaNorDump/<sub-process name>.dump and is fixed when the
     * instance is constructed.
     */
    public final File dumpFile;
    /**
     * Created on the first saveAnrInfo call with double-checked locking; volatile so that a thread
     * passing the unlocked null check sees a fully built cleaner.
     */
    public volatile ExpiredCacheCleaner cache = null;

    /**
     * The holder defers building the shared instance, and so reading CanaryUtils.appContext for
     * the dump path, until ForceDumpHolder.instance is first accessed.
     */
    public static final class ForceDumpHolder{
        public static final ForceDumpAnrRecorder instance = new ForceDumpAnrRecorder();
    }
    public ForceDumpAnrRecorder(){
        Context context = CanaryUtils.appContext;
        String processName = ProcessInfo.getSubProcessName(context);
        dumpFile = new File(getDumpDirectory(context), processName + ".dump");
    }

    public final AtomicBoolean saving = new AtomicBoolean(false);

    @Override
    public void onFindAnr(Map<String, Object> obj) {
        ACLog.e("ForceDump find dialog anr, anrSystemInfo = " + obj);
        Context context = CanaryUtils.appContext;
        LandaNorGlobals.getInstance();
        // Passes null exit info, so records written from this path have no anrProcessExitInfo
        // section.
        saveAnrInfo(context, null);
    }

    /**
     * Encodes as UTF-8 and writes the bytes in a single channel write. Failures are logged and not
     * thrown, so the sections that follow are still attempted.
     */
    public static void writeString(FileChannel channel, String inStr){
        try {
            byte[] bytes = inStr.getBytes("UTF-8");
            try {
                ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
                buffer.put(bytes);
                ((Buffer) buffer).flip();
                channel.write(buffer);
            } catch (IOException e) {
                ACLog.c("appendBytesContent fail.", e);
            }
        } catch (IOException e) {
            ACLog.c("appendStringContent fail.", e);
        }
    }

    /**
     * Target directory for the text records; the same path is handed to ExpiredCacheCleaner for
     * trimming.
     */
    public static String getForceDirPath(Context context){
        return context.getExternalCacheDir() + File.separator +
                "landaNor" + File.separator + "Force";
    }

    public static File getDumpDirectory(Context context){
        return new File(context.getExternalCacheDir() + File.separator + "landaNorDump");
    }

    /**
     * Returns null for a missing or non-regular file, on an IO failure, or when the header length
     * is zero or negative.
     */
    public static byte[] readDumpFile(File file){
        if(file == null || !file.exists() || !file.isFile()){
            return null;
        }

        try (
                FileInputStream fs = new FileInputStream(file.getAbsolutePath());
                FileChannel fc = fs.getChannel()
            ){
                ByteBuffer byteBuffer = ByteBuffer.allocate(4);
                fc.read(byteBuffer); //读取头部的 4 byte
                byte[] array = byteBuffer.array(); //转成真实长度

                // The header is read big-endian. For example, bytes 00 00 01 00 give offset 256,
                // so a 256-byte buffer is filled starting at file position 4096.
                int offset = ((array[0] & 0xFF) << 24) |
                        ((array[1] & 0xFF) << 16) |
                        ((array[2] & 0xFF) << 8) |
                        (array[3] & 0xFF);

                if(offset > 0) {
                    ByteBuffer buffer = ByteBuffer.allocate(offset); //分配一下需要的 buffer
                    // the body starts at byte 4096
                    fc.position(4096L);
                    fc.read(buffer);
                    return buffer.array();
                }
            } catch (IOException e) {
                ACLog.c("readDumpFile fail. file = " + file, e);
            }
        return null;
    }

    /**
     * Goes on only if this process's own dump parses; otherwise it returns before touching other
     * dumps or the Force directory.
     */
    public final void saveAnrInfo(Context context, DiagnosisExitInfo anrInfo) {
        String processName = ProcessInfo.getSubProcessName(context);
        ProcessFileLock fileLock = FileLockRegistry.getLock(dumpFile);
        fileLock.lock(LockType.SHARED_LOCK);
        ANRInfo data;
        try {
            // A null from readDumpFile makes new String throw, and the catch turns that into data
            // = null; the finally releases the lock on every path.
            data = JSON.parseObject(new String(readDumpFile(dumpFile), "UTF-8"), ANRInfo.class);
        } catch (Exception e){
            ACLog.c("parse fail. file = " + dumpFile, e);
            data = null;
        } finally {
            fileLock.unlock(LockType.SHARED_LOCK);
        }
        if(data == null){
            return;
        }
        ReasonInfo info = ANRReasonAnalyzer.analyzeReason(data.getHistoryTaskInfoList(),
                data.getPendingTaskInfoList(),
                data.getCurrentTaskInfo());
        data.setAnrReasonInfo(info);

        ArrayList<byte[]> otherPorcessDataList = new ArrayList<>();
        File dump = getDumpDirectory(context);
        if(dump.exists() && dump.isDirectory()){
            File[] files = dump.listFiles();
            if(!CanaryUtils.isArrayEmpty(files)){
                for(File dumpFile : files){
                    // Only entries ending in .dump and not named after this process are taken, so
                    // this process's own record is never repeated among the other-process
                    // sections.
                    if(dumpFile != null && !dumpFile.equals(dump)){
                        String name = dumpFile.getName();
                        if(!TextUtils.isEmpty(name)
                                && name.endsWith(".dump")
                                && !name.equals(processName + ".dump")){

                            ProcessFileLock otherFileLock = FileLockRegistry.getLock(dumpFile);
                            otherFileLock.lock(LockType.SHARED_LOCK);
                            try {
                                // Other processes' dumps are kept as raw bytes without parsing and
                                // are written out verbatim below.
                                byte[] otherData = readDumpFile(dumpFile);
                                if(otherData != null){
                                    otherPorcessDataList.add(otherData);
                                }
                            } catch (Exception e){
                                ACLog.c("parse fail. file = " + dumpFile, e);
                            } finally {
                                otherFileLock.unlock(LockType.SHARED_LOCK);
                            }
                        }
                    }
                }
            }
        }


        if(cache == null) {
            synchronized (ForceDumpAnrRecorder.class) {
                if (cache == null) {
                    cache = new ExpiredCacheCleaner(new File(getForceDirPath(context)));
                }
            }
        }
        // Cleaning runs before the new record is written, so the file written in this call is not
        // among those the cleaner sees.
        cache.cleanExpiredFiles();

        // The file name comes from the dumped ANR time; for example, anrTime 12345 gives
        // Force/12345.txt. Because the stream opens in append mode, a second save with the same
        // time adds to the same file.
        String path = getForceDirPath(context)
                + File.separator + data.getAnrTime() + ".txt";
        if(!TextUtils.isEmpty(path)){
            File parent = new File(path).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (
                    FileOutputStream fs = new FileOutputStream(path, true);
                    FileChannel fc = fs.getChannel()
            ){
                writeString(fc, "---------------------------- curProcessAnrInfo ----------------------------\n");
                writeString(fc, CanaryUtils.toJsonString(data));

                if(anrInfo != null){
                    writeString(fc, "\n---------------------------- anrProcessExitInfo ----------------------------\n");
                    writeString(fc, String.valueOf(anrInfo));
                    // The exit trace is written only on API level R and above; on older levels
                    // only the exit info's string form is written.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        writeString(fc, "\n");
                        writeString(fc, anrInfo.getTrace());
                    }
                }

                if(!CanaryUtils.isCollectionEmpty(otherPorcessDataList)){
                    // Sections are numbered from 0 in the order listFiles returned the dump files.
                    for(int i = 0; i < otherPorcessDataList.size(); i++){
                        writeString(fc, "\n---------------------------- otherProcessAnrInfoList : " + i + " ----------------------------\n");
                        byte[] empty = otherPorcessDataList.get(i);
                        try {
                            ByteBuffer buffer = ByteBuffer.allocate(empty.length);
                            buffer.put(empty);
                            ((Buffer) buffer).flip();
                            fc.write(buffer);
                        } catch (IOException e) {
                            ACLog.c("appendBytesContent fail.", e);
                        }
                    }
                }
            } catch (IOException e){
                ACLog.c("saveForceDumpAnrInfo fail. file = " + path, e);
            }
        }
    }
}
