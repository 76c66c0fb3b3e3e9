/*
 * Collects per-thread CPU times for the current process from two sources and merges them.
 * getThreadStatInfoByProc parses each /proc/self/task/<tid>/stat file for the thread name and its
 * user and system times. getThreadStatInfoByDdm reflectively calls DdmVmInternal.getThreadStats
 * and decodes the returned byte records. getFullThreadStatInfo runs both, copies names from the
 * /proc entries onto DDM entries with the same tid, and returns the DDM list. Both readers catch
 * their failures and return whatever entries they built, so callers get an empty or partial list
 * rather than an exception.
 */
package com.ali.telescope.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Linux 内核线程相关信息工具类
 */
public class ThreadStatUtil {

    /**
     * 获取当前进程所有线程状态信息(消费CPU时间)
     */
    public static List<ThreadStatInfo> getFullThreadStatInfo() {

        // Both lists are built in full before merging; if the reflective read fails, the result is
        // empty even when /proc was read.
        List<ThreadStatInfo> threadStatInfoListForProc = getThreadStatInfoByProc();
        List<ThreadStatInfo> threadStatInfoListForDdm = getThreadStatInfoByDdm();

        //merge threadName
        String threadName;
        // This is a nested scan, so its cost is DDM entries times /proc entries; a DDM entry whose
        // tid is not positive or has no /proc match keeps a null name.
        for (ThreadStatInfo threadStatDdm : threadStatInfoListForDdm) {
            int tid = threadStatDdm.tid;
            if (tid > 0) {
                for (ThreadStatInfo threadStatProc : threadStatInfoListForProc) {
                    if (threadStatProc.tid == tid) {
                        threadName = threadStatProc.threadName;
                        threadStatDdm.threadName = threadName;
                        break;
                    }
                }
            }
        }

        // The /proc list serves only as a source of names; its own utime and stime values are
        // discarded here.
        return threadStatInfoListForDdm;
    }

    /**
     * 通过读取/proc/self/task/THREAD_ID/stat文件获取线程状态信息列表
     *
     * @return 线程 stat信息 列表
     */
    public static List<ThreadStatInfo> getThreadStatInfoByProc() {

        List<ThreadStatInfo> threadStatList = new ArrayList<>();
        // One 500-byte buffer is reused for every thread; each pass looks only at the first read
        // bytes, and a longer stat line is cut off.
        byte[] buffer = new byte[500];
        File selfTaskParent = new File("/proc/self/task");
        if (selfTaskParent.exists()) {
            File[] selfTaskChilds = selfTaskParent.listFiles();
            if (null != selfTaskChilds) {
                for (File aTaskChild : selfTaskChilds) {
                    try {
                        // A non-numeric directory name throws NumberFormatException, which the
                        // outer catch ignores, so that entry is skipped.
                        int tid = Integer.parseInt(aTaskChild.getName());
                        if (aTaskChild.exists()) {
                            File file = new File(aTaskChild, "stat");
                            if (file.exists()) {
                                FileInputStream inputStream = null;
                                try {
                                    ThreadStatInfo threadStatInfo = new ThreadStatInfo();
                                    inputStream = new FileInputStream(file);
                                    int read = inputStream.read(buffer);
                                    int threadStartPos = 0, threadEndPos = 0;
                                    // Finds the first ')' and the last '(' before it; for "123
                                    // (main) S 1 ..." this gives start 4, end 9 and the name
                                    // "main". If read is -1 the loop does not run.
                                    for (int i = 0; i < read; i++) {
                                        if (buffer[i] == '(') {
                                            threadStartPos = i;
                                        } else if (buffer[i] == ')') {
                                            threadEndPos = i;
                                            break;
                                        }
                                    }

                                    // When no parentheses were found, both positions stay 0 and
                                    // the thread is left out of the list.
                                    if (threadStartPos < threadEndPos) {
                                        String threadName = new String(
                                                buffer, threadStartPos + 1, threadEndPos - threadStartPos - 1);
                                        threadStatInfo.threadName = threadName;
                                        threadStatInfo.tid = tid;

                                        // Starts two bytes after ')' to skip it and the following
                                        // space, so token 0 is the state and tokens 11 and 12 are
                                        // utime and stime, fields 14 and 15 of the proc stat line,
                                        // counted in clock ticks.
                                        String statOther = new String(buffer, threadEndPos + 2, read - threadEndPos - 2);
                                        String[] statsOther = statOther.split(" ");
                                        // With 12 or fewer tokens the entry is still added, and
                                        // its utime and stime stay 0.
                                        if (statsOther.length > 12) {
                                            int utime = Integer.parseInt(statsOther[11]);
                                            int stime = Integer.parseInt(statsOther[12]);
                                            threadStatInfo.utime = utime;
                                            threadStatInfo.stime = stime;
                                        }
                                        threadStatList.add(threadStatInfo);
                                    }

                                } catch (Exception e) {
                                    // An error here drops only this thread; the stream is still
                                    // closed in the finally block.
                                    e.printStackTrace();
                                } finally {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception ignored) {
                    }
                }
            }
        }

        return threadStatList;
    }

    /**
     * 通过 <b>DdmVmInternal.getThreadStats()</b> 获取线程状态列表
     *
     * @return 线程状态列表
     */
    private static List<ThreadStatInfo> getThreadStatInfoByDdm() {
        List<ThreadStatInfo> threadStatList = new ArrayList<>();
        try {
            Class<?> ddmVmInternalClass = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal");
            Method method = ddmVmInternalClass.getDeclaredMethod("getThreadStats");
            method.setAccessible(true);
            // The method is static, so the receiver is null; a null result makes ByteBuffer.wrap
            // throw, and the catch turns that into an empty list.
            byte[] ddmThreadStatsData = (byte[]) method.invoke(null);
            // Multi-byte values below are read big-endian, which is ByteBuffer's default order.
            ByteBuffer statsBuf = ByteBuffer.wrap(ddmThreadStatsData);

            // CHECKSTYLE OFF: MagicNumber
            statsBuf.get();                   // skip first header byte
            // Entries are parsed only when the second byte equals 0x12; otherwise the list is
            // returned empty.
            if (statsBuf.get() == 0x12) {
                // The count is a signed short, so a negative value makes the loop run zero times.
                short entryCount = statsBuf.getShort();

                // Each entry takes 18 bytes read in a fixed order: int, byte, int, int, int, then
                // one skipped byte. If the data ends early, a BufferUnderflowException is caught
                // and the entries parsed so far are kept.
                for (int i = 0; i < entryCount; i++) {
                    ThreadStatInfo threadStatInfo = new ThreadStatInfo();
                    threadStatInfo.nativeThreadId = statsBuf.getInt();
                    threadStatInfo.state = (char) statsBuf.get();
                    threadStatInfo.tid = statsBuf.getInt();
                    threadStatInfo.utime = statsBuf.getInt();
                    threadStatInfo.stime = statsBuf.getInt();
                    statsBuf.get();               // skip trailing byte of the entry
                    threadStatList.add(threadStatInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return threadStatList;
    }

    public static class ThreadStatInfo {
        public String threadName;
        public int tid;
        public int nativeThreadId;
        public char state;
        public int utime;
        public int stime;

        /**
         * The state field is not included in this output.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("threadName: ").append(threadName)
                    .append(" tid: ").append(tid)
                    .append(" nativeThreadId: ").append(nativeThreadId)
                    .append(" utime: ").append(utime)
                    .append(" stime: ").append(stime);
            return sb.toString();
        }
    }
}
